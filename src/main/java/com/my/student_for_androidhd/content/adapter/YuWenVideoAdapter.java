package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.GuozijianVideo;

import java.util.List;

/**
 * 国子监语文视频列表(任务 328)：每行一个带序号的视频名。
 */
public class YuWenVideoAdapter extends BaseAdapter {

	private Context context;
	private List<GuozijianVideo> guozijianVideoList;
	private LayoutInflater inflater;

	public YuWenVideoAdapter(Context context, List<GuozijianVideo> guozijianVideoList) {
		this.context = context;
		this.guozijianVideoList = guozijianVideoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return guozijianVideoList == null ? 0 : guozijianVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return guozijianVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_guozijian_video_item, parent, false);
			holder = new ViewHolder();
			holder.tvVideoName = (TextView) convertView.findViewById(R.id.tvVideoName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvVideoName.setText((position + 1) + ". " + guozijianVideoList.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvVideoName;
	}
}

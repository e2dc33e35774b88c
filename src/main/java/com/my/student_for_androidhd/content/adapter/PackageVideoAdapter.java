/*
 * Numbered list of a question's videos. The constructor turns a null list into an empty one, and
 * getView inflates package_video_item only for new rows, caching the name TextView in a ViewHolder
 * tag.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务包里一道题的视频列表，每行显示视频名称；点击由 PackageAdapter 处理。
 */
public class PackageVideoAdapter extends BaseAdapter {

	private List<Video> videoList;
	private LayoutInflater inflater;

	public PackageVideoAdapter(Context context, List<Video> videoList) {
		super();
		// 没有视频时按空列表显示
		this.videoList = videoList == null ? new ArrayList<Video>() : videoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The constructor never stores null and nothing reassigns the field, so size() needs no
		// check here.
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.package_video_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_package_video_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Numbering is 1-based: position 0 shows "1. " plus the name, and position 2 shows "3. ".
		// A null name prints as "null".
		viewHolder.tvName.setText((position + 1) + ". " + videoList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}
}

/*
 * Backs a list of exam papers with a BaseAdapter. getCount reports the list size, getItem and
 * getItemId map straight to positions, and getView inflates list_zhuangyuanlou_item only for new
 * rows, caching its two TextViews in a ViewHolder kept as the row's tag.
 */
package com.my.student_for_androidhd.content.activity.ZhuangYuanLou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.ShiJuan;

import java.util.List;

/**
 * 状元楼一页试卷：每行试卷名和类型，顺序和调用方的试卷列表一致(点击按位置取试卷)。
 */
public class ZhuangYuanLouAdapter extends BaseAdapter {

	private Context context;
	private List<ShiJuan> shiJuanList;
	private LayoutInflater inflater;

	public ZhuangYuanLouAdapter(Context context, List<ShiJuan> shiJuanList) {
		this.context = context;
		this.shiJuanList = shiJuanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws nothing instead of failing; getItem and
		// getView index the list directly and rely on this count.
		return shiJuanList == null ? 0 : shiJuanList.size();
	}

	@Override
	public Object getItem(int position) {
		return shiJuanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_zhuangyuanlou_item, parent, false);
			holder = new ViewHolder();
			holder.tvShiJuanName = (TextView) convertView.findViewById(R.id.tvShiJuanName);
			holder.tvShiJuanType = (TextView) convertView.findViewById(R.id.tvShiJuanType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShiJuan shiJuan = shiJuanList.get(position);
		holder.tvShiJuanName.setText(shiJuan.getName());
		String type = shiJuan.getType();
		// Visibility is set in both branches because a recycled row may still be hidden from an
		// earlier paper. A null or "" type gives GONE, so the name has the row to itself.
		if (type == null || type.length() == 0) {
			holder.tvShiJuanType.setVisibility(View.GONE);
		} else {
			holder.tvShiJuanType.setVisibility(View.VISIBLE);
			holder.tvShiJuanType.setText(type);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvShiJuanName;
		TextView tvShiJuanType;
	}
}

/*
 * Shows a chapter list and remembers one selected position. getView binds the name, then colours
 * the row by comparing its position with selectItem. setSelectItem only stores the value. getCount
 * calls size() without a null check, so the constructor's list must not be null.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.GuoZiJianlistitem;

import java.util.ArrayList;

/**
 * 国子监章节目录：每行一个章节名，选中的章节高亮。
 */
public class GuoZiJianAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuoZiJianlistitem> guoZiJianlistitemList;
	private LayoutInflater inflater;
	/** 当前选中的章节位置，-1 表示没有选中 */
	private int selectItem = -1;

	public GuoZiJianAdapter(Context context, ArrayList<GuoZiJianlistitem> guoZiJianlistitemList) {
		this.context = context;
		this.guoZiJianlistitemList = guoZiJianlistitemList;
		inflater = LayoutInflater.from(context);
	}

	/** 设置选中的章节；调用方随后 notifyDataSetInvalidated 重画 */
	public void setSelectItem(int selectItem) {
		// Any int is accepted. A value outside 0 to getCount()-1, such as the initial -1, matches
		// no row, so nothing is highlighted.
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return guoZiJianlistitemList.size();
	}

	@Override
	public Object getItem(int position) {
		return guoZiJianlistitemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_guozijian_item, parent, false);
			holder = new ViewHolder();
			holder.tvCharpterName = (TextView) convertView.findViewById(R.id.tvCharpterName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCharpterName.setText(guoZiJianlistitemList.get(position).getName());
		// 选中的章节换底色和字色，其余恢复
		if (position == selectItem) {
			// Both branches set the colours because a recycled row keeps the colours of the row it
			// last showed. Without the else branch, the highlight would reappear on other chapters
			// while scrolling.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.guozijian_select_bg));
			holder.tvCharpterName.setTextColor(context.getResources().getColor(R.color.guozijian_select_text));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			holder.tvCharpterName.setTextColor(context.getResources().getColor(R.color.guozijian_normal_text));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvCharpterName;
	}
}

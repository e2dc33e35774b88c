/*
 * Lists a chapter's videos. getView inflates list_guozijian_video_item only for new rows, keeps
 * the TextView in a ViewHolder tag, and sets its text from label(position). Subclasses can
 * override label to change the row text without touching inflation or recycling.
 */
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
 * 国子监一个章节的视频列表：每行一个视频名。
 */
public class GuoZiJianVideoAdapter extends BaseAdapter {

	private List<GuozijianVideo> guozijianVideoArrayList;
	private LayoutInflater inflater;

	public GuoZiJianVideoAdapter(Context context, List<GuozijianVideo> guozijianVideoArrayList) {
		this.guozijianVideoArrayList = guozijianVideoArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and label index it directly.
		return guozijianVideoArrayList == null ? 0 : guozijianVideoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return guozijianVideoArrayList.get(position);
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
		holder.tvVideoName.setText(label(position));
		return convertView;
	}

	/** 一行显示的文字 */
	protected String label(int position) {
		// This is the bare video name. getView calls it on every bind with a position from 0 to
		// getCount()-1.
		return guozijianVideoArrayList.get(position).getName();
	}

	static class ViewHolder {
		TextView tvVideoName;
	}
}

/*
 * Two-level list: groups come from the subject list, and children come from each group's
 * getSubjectVideo list, always reached through videos(). Group and child ids are plain positions
 * and hasStableIds is false. A tap on a child row sends its group and child positions to the
 * VideoInterface passed to the constructor, which may be null.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.SpecialSubjectDto;
import com.my.student_for_androidhd.content.dto.SubjectVideo;

import java.util.List;

/**
 * 国子监专题视频(任务 341)：分组是专题，子项是专题下的视频；点视频交给 VideoInterface。
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	/** 点了某个专题下的某个视频 */
	public interface VideoInterface {
		void onVideoItemclick(int groupPosition, int position);
	}

	private List<SpecialSubjectDto> specialSubjectDtos;
	private VideoInterface videoInterface;
	private LayoutInflater inflater;

	public ExpandableListViewAdapter(Context context, List<SpecialSubjectDto> specialSubjectDtos,
			VideoInterface videoInterface) {
		this.specialSubjectDtos = specialSubjectDtos;
		this.videoInterface = videoInterface;
		inflater = LayoutInflater.from(context);
	}

	private List<SubjectVideo> videos(int groupPosition) {
		return specialSubjectDtos.get(groupPosition).getSubjectVideo();
	}

	@Override
	public int getGroupCount() {
		// A null subject list gives zero groups. getChildrenCount likewise returns zero for a
		// group whose video list is null, so the list never asks getChild or getChildView for such
		// a group.
		return specialSubjectDtos == null ? 0 : specialSubjectDtos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<SubjectVideo> list = videos(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return specialSubjectDtos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return videos(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list that the position-based ids above may refer to different
		// items after the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows keep no holder, so findViewById runs on every bind, for new and recycled
		// views alike.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_special_group_item, parent, false);
		}
		TextView tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
		tvGroupName.setText(specialSubjectDtos.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_guozijian_video_item, parent, false);
		}
		TextView tvVideoName = (TextView) convertView.findViewById(R.id.tvVideoName);
		tvVideoName.setText(videos(groupPosition).get(childPosition).getName());
		// A new listener replaces the one left on a recycled row at every bind, so a tap reports
		// the positions of the video now shown rather than those the view was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback the tap is ignored.
				if (videoInterface != null) {
					videoInterface.onVideoItemclick(groupPosition, childPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

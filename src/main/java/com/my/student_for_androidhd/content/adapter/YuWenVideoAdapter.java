/*
 * Overrides only the row label to add a 1-based number; everything else comes from
 * GuoZiJianVideoAdapter.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;

import com.my.student_for_androidhd.content.dto.GuozijianVideo;

import java.util.List;

/**
 * 国子监语文视频列表(任务 328)：每行一个带序号的视频名。
 */
public class YuWenVideoAdapter extends GuoZiJianVideoAdapter {

	public YuWenVideoAdapter(Context context, List<GuozijianVideo> guozijianVideoList) {
		super(context, guozijianVideoList);
	}

	@Override
	protected String label(int position) {
		// Position 0 gives "1. " plus the name, and position 4 gives "5. " plus the name.
		return (position + 1) + ". " + super.label(position);
	}
}

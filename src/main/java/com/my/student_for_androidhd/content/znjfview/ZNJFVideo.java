/*
 * Single-choice question whose page carries video: it keeps the A-to-D radio answer and makes
 * media in the question page wait for a user gesture.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

// 智能教辅视频题(题型 20)：题目网页里带视频，看完在 A~D 中选一个(同单选题)
public class ZNJFVideo extends ZNJFSingleFill {

	public ZNJFVideo(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		// 网页里的视频由学生点播放，不自动播放
		wbContent.getSettings().setMediaPlaybackRequiresUserGesture(true);
	}
}

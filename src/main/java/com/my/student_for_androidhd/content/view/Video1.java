/*
 * Adds nothing to Video: its constructor passes both arguments straight up, so behaviour is
 * identical and only the type differs.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;

import com.my.student_for_androidhd.content.dto.KnowledgeDto;

/**
 * 英语知识诊断(EnZhiShi)里的听力视频题(题型 20)：和 Video 一样播放视频、收集各小题答案。
 */
public class Video1 extends Video {

	public Video1(Context context, KnowledgeDto kdto) {
		super(context, kdto);
	}
}

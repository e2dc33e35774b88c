/*
 * Adds nothing to Audio; the constructor only passes the context and knowledge item on to it.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;

import com.my.student_for_androidhd.content.dto.KnowledgeDto;

/**
 * 英语知识诊断(EnZhiShi)里的听力音频题(题型 21)：和 Audio 一样带进度条播放音频、收集各小题答案。
 */
public class Audio1 extends Audio {

	public Audio1(Context context, KnowledgeDto kdto) {
		super(context, kdto);
	}
}

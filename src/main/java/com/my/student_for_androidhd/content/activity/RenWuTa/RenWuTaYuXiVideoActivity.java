/*
 * Plays one knowledge-point video taken straight from the intent extras, reusing
 * VideoPlayerActivity's player with its video list hidden.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.LianGongFang.VideoPlayerActivity;

/**
 * 任务塔预习(和英语诊断报告)里的知识点视频：intent 带 cc_id(CC 视频 id)和 zsdName(知识点名称)，
 * 打开就播放。
 */
public class RenWuTaYuXiVideoActivity extends VideoPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpPlayer(R.drawable.title_renwuta);
		lvVideos.setVisibility(View.GONE);
		String zsdName = getIntent().getStringExtra("zsdName");
		// A missing zsdName becomes an empty string, so neither the title nor the name passed to
		// play is null.
		String name = zsdName == null ? "" : zsdName;
		tvName.setText(name);
		play(getIntent().getStringExtra("cc_id"), name);
	}
}

package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.service.DataService;

/**
 * 任务塔预习(和英语诊断报告)里的知识点视频：intent 带 cc_id(CC 视频 id)和 zsdName(知识点名称)，
 * 打开就播放。
 */
public class RenWuTaYuXiVideoActivity extends BaseActivity {

	/** 按 CC 视频 id 播放的地址 */
	private static final String PLAY_URL = DataService.API + "video/play.php?cc_id=";

	private VideoView vvVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_video_player);
		setMimgTitle(R.drawable.title_renwuta);
		vvVideo = (VideoView) findViewById(R.id.vv_video);
		TextView tvName = (TextView) findViewById(R.id.tv_video_name);
		((ListView) findViewById(R.id.lv_videos)).setVisibility(View.GONE);
		vvVideo.setMediaController(new MediaController(this));

		String ccId = getIntent().getStringExtra("cc_id");
		String zsdName = getIntent().getStringExtra("zsdName");
		tvName.setText(zsdName == null ? "" : zsdName);
		if (ccId == null || "".equals(ccId)) {
			showToast(getString(R.string.video_none));
			return;
		}
		vvVideo.setVideoURI(Uri.parse(DataService.address(PLAY_URL + ccId)));
		vvVideo.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vvVideo.pause();
	}

	@Override
	protected void onDestroy() {
		vvVideo.stopPlayback();
		super.onDestroy();
	}
}

/*
 * Base screen for the video pages. A subclass calls setUpPlayer in onCreate and later hands a
 * server list to showVideos, which fills the name list and plays the first entry. videoList is
 * shared between showVideos and the row click listener, so a clicked row index picks the matching
 * Video. Playback is paused in onPause and stopped in onDestroy.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.service.DataService;

import java.util.ArrayList;

/**
 * 知识点视频播放界面(activity_video_player)：视频、视频名和视频列表，点列表换一个。
 * 练功房、演武场和任务塔的视频界面都用它，各自保留自己的类名(MainService 按类名交结果)。
 */
public abstract class VideoPlayerActivity extends BaseActivity {

	/** 按 CC 视频 id 播放的地址：和 CC 播放器(DWMediaPlayer)放的是同一个文件 cc/视频id.mp4 */
	private static final String PLAY_URL = "http://video.cc.example/cc/";

	private VideoView vvVideo;
	protected TextView tvName;
	protected ListView lvVideos;
	/**
	 * This list is replaced as a whole by showVideos. Rows are built from it in the same order, so
	 * row i is videoList.get(i).
	 */
	private ArrayList<Video> videoList = new ArrayList<Video>();

	/** 在 onCreate 里调用：布局、标题和播放器 */
	protected void setUpPlayer(int title) {
		BaseSetContentView(R.layout.activity_video_player);
		setMimgTitle(title);
		vvVideo = (VideoView) findViewById(R.id.vv_video);
		tvName = (TextView) findViewById(R.id.tv_video_name);
		lvVideos = (ListView) findViewById(R.id.lv_videos);
		vvVideo.setMediaController(new MediaController(this));
		lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(videoList.get(position));
			}
		});
	}

	/** 服务器给的视频列表：列出来并播放第一个 */
	@SuppressWarnings("unchecked")
	protected void showVideos(Object obj) {
		// A null or empty list only shows the no-video toast, and the previous list and adapter
		// stay as they were.
		if (obj == null || ((ArrayList<Video>) obj).size() == 0) {
			showToast(getString(R.string.video_none));
			return;
		}
		videoList = (ArrayList<Video>) obj;
		ArrayList<String> names = new ArrayList<String>();
		for (Video v : videoList) {
			names.add(v.getName());
		}
		lvVideos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		play(videoList.get(0));
	}

	private void play(Video video) {
		play(video.getCc_id(), video.getName());
	}

	protected void play(String ccId, String name) {
		// A video with a null or empty id is not played, and the name label and current playback
		// are left unchanged.
		if (ccId == null || "".equals(ccId)) {
			showToast(getString(R.string.video_none));
			return;
		}
		tvName.setText(name);
		// The address is the fixed prefix, then the id, then ".mp4" (id abc gives prefix +
		// "abc.mp4"). It is passed through DataService.address before parsing.
		vvVideo.setVideoURI(Uri.parse(DataService.address(PLAY_URL + ccId + ".mp4")));
		vvVideo.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// vvVideo is assigned only in setUpPlayer, so a subclass must call it in onCreate or this
		// line and onDestroy fail on null.
		vvVideo.pause();
	}

	@Override
	protected void onDestroy() {
		vvVideo.stopPlayback();
		super.onDestroy();
	}
}

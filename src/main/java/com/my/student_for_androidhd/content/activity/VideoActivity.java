/*
 * Fetches the video record for one knowledge point and plays it through a DWMediaPlayer drawn on a
 * SurfaceView. Playback needs two things that arrive in either order: the cc_id from refresh and a
 * live SurfaceHolder from surfaceCreated. Both callbacks call startPlayer, and only the second
 * call actually builds the player. onPrepared starts playback unless the activity is paused or the
 * surface is gone. The play/pause button works only between onPrepared and releasePlayer. Errors,
 * onDestroy and a failed setup all go through releasePlayer.
 */
package com.my.student_for_androidhd.content.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.Video;

import java.util.HashMap;

/**
 * 知识点讲解视频(微课)。Extras："courseID" 科目，"kids" 知识点 id。
 * 先按知识点取视频(任务 20，结果是 Video)，有 cc_id 就用 CC 播放器播放，没有就提示暂无视频。
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "VideoActivity";

	private SurfaceView sv_video;
	private TextView tv_video_name;
	private Button btn_video_play;
	private DWMediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private String cc_id;
	/**
	 * True only from onPrepared until releasePlayer. It guards isPlaying, start and pause, which a
	 * MediaPlayer rejects before it is prepared.
	 */
	private boolean isPrepared = false;
	/**
	 * Mirrors onPause/onResume, so a preparation that finishes while the screen is in the
	 * background does not start sound.
	 */
	private boolean isPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_video);
		setMimgTitle(R.drawable.title_zhishidian);
		sv_video = (SurfaceView) findViewById(R.id.sv_video);
		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		btn_video_play = (Button) findViewById(R.id.btn_video_play);
		btn_video_play.setOnClickListener(this);
		// Stays disabled until onPrepared, so a tap cannot reach an unprepared player.
		btn_video_play.setEnabled(false);
		sv_video.getHolder().addCallback(this);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", getIntent().getStringExtra("courseID"));
		map.put("kids", getIntent().getStringExtra("kids"));
		getData(map, 20);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		// The progress dialog is closed for every result type, before the type check.
		cancleDialog();
		if (type != 20) {
			return;
		}
		Video video = (Video) obj;
		// A null result means the request failed, so it is reported as no connection rather than
		// as no video.
		if (video == null) {
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		cc_id = video.getCc_id();
		if (cc_id == null || "".equals(cc_id)) {
			tv_video_name.setText("该知识点暂时没有讲解视频");
			return;
		}
		tv_video_name.setText(video.getName() == null ? "" : video.getName());
		startPlayer();
	}

	/** 视频 id 和画面都有了才开始准备 */
	private void startPlayer() {
		// A non-null player means playback was already set up, which makes the second caller a
		// no-op. Example: if data arrives before the surface, refresh returns here and
		// surfaceCreated later builds the player.
		if (player != null || cc_id == null || "".equals(cc_id) || surfaceHolder == null) {
			return;
		}
		try {
			player = new DWMediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setDisplay(surfaceHolder);
			// The CC account id and key are read from string resources.
			player.setVideoPlayInfo(cc_id, getString(R.string.cc_userid), getString(R.string.cc_apikey), this);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + cc_id + ": " + e);
			// releasePlayer leaves player null, so a later surfaceCreated calls startPlayer and
			// tries again.
			releasePlayer();
			showToast("视频播放失败");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		btn_video_play.setEnabled(true);
		// If the screen is paused or has no surface, the video stays stopped and the button offers
		// play for the user to resume.
		if (isPaused || surfaceHolder == null) {
			btn_video_play.setText(R.string.video_play);
			return;
		}
		mp.start();
		btn_video_play.setText(R.string.video_pause);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		btn_video_play.setText(R.string.video_play);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "error " + what + "/" + extra + " playing " + cc_id);
		releasePlayer();
		showToast("视频播放失败");
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_video_play && player != null && isPrepared) {
			if (player.isPlaying()) {
				player.pause();
				btn_video_play.setText(R.string.video_play);
			} else {
				player.start();
				btn_video_play.setText(R.string.video_pause);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			// When the surface is recreated, an existing player is given the new display instead
			// of being rebuilt.
			player.setDisplay(holder);
		} else {
			startPlayer();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder lets onPrepared see there is nowhere to draw and stay stopped.
		surfaceHolder = null;
		if (player != null && isPrepared && player.isPlaying()) {
			player.pause();
			btn_video_play.setText(R.string.video_play);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		isPaused = true;
		if (player != null && isPrepared && player.isPlaying()) {
			player.pause();
			btn_video_play.setText(R.string.video_play);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	private void releasePlayer() {
		// Cleared first, so onClick ignores the button even if it is pressed before it is
		// disabled.
		isPrepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
		btn_video_play.setEnabled(false);
	}
}

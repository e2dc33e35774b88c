/*
 * Plays one video through DWMediaPlayer on a SurfaceView. The player is built in onCreate,
 * prepared once the surface exists, and started in onPrepared unless the screen is paused by then.
 * After that a Timer drives the seek bar and time text through progressHandler. isPrepared and
 * isPaused are shared by the listeners, the buttons and the lifecycle methods, and every player
 * call checks them. Completion may lead to the English questions; onDestroy stops the timer and
 * releases the player.
 */
package com.my.student_for_androidhd.content.activity.GuoZiJian;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidhd.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ParamsUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 国子监视频播放：按 cc_id 播放一段讲解视频。
 * Extras: cc_id(视频), name(标题), video_type("6" 为英语互动视频，看完进入 GuoZiJianEnInteractionActivity 做题),
 * buttonToGone(true 时隐藏去练功房/演武场的按钮), changeTitle(true 时用任务塔的标题).
 */
public class GuoZiJianVideoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GuoZiJianVideoActivity";
	private SurfaceView svVideo;
	private TextView tvVideoName;
	private Button btnPlay;
	private SeekBar sbProgress;
	private TextView tvTime;
	private LinearLayout llGoPractice;
	private Button btnToLianGongFang;
	private Button btnToYanWuChang;

	private DWMediaPlayer player;
	/**
	 * Set only in onPrepared. Every seek, play or pause checks it, because the player is not ready
	 * before then.
	 */
	private boolean isPrepared = false;
	/**
	 * Follows onResume and onPause, so a preparation that finishes while the screen is in the
	 * background does not start playing.
	 */
	private boolean isPaused = false;
	private Timer progressTimer;

	private String cc_id;
	private String name;
	private String video_type;

	/** 每秒刷新一次进度条和时间 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (player != null && isPrepared) {
				int position = player.getCurrentPosition();
				int duration = player.getDuration();
				// Position is in milliseconds, the same unit as the seek bar's maximum.
				sbProgress.setProgress(position);
				tvTime.setText(ParamsUtil.millsecondsToStr(position) + "/" + ParamsUtil.millsecondsToStr(duration));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_guo_zi_jian_video);
		initView();
		initPlayer();
	}

	private void initView() {
		// 从任务塔的资料包进来时换成任务塔的标题
		if (getIntent().getBooleanExtra("changeTitle", false)) {
			setMimgTitle(R.drawable.title_renwuta);
		} else {
			setMimgTitle(R.drawable.title_guozijian);
		}
		cc_id = getIntent().getStringExtra("cc_id");
		name = getIntent().getStringExtra("name");
		video_type = getIntent().getStringExtra("video_type");

		svVideo = (SurfaceView) findViewById(R.id.svVideo);
		tvVideoName = (TextView) findViewById(R.id.tvVideoName);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		sbProgress = (SeekBar) findViewById(R.id.sbProgress);
		tvTime = (TextView) findViewById(R.id.tvTime);
		llGoPractice = (LinearLayout) findViewById(R.id.llGoPractice);
		btnToLianGongFang = (Button) findViewById(R.id.btnToLianGongFang);
		btnToYanWuChang = (Button) findViewById(R.id.btnToYanWuChang);

		tvVideoName.setText(name == null ? "" : name);
		btnPlay.setOnClickListener(this);
		btnToLianGongFang.setOnClickListener(this);
		btnToYanWuChang.setOnClickListener(this);
		// 语文、专题、资料包的视频没有对应的章节，不能去练功房/演武场
		if (getIntent().getBooleanExtra("buttonToGone", false)) {
			llGoPractice.setVisibility(View.GONE);
		} else {
			llGoPractice.setVisibility(View.VISIBLE);
		}
		sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only a user drag seeks. The timer's own setProgress calls come with fromUser
				// false and are ignored here.
				if (fromUser && player != null && isPrepared) {
					player.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void initPlayer() {
		// Without a video id the player stays null, and every later use checks for null.
		if (cc_id == null || cc_id.length() == 0) {
			showToast(getResources().getString(R.string.video_not_found));
			btnPlay.setEnabled(false);
			return;
		}
		player = new DWMediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				// The seek bar counts milliseconds: a 90-second video gives a maximum of 90,000.
				sbProgress.setMax(mp.getDuration());
				if (!isPaused) {
					mp.start();
					btnPlay.setText(R.string.video_pause);
				}
				// The timer also runs when playback did not start, so the position shows anyway.
				startProgressTimer();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPlay.setText(R.string.video_play);
				onVideoFinished();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "," + extra);
				showToast(getResources().getString(R.string.video_load_failed));
				// Returning true marks the error handled, so the completion listener is not called
				// and an error does not lead into onVideoFinished.
				return true;
			}
		});
		try {
			player.setVideoPlayInfo(cc_id, getResources().getString(R.string.cc_userid),
					getResources().getString(R.string.cc_apikey), this);
		} catch (Exception e) {
			Log.e(TAG, "setVideoPlayInfo: " + e);
			showToast(getResources().getString(R.string.video_load_failed));
			btnPlay.setEnabled(false);
			return;
		}
		svVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (player == null) {
					return;
				}
				try {
					// The display is set again on each new surface, but preparation is started
					// only once; after that the prepared player is reused.
					player.setDisplay(holder);
					if (!isPrepared) {
						player.prepareAsync();
					}
				} catch (Exception e) {
					Log.e(TAG, "prepare: " + e);
					showToast(getResources().getString(R.string.video_load_failed));
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Losing the surface, for example when the screen goes to the background, pauses
				// playback.
				if (player != null && isPrepared && player.isPlaying()) {
					player.pause();
					btnPlay.setText(R.string.video_play);
				}
			}
		});
	}

	/**
	 * 看完一段视频：英语互动视频(video_type "6"，写作除外)进入这一段的题目，
	 * 题目是 GuoZiJianSecondActivity.englishsublist 中 Const.GUOZIJIAN_ENINTACTION_LISTTAG 那一项。
	 */
	private void onVideoFinished() {
		// Only for video type "6", outside writing, and only when the list tag is inside
		// englishsublist; otherwise the screen stays on the finished video.
		if ("6".equals(video_type) && !Const.GUOZIJIAN_XIEZUO
				&& GuoZiJianSecondActivity.englishsublist != null
				&& Const.GUOZIJIAN_ENINTACTION_LISTTAG < GuoZiJianSecondActivity.englishsublist.size()) {
			Intent intent = new Intent(this, GuoZiJianEnInteractionActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			// Taps before preparation are ignored.
			if (player == null || !isPrepared) {
				return;
			}
			if (player.isPlaying()) {
				player.pause();
				btnPlay.setText(R.string.video_play);
			} else {
				player.start();
				btnPlay.setText(R.string.video_pause);
			}
			break;
		case R.id.btnToLianGongFang:
			// 练功房按 Const.GUOZIJIAN_BOOKID/CHARPTER_ID/SECTION_ID 选中这一节
			Intent intentLGF = new Intent(this, LianGongFangActivity.class);
			// The extras tell the practice screen it was opened from this video screen.
			intentLGF.putExtra("fromGuoZiJian", true);
			intentLGF.putExtra("activityName", "guozijian");
			startActivity(intentLGF);
			finish();
			break;
		// The static flag is set before the training ground opens so that screen can read it; this
		// screen then finishes.
		case R.id.btnToYanWuChang:
			// 演武场按 Const.GUOZIJIAN_SUBJECT/CHARPTER_ID/SECTION_ID 选中这一节
			Const.GUOZIJIAN_TO_YANWUCHANG = true;
			Intent intentYWC = new Intent(this, YanWuChangActivity.class);
			startActivity(intentYWC);
			finish();
			break;
		default:
			break;
		}
	}

	private void startProgressTimer() {
		// A running timer is cancelled first, so only one timer sends updates.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		progressTimer = new Timer();
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first update runs right away, then once every second.
				progressHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back only clears the flag; playback resumes only when the user taps play.
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		if (player != null && isPrepared && player.isPlaying()) {
			player.pause();
			btnPlay.setText(R.string.video_play);
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before the player is released. Setting player to null makes the
		// surface callback and the progress handler skip it afterwards.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}

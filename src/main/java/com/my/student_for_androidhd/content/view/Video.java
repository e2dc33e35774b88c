/*
 * Builds a video question view. A WebView loads the stem page, and a DWMediaPlayer prepares the
 * video url asynchronously; the display is attached whenever the SurfaceView's surface is created.
 * Sub-questions become tagged MySingleParent or MyBlankParent views in llMiddle. isPrepared gates
 * the play button, seeking and the progress ticks: onPrepared sets it, enables the bar and fills
 * in the total time, and onError clears it. A one-second Timer posts updateProgress to the main
 * thread until the view is detached. getEnglishAnswerList copies each sub-view's answer into the
 * list slot with the same index.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ParamsUtil;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频题(题型 20)：上面是题干和视频(地址在 kdto 的 topic_pic)，点播放键播放/暂停，
 * 下面是各小题(单选、填空)。getEnglishAnswerList 收集各小题的答案。
 */
public class Video extends LinearLayout implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "Video";
	protected Context mContext;
	private List<EnglishSub> englishSubList;
	private List<LinearLayout> video_subList = new ArrayList<LinearLayout>();
	/**
	 * Holds one placeholder EnglishAnswer per sub-question, added in the constructor loop.
	 */
	private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();
	private WebView wbContent;
	private SurfaceView svVideo;
	private ImageView ivPlayOp;
	private SeekBar skbVideo;
	private TextView tvCurrentTime, tvTotalTime;
	private LinearLayout llMiddle;
	private Button btnSubmit;
	private DWMediaPlayer player;
	private boolean isPrepared = false;
	private Timer mTimer = new Timer();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Video(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		// A null list from the dto becomes an empty one, so the loop below adds no sub-questions.
		englishSubList = kdto.getEnglishSubList() == null ? new ArrayList<EnglishSub>() : kdto.getEnglishSubList();

		View myView = LayoutInflater.from(context).inflate(R.layout.video_question, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		if (Build.VERSION.SDK_INT > 21) {
			// 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets an https page load http
			// resources.
			wbContent.getSettings().setMixedContentMode(0);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		if (kdto.getTopic_html() != null) {
			wbContent.loadUrl(kdto.getTopic_html());// 大题的内容
		}
		svVideo = (SurfaceView) myView.findViewById(R.id.svVideo);
		ivPlayOp = (ImageView) myView.findViewById(R.id.ivPlayOp);
		skbVideo = (SeekBar) myView.findViewById(R.id.skbVideo);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvVideoCurrentTime);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvVideoTotalTime);
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);

		player = new DWMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			// For this question type, topic_pic holds the video address. A failure is only logged,
			// so isPrepared stays false and the play button keeps ignoring taps.
			player.setDataSource(kdto.getTopic_pic());
			player.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "cannot play " + kdto.getTopic_pic() + ": " + e);
		}
		// The display is attached in surfaceCreated, which can come before or after preparation
		// finishes.
		svVideo.getHolder().addCallback(this);

		ivPlayOp.setImageResource(R.drawable.btn_play);
		ivPlayOp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before preparation, or after an error has cleared the flag, are ignored.
				if (!isPrepared) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					ivPlayOp.setImageResource(R.drawable.btn_play);
				} else {
					player.start();
					ivPlayOp.setImageResource(R.drawable.btn_pause);
				}
			}
		});
		// Stays disabled until onPrepared, so the user cannot drag against an unprepared player.
		skbVideo.setEnabled(false);
		skbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the text here, previewing the target time. For example,
				// duration 90000 ms, max 100 and progress 50 gives 45000 ms. Timer updates arrive
				// with fromUser false and set the text themselves.
				if (fromUser && isPrepared) {
					tvCurrentTime.setText(ParamsUtil.millsecondsToStr(
							(long) player.getDuration() * progress / seekBar.getMax()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isPrepared) {
					// Seeks only on release, using the same scaling; the long cast keeps
					// duration*progress from overflowing.
					player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / seekBar.getMax()));
				}
			}
		});

		// 各小题：单选和填空
		for (int i = 0; i < englishSubList.size(); i++) {
			// Adds a slot for every sub-question, including types that get no view below.
			englishAnswerList.add(new EnglishAnswer());
			EnglishSub sub = englishSubList.get(i);
			if (Const.QUESTION_TYPE_STRING_SINGLE.equals(sub.getQuestion_type())) {
				MySingleParent mySingleParent = new MySingleParent(mContext, sub, "13");
				// getEnglishAnswerList uses this tag to decide which class to cast to.
				mySingleParent.setTag("mysingleparent");
				video_subList.add(mySingleParent);
				llMiddle.addView(mySingleParent);
			} else if (Const.QUESTION_TYPE_STRING_BLANK.equals(sub.getQuestion_type())) {
				MyBlankParent myBlankParent = new MyBlankParent(mContext, sub, "13");
				myBlankParent.setTag("myblankparent");
				video_subList.add(myBlankParent);
				llMiddle.addView(myBlankParent);
			}
		}

		// 每秒刷新播放进度
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateProgress();
					}
				});
			}
		}, 0, 1000);
		addView(myView);
	}

	private void updateProgress() {
		// Skips ticks while the bar is held so the thumb is not pulled back. Unlike the play
		// check, this runs while paused too.
		if (!isPrepared || skbVideo.isPressed()) {
			return;
		}
		try {
			int duration = player.getDuration();
			if (duration > 0) {
				int pos = player.getCurrentPosition();
				// For example, max 100, position 30000 ms and duration 120000 ms gives 25.
				skbVideo.setProgress((int) ((long) skbVideo.getMax() * pos / duration));
				tvCurrentTime.setText(ParamsUtil.millsecondsToStr(pos));
			}
		} catch (IllegalStateException e) {
			Log.w(TAG, "progress: " + e);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		skbVideo.setEnabled(true);
		tvTotalTime.setText(ParamsUtil.millsecondsToStr(mp.getDuration()));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the icon is reset; the next tap calls start again.
		ivPlayOp.setImageResource(R.drawable.btn_play);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "error " + what + "/" + extra);
		isPrepared = false;
		ivPlayOp.setImageResource(R.drawable.btn_play);
		// Returning true reports the error as handled. Clearing isPrepared makes the play button,
		// seek release and progress ticks all do nothing, although the bar itself stays enabled.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Errors are logged and otherwise ignored.
			player.setDisplay(holder);
		} catch (Exception e) {
			Log.w(TAG, "display: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pauses when the surface goes away so playback does not continue with no display, and
		// resets the icon to match.
		if (isPrepared && player.isPlaying()) {
			player.pause();
			ivPlayOp.setImageResource(R.drawable.btn_play);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 换题时停掉刷新进度的计时器，视频也停下(播放器留着，宿主在 onPause 里还会用到它)
		mTimer.cancel();
		if (isPrepared && player.isPlaying()) {
			player.pause();
			ivPlayOp.setImageResource(R.drawable.btn_play);
		}
	}

	/** 各小题的答案；有一题没答时它的 complete 为 false */
	public List<EnglishAnswer> getEnglishAnswerList() {
		for (int i = 0; i < video_subList.size(); i++) {
			LinearLayout sub = video_subList.get(i);
			// Reads the current answers on every call. Slots past the number of sub-views keep
			// their constructor placeholders.
			if ("mysingleparent".equals(sub.getTag())) {
				englishAnswerList.set(i, ((MySingleParent) sub).getEnglishAnswer());
			} else if ("myblankparent".equals(sub.getTag())) {
				englishAnswerList.set(i, ((MyBlankParent) sub).getEnglishAnswer());
			}
		}
		return englishAnswerList;
	}

	public DWMediaPlayer getPlayer() {
		// Exposed so the host can control playback after the view is detached.
		return player;
	}

	/** 播放/暂停按钮 */
	public ImageView getPlayOp() {
		return ivPlayOp;
	}

	/** 设置提交按钮的背景图片 */
	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(resID);
		}
	}

	/** 控制提交按钮的显示和隐藏 */
	public void setBtnVisibility(int visibility) {
		btnSubmit.setVisibility(visibility);
	}
}

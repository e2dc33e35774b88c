/*
 * Plays one audio url through an Android MediaPlayer and mirrors its progress on a SeekBar. The
 * constructor starts asynchronous preparation and a one-second Timer whose ticks are posted to the
 * main thread to move the bar. A play call made before onPrepared is remembered in
 * playWhenPrepared and repeated once preparation finishes. onCompletion only raises isfinish,
 * which the host reads and clears. After stop cancels the timer and releases the player, play and
 * pause return at once because mediaPlayer is null.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力题的音频播放器：创建时就开始缓冲 url，准备好后 audiolength 为音频长度(毫秒)；
 * 播放时每秒把进度画到 skbProgress 上(缓冲进度画成第二进度)，播完时 isfinish 置为 true，
 * 由宿主(Audio)看到后复位播放按钮。
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "Player";

	public MediaPlayer mediaPlayer;
	/** 音频长度(毫秒)，准备好之前为 0 */
	public long audiolength = 0;
	/** 播放完了；宿主处理后自己置回 false */
	public boolean isfinish = false;

	private SeekBar skbProgress;
	private String url;
	private boolean isPrepared = false;
	/** 还没准备好就点了播放：准备好后马上播 */
	private boolean playWhenPrepared = false;
	private Timer mTimer = new Timer();
	/**
	 * Timer runs its tasks on its own background thread, so each tick is posted through this
	 * main-looper handler before it touches the SeekBar or the MediaPlayer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Player(SeekBar skbProgress, String url, Context context) {
		this.skbProgress = skbProgress;
		this.url = url;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(url);
			// prepareAsync returns at once and isPrepared stays false until onPrepared. If
			// setDataSource throws, prepareAsync is never reached and the error is only logged, so
			// onPrepared never fires and play only sets playWhenPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "cannot play " + url + ": " + e);
		}
		// 每秒刷新一次进度条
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
	}

	private void updateProgress() {
		// Skips ticks while the user holds the bar, so the timer does not pull the thumb away from
		// the finger. Also skips them before preparation, when the duration is not yet valid.
		if (mediaPlayer == null || !isPrepared || skbProgress == null || skbProgress.isPressed()) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Scales the position into the bar's range using long arithmetic. For example,
					// max 100 and position 30000 ms of 120000 ms gives 100*30000/120000 = 25. The
					// long cast keeps max*position from overflowing int on long audio.
					long pos = (long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration;
					skbProgress.setProgress((int) pos);
				}
			}
		} catch (IllegalStateException e) {
			Log.w(TAG, "progress: " + e);
		}
	}

	/** 开始或继续播放 */
	public void play() {
		if (mediaPlayer == null) {
			return;
		}
		// A request made before preparation is deferred, not dropped; onPrepared calls play again
		// once the flag is set.
		if (!isPrepared) {
			playWhenPrepared = true;
			return;
		}
		// Clearing isfinish on each start means a replay after completion is not reported as
		// finished until it reaches the end again.
		isfinish = false;
		mediaPlayer.start();
	}

	/** 暂停 */
	public void pause() {
		// Also cancels a deferred start, so pausing before preparation keeps the audio from
		// starting by itself later.
		playWhenPrepared = false;
		if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** 停止并释放，换题或离开界面时调用；之后不能再播放 */
	public void stop() {
		playWhenPrepared = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mediaPlayer != null) {
			try {
				// MediaPlayer.stop is only valid once the player is prepared; release below is
				// called in every case.
				if (isPrepared) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop: " + e);
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPrepared = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		// Duration in milliseconds. MediaPlayer reports -1 when no duration is available.
		audiolength = mp.getDuration();
		if (playWhenPrepared) {
			playWhenPrepared = false;
			// isPrepared is now true, so this call passes the check and starts playback.
			play();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		isfinish = true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (skbProgress != null) {
			// Maps the buffered percent onto the bar's range; max 1000 at 40 percent gives
			// 1000*40/100 = 400.
			skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "error " + what + "/" + extra + " playing " + url);
		isPrepared = false;
		// Returning true reports the error as handled, so MediaPlayer does not also call
		// onCompletion and isfinish stays false. Clearing isPrepared stops progress ticks and
		// turns later play calls into deferred requests.
		return true;
	}
}

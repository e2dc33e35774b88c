/*
 * Wraps one MediaPlayer for a single url. The constructor starts asynchronous preparation,
 * onPrepared starts playback, and completion rewinds to the start so that play can restart it.
 * Errors, failed setup and stop all release the player and reset the icon; after that, play and
 * pause do nothing because mediaPlayer is null. isPrepared and isPlaying mirror the player's
 * state, so play and pause only make calls that are valid in that state.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.my.student_for_androidhd.content.R;

/**
 * 播放一段网络音频(任务说明、预习语音)。创建后就开始缓冲，准备好后自动播放；
 * 播放时 imageView 上的帧动画在转，播完或出错时停下并换回喇叭图标。
 * isPrepared 为 true 之后才能 play / pause。
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private static final String TAG = "AudioPlayer";

	/** 已经准备好，可以 play / pause */
	public boolean isPrepared = false;
	/** 正在播放 */
	public boolean isPlaying = false;

	/**
	 * Used only in the error log message.
	 */
	private final String mUrl;
	private final ImageView mImageView;
	private final AnimationDrawable mAnimationDrawable;
	private MediaPlayer mediaPlayer;

	public AudioPlayer(Context context, String url, ImageView imageView, AnimationDrawable animationDrawable) {
		this.mUrl = url;
		this.mImageView = imageView;
		this.mAnimationDrawable = animationDrawable;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			// setDataSource and prepareAsync can throw for a bad url. The player is then released
			// at once and the icon reset, which leaves the object inert.
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "cannot play " + url + ": " + e);
			release();
			stopAnimation();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		play();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		isPlaying = false;
		if (mediaPlayer != null) {
			// 回到开头，再点一次从头播放
			mediaPlayer.seekTo(0);
		}
		stopAnimation();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "error " + what + "/" + extra + " playing " + mUrl);
		release();
		stopAnimation();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	/** 开始或继续播放 */
	public void play() {
		if (mediaPlayer != null && isPrepared && !isPlaying) {
			mediaPlayer.start();
			isPlaying = true;
		}
	}

	/** 暂停 */
	public void pause() {
		if (mediaPlayer != null && isPrepared && isPlaying) {
			mediaPlayer.pause();
			isPlaying = false;
		}
	}

	/** 停止并释放，之后这个对象不能再播放 */
	public void stop() {
		// stop is only valid after preparation; before that point the player is released without
		// calling it.
		if (mediaPlayer != null && isPrepared) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop: " + e);
			}
		}
		release();
		stopAnimation();
	}

	/**
	 * Clears both flags before releasing, so any later play or pause call is ignored.
	 */
	private void release() {
		isPlaying = false;
		isPrepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 停下帧动画，把图标换回静止的喇叭(动画在前景图或背景上都处理) */
	private void stopAnimation() {
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
		}
		if (mImageView == null) {
			return;
		}
		// Only replaces drawables that are animations; a static image is left unchanged.
		if (mImageView.getDrawable() instanceof AnimationDrawable) {
			mImageView.setImageResource(R.drawable.rwt_rwsm_voice);
		}
		if (mImageView.getBackground() instanceof AnimationDrawable) {
			mImageView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
		}
	}
}

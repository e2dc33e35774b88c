/*
 * Shows a report audio prompt with a horn image and a single button. Horn taps go through
 * playAudio. The first tap starts the frame animation and creates the static AudioPlayer; later
 * taps switch between pause and play, but only once the player reports isPrepared. stopAudio
 * releases the static player and sets it to null. Both the positive button and every dismiss run
 * stopAudio, so the player ends when the dialog closes by any route.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.my.student_for_androidhd.content.R;

/**
 * 报告里的音频对话框：点喇叭播放/暂停报告给的音频(帧动画跟着走)，确定按钮停掉音频并关闭。
 * audioPlayer 是静态的，报告界面 onPause/onResume 用它暂停和继续。
 */
public class ReportAudioDialog extends Dialog {
	/** 当前对话框的播放器；对话框关闭后为 null */
	public static AudioPlayer audioPlayer;

	private ImageView mIv_horn;
	private Button mBtn_ok;
	private AnimationDrawable animationDrawable;
	private String audioUrl;

	public ReportAudioDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_report_audio);
		mIv_horn = (ImageView) findViewById(R.id.iv_report_horn);
		mBtn_ok = (Button) findViewById(R.id.btn_report_audio_ok);
		// The default button only closes the dialog; the overridden dismiss stops the audio first.
		mBtn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 确定按钮：先停音频，再交给监听(which 为 1)，然后关闭 */
	public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
		if (content != null && !"".equals(content)) {
			mBtn_ok.setText(content);
		}
		// Replaces the default listener. stopAudio runs before the callback, so the callback
		// already sees audioPlayer as null; the dismiss that follows then finds nothing left to
		// stop.
		mBtn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAudio();
				if (listener != null) {
					listener.onClick(ReportAudioDialog.this, 1);
				}
				dismiss();
			}
		});
	}

	/**
	 * 设置要播放的音频地址。点喇叭时监听先收到 which=2，第一次点创建播放器(准备好后自动播放)，
	 * 以后再点在暂停和播放之间切换。
	 */
	public void setAudioRes(String url, final DialogInterface.OnClickListener listener) {
		audioUrl = url;
		mIv_horn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ReportAudioDialog.this, 2);
				}
				playAudio();
			}
		});
	}

	private void playAudio() {
		if (audioUrl == null || "".equals(audioUrl)) {
			return;
		}
		// First tap: the animation starts before the player exists, so the horn moves while the
		// audio buffers. The same drawable is handed to AudioPlayer.
		if (audioPlayer == null) {
			startAnimation();
			audioPlayer = new AudioPlayer(getContext(), audioUrl, mIv_horn, animationDrawable);
		} else if (audioPlayer.isPrepared) {
			if (audioPlayer.isPlaying) {
				audioPlayer.pause();
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
				mIv_horn.setImageResource(R.drawable.rwt_rwsm_voice);
			} else {
				startAnimation();
				audioPlayer.play();
			}
		}
	}

	private void startAnimation() {
		mIv_horn.setImageResource(R.drawable.rwt_anima);
		// Only a frame-animation drawable can be started. For any other drawable,
		// animationDrawable keeps its previous value (null on the first tap), which is why pause
		// checks it for null.
		if (mIv_horn.getDrawable() instanceof AnimationDrawable) {
			animationDrawable = (AnimationDrawable) mIv_horn.getDrawable();
			animationDrawable.start();
		}
	}

	private void stopAudio() {
		if (audioPlayer != null) {
			audioPlayer.stop();
			// Setting the static field to null lets the next horn tap create a fresh player.
			audioPlayer = null;
		}
	}

	@Override
	public void dismiss() {
		stopAudio();
		super.dismiss();
	}
}

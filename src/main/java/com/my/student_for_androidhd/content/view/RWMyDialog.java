/*
 * Dialog that shows a scrollable task message, an optional OK button, and a horn button that plays
 * a fixed audio URL through AudioPlayer while a frame animation runs. setHornImage wires the horn:
 * the first tap creates the player, and later taps toggle pause and play once the player reports
 * it is prepared. OK closes the dialog unless its listener calls setIsNeedDismiss(false), and the
 * back key closes it only while setCanDismissByKeyBack has left dismissal allowed.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.util.Const;

public class RWMyDialog extends Dialog {
    TextView messageTextView;
    Button mBtn_test;
    /**
     * The audio layout of this dialog.
     */
    public LinearLayout mLl_audios;
    private ImageView mIv_horn;
    private TextView mTv_time;
    /**
     * When false, onBackPressed ignores the back key.
     */
    boolean isCanDismissByKeyBack = true;
    /**
     * Set to true on each OK tap, before the listener runs, so the listener can keep the dialog
     * open.
     */
    boolean isNeedDismiss = false;
    private ScrollView scrollViewMsg;
    public AnimationDrawable animationDrawable;
    public AudioPlayer audioPlayer;

    public RWMyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.rw_dialog);
        messageTextView = (TextView) findViewById(R.id.tv_msg);
        mBtn_test = (Button) findViewById(R.id.btn_test);
        mLl_audios = (LinearLayout) findViewById(R.id.ll_audios);
        mIv_horn = (ImageView) findViewById(R.id.iv_horn);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        // 让TextView可滚动
        messageTextView.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        scrollViewMsg = (ScrollView) findViewById(R.id.scrollview_msg);
    }

    public void setHornImage(final DialogInterface.OnClickListener listener) {
        mIv_horn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The horn reports button code 2 to the listener (OK reports 1); without a
                    // listener the tap does nothing.
                    listener.onClick(RWMyDialog.this, 2);
                    mIv_horn.setImageResource(R.drawable.rwt_anima);
                    //获得帧动画
                    animationDrawable = (AnimationDrawable) mIv_horn.getDrawable();
                    //开始播放帧动画
                    animationDrawable.start();
                    mLl_audios.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_press);
                    palyAudio(animationDrawable);
                }
            }
        });
    }

    private void palyAudio(AnimationDrawable animationDrawable) {
        String url = Const.RENWU_RENWUSHUOMING_AUDIO;
        // The first tap only creates the player; taps before it reports prepared fall through both
        // branches and change nothing here.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(getContext(), url, mIv_horn, animationDrawable);
        } else if (audioPlayer.isPrepared) {
            if (audioPlayer.isPlaying) {
                // Pausing also restores the still horn icon and the normal background that the tap
                // handler had switched.
                audioPlayer.pause();
                // 停止帧动画
                animationDrawable.stop();
                mIv_horn.setImageResource(R.drawable.rwt_rwsm_voice);
                mLl_audios.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_normal);
            } else {
                audioPlayer.play();
                // 开始播放帧动画
                animationDrawable.start();
                mLl_audios.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_press);
            }
        }
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setAudiosTime(String time) {
        mTv_time.setText(time);
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    public void setMessageSize(Float Size) {
        messageTextView.setTextSize(Size);
    }

    public void setPositiveButton(String content,
                                  final DialogInterface.OnClickListener listener) {
        mBtn_test.setVisibility(View.VISIBLE);
        mBtn_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the listener call so that setIsNeedDismiss(false) inside the listener
                // can cancel the dismiss below.
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(RWMyDialog.this, 1);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
        this.isCanDismissByKeyBack = isCanDismissByKeyBack;
    }

    @Override
    public void onBackPressed() {
        if (isCanDismissByKeyBack) {
            super.onBackPressed();
        }
    }

    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }

    //隐藏OK按钮
    public void setmBtn_testGone() {
        mBtn_test.setVisibility(View.GONE);
    }

    //显示ScrollView控件
    public void setmScrollViewMsgVisible() {
        scrollViewMsg.setVisibility(View.VISIBLE);
    }

    //显示LinearLayout控件
    public void setmLl_audiosVisible() {
        mLl_audios.setVisibility(View.VISIBLE);
    }
}

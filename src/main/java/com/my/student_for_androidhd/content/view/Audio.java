/*
 * Builds a listening question view. A WebView shows the question text, a Player plays audio from
 * kdto's topic_pic URL, and each single-choice or blank sub-question adds a child to llMiddle. The
 * play checkbox starts and pauses the Player, and the seek bar seeks it. A Timer polls the Player
 * once a second and posts to a Handler, so label and control updates run on the thread that built
 * the view rather than the Timer's thread. getEnglishAnswerList gathers the children's answers and
 * must run before getResult, getQids, getAnswers or getComplete reflect them.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.util.ParamsUtil;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio extends LinearLayout {
	private Context mContext;
	private KnowledgeDto kdto;
	private List<EnglishSub> englishSubList;
	private int sub_count = 0;
	private String result=Const.RESULT_WRONG, qids="", answers="";  //result默认2和状态为2一样代表做错或者未答
	private LinearLayout llMiddle, llRight;
	private WebView wbContent;
	private String html;
	/**
	 * Holds only single and blank children, in the order added; getEnglishAnswerList writes child
	 * i's answer into englishAnswerList slot i.
	 */
	private List<LinearLayout> audio_subList;
	private SeekBar skbProgress;
	private TextView tvTotalTime, tvCurrentTime;
	private CheckBox cbPlay;
	private Button btnSubmit;
	private List<EnglishAnswer> englishAnswerList;
	private String playurl;
	private Player player;
	/**
	 * getEnglishAnswerList sets this true only when every sub-question reports complete, and
	 * false otherwise.
	 */
	private Boolean complete=false;//记录所有小题的完成情况
	/**
	 * 
	 * @param context
	 * @param kdto
	 *            把答案给填充到传进来的kdto中去，最后一起返回
	 */
	public Audio(Context context, KnowledgeDto kdto) {
		super(context);
		this.englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		html = kdto.getTopic_html();
		playurl = kdto.getTopic_pic();

		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.audio, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		if (Build.VERSION.SDK_INT > 21) {
			wbContent.getSettings().setMixedContentMode(0);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);// 大题的内容
		final MyProgressDialog progressDialog = MyProgressDialog
				.createDialog(mContext);
		wbContent.setWebViewClient(new TestWebViewClient(mContext) {
			// 开始载入页面调用的，我们可以在这做一个开始载入页面的动画
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();

			}

			// 在页面载入结束时调用，我们可以在这里关闭动画
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
		llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
		skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
		tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
		tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);
		cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
		btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);

		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Stays disabled until the Handler sees a nonzero audio length and an existing
		// MediaPlayer, so seeking cannot start before the audio is ready.
		skbProgress.setEnabled(false);

		// The Player's mediaPlayer, audiolength and isfinish fields are read by the timer task and
		// the Handler below.
		player = new Player(skbProgress, playurl, mContext);

		audio_subList = new ArrayList<LinearLayout>();
		// 初始化 englishAnswerList
		englishAnswerList = new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
			EnglishAnswer ea = new EnglishAnswer();
			englishAnswerList.add(ea);
		}

		for (int i = 0; i < sub_count; i++) {
			if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				MySingleParent mySingleParent = new MySingleParent(mContext,
						englishSubList.get(i), "13");
				mySingleParent.setTag("mysingleparent");
				audio_subList.add(mySingleParent);
				llMiddle.addView(mySingleParent);
			} else if (englishSubList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				MyBlankParent myBlankParent = new MyBlankParent(mContext,
						englishSubList.get(i), "13");
				myBlankParent.setTag("myblankparent");
				audio_subList.add(myBlankParent);
				llMiddle.addView(myBlankParent);
			}
		}

		// setChecked called elsewhere also fires this listener when the state changes, so the
		// Handler's setChecked(false) pauses the Player as well.
		cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cbPlay.isChecked()) {
					player.play();
				} else {
					player.pause();
				}
			}
		});
		
		 // Runs at once, then every 1000 ms. mTimer and mTimerTask are field initializers, which
		 // run before this constructor body, so they already exist here even though they are
		 // declared below.
		 mTimer.schedule(mTimerTask, 0, 1000);
		 addView(myView);
	}

	/**
	 * @param resID
	 *            设置按钮的背景图片
	 */
	public void setbtnConfirmAnswerBackground(int resID) {
		if (btnSubmit != null) {
			btnSubmit.setBackgroundResource(resID);
		}
	}
	/**
	 * 控制提交按钮的显示和隐藏
	 * @param visibility:View.Gone或View.VISIBLE
	 */
	public void setBtnVisibility(int visibility){
		btnSubmit.setVisibility(visibility);
	}
	
	public List<EnglishAnswer> getEnglishAnswerList() {
 		qids = "";
 		answers = "";
 		result = Const.RESULT_RIGHT; 
     	// The tag alone decides the cast. result starts as RIGHT and is set to WRONG below if any
     	// answer is wrong.
     	for(int i = 0; i < audio_subList.size(); i++){
     		if(audio_subList.get(i).getTag().equals("mysingleparent")){
     			englishAnswerList.set(i, ((MySingleParent)audio_subList.get(i)).getEnglishAnswer());
     		}else if(audio_subList.get(i).getTag().equals("myblankparent")){
     			englishAnswerList.set(i, ((MyBlankParent)audio_subList.get(i)).getEnglishAnswer());
     		}
     		
     		qids +=englishAnswerList.get(i).getExerciseId()+":"+((englishAnswerList.get(i).getResult()).equals(Const.RESULT_RIGHT)?Const.SQIDS_RIGHT:Const.SQIDS_WRONG)+",";
     		answers += englishAnswerList.get(i).getExerciseId()+":"+englishAnswerList.get(i).getAnswer()+",";
     	}
     	for(int j=0;j<audio_subList.size();j++){
			if(englishAnswerList.get(j).getResult().equals(Const.RESULT_WRONG)){
				result=Const.RESULT_WRONG;
				break;
			}
		}
     	// complete ends true only if every collected answer's getComplete is true; the first
     	// incomplete answer sets it false and stops the loop.
     	complete=true;
     	for(int k=0;k<audio_subList.size();k++){
     		if(!englishAnswerList.get(k).getComplete()){
     			complete=false;
     			break;
     		}
     	}
 		// Removes the trailing comma; this needs at least one child, since substring(0, -1) on an
 		// empty string throws.
 		qids = qids.substring(0, (qids.length()) - 1);
 		answers = answers.substring(0, (answers.length()) - 1);
		return englishAnswerList;
	}

	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}

	public KnowledgeDto getKdto() {
		return kdto;
	}

	public void setKdto(KnowledgeDto kdto) {
		this.kdto = kdto;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getQids() {
		return qids;
	}
	public void setQids(String qids) {
		this.qids = qids;
	}
	public Player getPlayer(){
		return player;
	}
	
	public Boolean getComplete() {
		return complete;
	}
	public void setComplete(Boolean complete) {
		this.complete = complete;
	}
	
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Maps seek-bar position to milliseconds in int arithmetic, multiplying before
			// dividing. For example, duration 180000, progress 50 and max 100 give 9000000 / 100 =
			// 90000 ms. This also fires for programmatic setProgress, because fromUser is ignored.
			this.progress = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
			if (this.progress < 0) {
				this.progress = this.progress * (-1);
			}
			tvCurrentTime.setText(ParamsUtil
					.millsecondsToStr(this.progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last value computed in onProgressChanged, then resumes playback and
			// checks the play box so it matches.
			player.mediaPlayer.seekTo(progress);
			player.play();
			cbPlay.setChecked(true);
		}
	}
	public CheckBox getCbPlay(){
		return cbPlay;
	}
	/** 换题或离开界面时停掉监听的计时器 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A cancelled Timer cannot be scheduled again, and the constructor is the only place that
		// schedules it.
		mTimer.cancel();
	}

	// 监听音频播放完成线程
	public Timer mTimer = new Timer();
	/**
	 * Runs on the Timer's background thread, so it only sends messages: 0 whenever the Player
	 * reports a nonzero length, and 1 when isfinish is set, possibly both in one tick. Catching
	 * exceptions keeps one failure from ending the Timer thread and every later run.
	 */
	TimerTask mTimerTask = new TimerTask() {
			public void run() {
				if (player != null) {
					try {
					    if(player.audiolength != 0) {
					    	handleProgress.sendEmptyMessage(0);
						}
				    	if (player.isfinish) {
							handleProgress.sendEmptyMessage(1);
						}
				    } catch (Exception e) {
				    	e.printStackTrace();
				    }
				}
			}
	};

	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (player != null) {
				// Message 0 makes the play box clickable; once a MediaPlayer exists it also
				// enables seeking and refreshes the current time and the total time taken from
				// audiolength.
				if (msg.what == 0) {
					cbPlay.setClickable(true);
					if (null != player.mediaPlayer) {
						skbProgress.setEnabled(true);

						tvCurrentTime
								.setText(ParamsUtil
										.millsecondsToStr(player.mediaPlayer
												.getCurrentPosition()));
						int audio_lenegth = (int) player.audiolength ;
						tvTotalTime.setText(ParamsUtil
								.millsecondsToStr(audio_lenegth));
						Log.d("Audio", "音频长度："+player.mediaPlayer.getDuration());
					}
				} else if (msg.what == 1) {
					// Clears isfinish first so the next tick does not report the same finish
					// again. Unchecking the play box then pauses the Player through its listener.
					player.isfinish = false;		
					LogUtil.print("暂停了");
					if(player.mediaPlayer != null && player.mediaPlayer.getCurrentPosition()!=0){
						skbProgress.setProgress(100);
					}
					cbPlay.setChecked(false);
				}
			}
		}
	};
}

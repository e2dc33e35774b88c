/*
 * Runs a timed quiz session: a request with code 369 loads the question list and the remaining
 * seconds, and the middle layout then shows one question at a time in a view chosen by its type
 * code. A java.util.Timer posts a tick every second to a Handler, which counts down and ends the
 * session at zero. Pressing next checks the on-screen answer and copies it into the current
 * KnowledgeDto, then sends a status request (371). Only a success reply stamps the time spent,
 * writes a local answer record and moves to the next page. Pressing finish checks the answer,
 * stamps the time and sends a report request (372) with every question up to the current page, and
 * a success reply opens the report screen with the returned HTML. refresh handles the replies by
 * the same request codes, and a count request (370) updates the progress bar on resume and after
 * each next.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.PKFinishNum;
import com.my.student_for_androidhd.content.dto.RenWuStatus;
import com.my.student_for_androidhd.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ParamsUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit2;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MyDoubleParent;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenWuTaPKActivity extends BaseActivity {

	private ProgressBar mProgressBarNum;
	private ProgressBar mProgressBarTime;
	private TextView mTextViewNum;
	private TextView mTextViewTime;
	/**
	 * Holds the session's questions, replaced by the server list in case 369; each entry also
	 * carries the answer, result and time that saveAnswer and saveTime write back.
	 */
	private List<KnowledgeDto> mKnowledgeDtoList = new ArrayList<KnowledgeDto>();
	private Button btn_next;
	private String renwuID;
	private String schoolrenwuID;
	private Bundle mBundle;
	/**
	 * Index of the question on screen. It advances only on a success status reply (371), and
	 * getReport sends entries 0 through this index.
	 */
	private int current_page = 0;
	private int pagecount = 0;
	private RelativeLayout rlMiddle;
	/**
	 * Type code of the question on screen, set by ChangeContent; saveAnswer reads it to choose
	 * which tagged view to query.
	 */
	private String questionType = "";
	private int checkNum = 0;// 用来记录重试请求的次数,最多3次
	/**
	 * Text shown by dialog type 2.
	 */
	private String message;
	private int timeNow; // 当前时间
	/**
	 * Remaining seconds at the last saveTime call; the gap to timeNow is the time spent on the
	 * current question.
	 */
	private int timeBefore; // 记录之前的时间
	private int timeAll; // 总共剩余时间
	private Timer timer;
	/**
	 * Set only by onSingleClick and cleared by ChangeContent; saveAnswer checks it only for
	 * single-choice type "1".
	 */
	private boolean complete = false;
	/**
	 * Result flag of setAnswerToSub: true only when every sub-answer passed the checks and was
	 * copied.
	 */
	private boolean subSaved = false;
	private String html;

	/**
	 * The no-argument Handler is bound to the thread that constructs the activity, so
	 * handleMessage runs on the UI thread and can touch views that the timer thread cannot.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick removes one second; the label gets milliseconds, so 90 seconds are passed
			// as 90000.
			timeNow--;
			mProgressBarTime.setProgress(timeNow);
			mTextViewTime.setText(ParamsUtil.millsecondsToStr(timeNow * 1000));
			// At zero the timer stops and dialog 17 appears; its confirm button finishes the
			// activity without sending a report.
			if (timeNow == 0) {
				timer.cancel();
				inidialog(17);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_pk);
		initView();
		initData();

		// The title bar back button asks for confirmation through dialog 1, the same dialog the
		// hardware Back key opens.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
	}

	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		hideMbtnBack();

		mProgressBarNum = (ProgressBar) findViewById(R.id.pb_renwuta_pk_num);
		mProgressBarTime = (ProgressBar) findViewById(R.id.pb_renwuta_pk_time);
		mTextViewNum = (TextView) findViewById(R.id.text_renwuta_pk_num1);
		mTextViewTime = (TextView) findViewById(R.id.text_renwuta_pk_time_num);
		rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle);
		btn_next = (Button) findViewById(R.id.btn_renwuta_pk_next);
	}

	private void initData() {
		// renwuID is used only for the question-list request; schoolrenwu_id from the extras is
		// used for the count, status and report requests.
		renwuID = getIntent().getStringExtra("renwuID");
		// The extras bundle is kept because getReport and saveResultToSDcard later read the book,
		// chapter, section and course ids from it.
		mBundle = getIntent().getExtras();
		schoolrenwuID = mBundle.getString("schoolrenwu_id");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("student_id", userID);
		map.put("id", renwuID);
		getData_new(map, 369);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate; timer is still null then, so only the count
		// request goes out. After a pause, the countdown continues from timeNow on a fresh Timer.
		super.onResume();
		getFinishNum();
		if (timer != null && timeNow > 0) {
			timer.cancel();
			startTime();
		}
	}

	/**
	 * Runs after the question list arrives (case 369), and again on resume. It fires immediately,
	 * then every 1000 ms.
	 */
	private void startTime() {
		// A cancelled java.util.Timer cannot schedule new tasks, so every start creates a new one.
		// The field keeps it so onPause, the zero tick and the report reply can cancel it.
		timer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			public void run() {
				// The task runs on the timer's own thread, so it only posts an empty message and
				// leaves the view updates to mHandler.
				mHandler.sendEmptyMessage(0);
			}
		};
		timer.schedule(mTimerTask, 0, 1000);
	}

	private void getFinishNum() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", schoolrenwuID);
		getData_new(map, 370);
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the parsed reply, which each case casts to its
		// own type.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 369:
			RenWuTiMuPPP renWuTiMuPPP = (RenWuTiMuPPP) obj;
			if (renWuTiMuPPP != null) {
				if ("1".equals(renWuTiMuPPP.state)) {
					mKnowledgeDtoList = renWuTiMuPPP.getList_ppp_pk();
					pagecount = mKnowledgeDtoList.size();
					// The remaining time arrives as a string of seconds and becomes both the
					// countdown start and the time bar's maximum.
					timeAll = Integer.parseInt(renWuTiMuPPP.getSurplus_time());
					timeNow = timeAll;
					timeBefore = timeAll;
					mProgressBarTime.setMax(timeAll);
					startTime();
					// 4 is View.INVISIBLE. When the first page is already the last one, for
					// example a single-question list, next is hidden at once and only finish
					// remains.
					if (current_page == pagecount - 1) {
						btn_next.setVisibility(4);
					}
					ChangeContent(current_page);
				} else {
					showErrorDialog(renWuTiMuPPP.getMessage(), "题目获取失败");
				}
			} else {
				showErrorDialog("", "题目获取失败");
			}
			break;
		case 370:
			PKFinishNum pkFinishNum = (PKFinishNum) obj;
			if (pkFinishNum != null) {
				if ("1".equals(pkFinishNum.success)) {
					// Missing counts default to "0". For example, all "10" and over "3" give bar
					// max 10, progress 3 and text "3/10".
					int all = Integer
							.parseInt((pkFinishNum.getAll() != null) ? pkFinishNum
									.getAll() : "0");
					int over = Integer
							.parseInt((pkFinishNum.getOver() != null) ? pkFinishNum
									.getOver() : "0");
					mProgressBarNum.setMax(all);
					mProgressBarNum.setProgress(over);
					String num = over + "/" + all;
					mTextViewNum.setText(num);
				} else {
					// On a failed reply the bar is drawn full (1 of 1) while the text reads "0/0".
					mProgressBarNum.setMax(1);
					mProgressBarNum.setProgress(1);
					mTextViewNum.setText("0/0");
				}
			} else {
				mProgressBarNum.setMax(1);
				mProgressBarNum.setProgress(1);
				mTextViewNum.setText("0/0");
			}
			break;
		case 371:
			RenWuStatus renWuStatus = (RenWuStatus) obj;
			// Any non-null status other than "0" counts as a real answer and clears the retry
			// counter.
			if (renWuStatus != null && !"0".equals(renWuStatus.success)) {
				checkNum = 0;
				switch (renWuStatus.success) {
				case "1":
					// Time and the local record are saved before current_page++, so both apply to
					// the question that was just answered.
					saveTime();
					saveResultToSDcard();

					current_page++;
					if (current_page == pagecount - 1) {
						btn_next.setVisibility(4);
					}
					ChangeContent(current_page);
					// These branches close the loading dialog themselves because return skips the
					// cancleDialog call after the switch.
					cancleDialog();
					return;
				default:
					// Any other success value still keeps the time and local record, then shows
					// the server message in dialog 2, whose confirm button finishes the activity.
					saveTime();
					saveResultToSDcard();
					showErrorDialog(renWuStatus.message, "信息获取失败");
					cancleDialog();
					return;
				}
			} else {
				// A null or "0" reply re-sends the same request. With checkNum going 0, 1, 2, at
				// most four requests go out counting the one from onClick. After that the answer
				// is saved locally and dialog 2 ends the session.
				if (checkNum < 3) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("student_id", userID);
					map.put("id", schoolrenwuID);
					getData_new(map, 371);
					checkNum++;
				} else {
					saveTime();
					saveResultToSDcard();
					message = "信息获取失败";
					inidialog(2);
					checkNum = 0;
				}
			}
			break;
		case 372:
			RenWuStatus status = (RenWuStatus) obj;
			if (status != null) {
				switch (status.success) {
				// On success the local record is written, the countdown stops, and the report
				// screen opens with the HTML and fromRwt=true while this activity finishes.
				case "1":
					saveResultToSDcard();
					html = status.getHtml();
					timer.cancel();
					Intent intent = new Intent(this,
							RenWuTaPkReportActivity.class);
					intent.putExtra("html", html);
					intent.putExtra("fromRwt", true);
					startActivity(intent);
					finish();
					cancleDialog();
					return;
				default:
					// A non-"1" reply is not retried; only a null reply triggers the retry branch
					// below.
					showErrorDialog(status.message, "信息获取失败");
					cancleDialog();
					return;
				}
			} else {
				// The 371 path uses the same checkNum. Each retry rebuilds and re-sends the whole
				// report payload through getReport.
				if (checkNum < 3) {
					getReport();
					checkNum++;
				} else {
					message = "信息获取失败";
					inidialog(2);
					checkNum = 0;
				}
			}
			break;
		}
		// Reached only through break paths, so the loading dialog closes after every reply that
		// did not return early.
		cancleDialog();
	}

	/**
	 * Works in two steps: the type code string maps to an index, and the index picks a view class.
	 * Each view gets a tag that saveAnswer later finds with findViewWithTag, so the tag strings in
	 * both methods must match.
	 */
	public void ChangeContent(int position) {
		int i;
		KnowledgeDto knowledgeDto = mKnowledgeDtoList.get(position);
		questionType = knowledgeDto.getQuestion_type();

		// Cleared so that a single-choice pick from the previous question does not count for this
		// one.
		complete = false;

		rlMiddle.removeAllViews();
		switch (questionType) {
		case "1":
			i = 0;
			break;
		case "19":
			i = 2;
			break;
		case "22":
			i = 3;
			break;
		case "2":
			i = 1;
			break;
		case "3":
			i = 4;
			break;
		case "4":
			i = 5;
			break;
		case "24":
			i = 6;
			break;
		case "25":
			i = 7;
			break;
		case "26":
			i = 8;
			break;
		case "27":
			i = 9;
			break;
		case "13":
			i = 10;
			break;
		case "14":
			i = 11;
			break;
		case "20":
			i = 12;
			break;
		case "21":
			i = 13;
			break;
		case "28":
			i = 14;
			break;
		case "29":
			i = 15;
			break;
		// An unknown code matches no case in the next switch, so the middle area stays empty;
		// saveAnswer has no case for it either and returns true.
		default:
			i = -1;
		}
		switch (i) {
		case 0:
			MySingleParent mySingleParent = new MySingleParent(mContext,
					knowledgeDto, "1");
			mySingleParent.setTag("mysingleparent");
			rlMiddle.addView(mySingleParent);
			break;
		case 2:
		case 3:
		case 1:
			MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext,
					knowledgeDto);
			multFillSubmit2.setTag("MultFillSubmit2");
			// Each view's own submit button is hidden, so answers are only collected when the
			// activity's next or finish button is pressed.
			multFillSubmit2.setBtnVisibility(View.GONE);
			rlMiddle.addView(multFillSubmit2);
			break;
		case 4:
			JudgeParent judgeParent = new JudgeParent(mContext, knowledgeDto);
			judgeParent.setTag("judgeparent");
			judgeParent.setBtnVisibility(View.GONE);
			rlMiddle.addView(judgeParent);
			break;
		case 10:
		case 11:
			All_Blank all_blank = new All_Blank(mContext, knowledgeDto);
			all_blank.setTag("all_blank");
			all_blank.setBtnVisibility(View.GONE);
			rlMiddle.addView(all_blank);
			break;
		case 12:
			Video video = new Video(mContext, knowledgeDto);
			video.setBtnVisibility(View.GONE);
			video.setTag("video");
			rlMiddle.addView(video);
			break;
		case 13:
			Audio audio = new Audio(mContext, knowledgeDto);
			audio.setBtnVisibility(View.GONE);
			audio.setTag("audio");
			rlMiddle.addView(audio);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			MyBlankParent myBlankParent = new MyBlankParent(mContext,
					knowledgeDto, "4");
			myBlankParent.setTag("myblankparent");
			myBlankParent.setBtnVisibility(View.GONE);
			rlMiddle.removeAllViews();
			rlMiddle.addView(myBlankParent);
			break;
		case 14:
		case 15:
			MyDoubleParent myDoubleParent = new MyDoubleParent(mContext,
					knowledgeDto);
			myDoubleParent.setBtnVisibility(View.GONE);
			myDoubleParent.setTag("myDoubleParent");
			rlMiddle.addView(myDoubleParent);
			break;
		}

	}

	/**
	 * A click is handled only when Utils.isFastClick returns false. Next validates and then waits
	 * for the 371 reply before stamping time or changing page. Finish stamps the time at once
	 * because getReport reads the current question's time.
	 */
	public void onClick(View view) {
		if (!Utils.isFastClick()) {
			switch (view.getId()) {
			case R.id.btn_renwuta_pk_next:
				if (saveAnswer()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("student_id", userID);
					map.put("id", schoolrenwuID);
					getData_new(map, 371);
					getFinishNum();
				}
				break;
			case R.id.btn_renwuta_pk_finish:
				if (saveAnswer()) {
					saveTime();
					getReport();
				}
				break;
			}
		}
	}

	// 处理单选题返回的答案
	public void onSingleClick(View v) {
		// Finds the view by the tag ChangeContent gave to type "1", stores the chosen answer and
		// result on the current question, and marks it complete.
		MySingleParent mySingleParent = (MySingleParent) rlMiddle
				.findViewWithTag("mysingleparent");
		EnglishAnswer englishAnswer = mySingleParent.onClickForAnswer(v);
		mKnowledgeDtoList.get(current_page).setAnswer(
				englishAnswer.getAnswer());
		mKnowledgeDtoList.get(current_page).setResult(
				englishAnswer.getResult());
		complete = true;
	}

	public void onJudgeSubmitClick(View v) {

	}

	/**
	 * Returns true once the on-screen answer has been copied into mKnowledgeDtoList. It returns
	 * false after dialog 3 (unanswered, dismiss only) or dialog 8 (Utils.isTrueAnswer returned "",
	 * and confirm finishes the activity). A type without a case returns true and saves nothing.
	 */
	private boolean saveAnswer() {
		switch (questionType) {
		case "1":
			// 单选题
			if (!complete) {
				inidialog(3);
				return false;
			}
			break;
		case "19":
		case "2":
		case "22":
			// An exception here is only printed; control then reaches return true with nothing
			// stored for this question.
			try {
				MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
						.findViewWithTag("MultFillSubmit2");
				EnglishAnswer englishAnswer = multFillSubmit2
						.onMultSubmitClick2();
				if (englishAnswer == null
						|| englishAnswer.getAnswer() == null
						|| "".equals(englishAnswer.getAnswer())) {
					inidialog(3);
					return false;
				} else {
					// All three types in this group are checked with type "2".
					if ("".equals(Utils.isTrueAnswer("2",
							englishAnswer.getAnswer()))) {
						inidialog(8);
						return false;
					}
					mKnowledgeDtoList.get(current_page).setAnswer(
							englishAnswer.getAnswer());
					mKnowledgeDtoList.get(current_page).setResult(
							englishAnswer.getResult());
					Log.d("RenWuTaPKActivity", "多选题答案:" + englishAnswer.getAnswer());
					Log.d("RenWuTaPKActivity", "多选题结果:" + englishAnswer.getResult());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "3":
			// 判断题
			try {
				JudgeParent judgeParent = (JudgeParent) rlMiddle
						.findViewWithTag("judgeparent");
				EnglishAnswer englishAnswer = judgeParent.getEnglishAnswer();
				// Here only an empty answer string counts as unanswered.
				if ("".equals(englishAnswer.getAnswer())) {
					inidialog(3);
					return false;
				}
				if ("".equals(Utils.isTrueAnswer("3",
						englishAnswer.getAnswer()))) {
					inidialog(8);
					return false;
				}
				mKnowledgeDtoList.get(current_page).setAnswer(
						englishAnswer.getAnswer());
				mKnowledgeDtoList.get(current_page).setResult(
						englishAnswer.getResult());
				Log.d("RenWuTaPKActivity", "单选题答案:" + englishAnswer.getAnswer());
				Log.d("RenWuTaPKActivity", "单选题结果:" + englishAnswer.getResult());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "4":
		case "24":
		case "25":
		case "26":
		case "27":
			MyBlankParent myBlankParent = (MyBlankParent) rlMiddle
					.findViewWithTag("myblankparent");
			EnglishAnswer englishAnswer = myBlankParent.getEnglishAnswer();
			// Fill-in types rely on the view's own getComplete flag to decide whether every blank
			// is filled.
			if (!englishAnswer.getComplete()) {
				inidialog(3);
				return false;
			}

			mKnowledgeDtoList.get(current_page).setAnswer(
					englishAnswer.getAnswer());
			mKnowledgeDtoList.get(current_page).setResult(
					englishAnswer.getResult());
			Log.d("RenWuTaPKActivity", "填空题答案:" + englishAnswer.getAnswer());
			Log.d("RenWuTaPKActivity", "填空题结果:" + englishAnswer.getResult());
			break;
		// setAnswerToSub shows a dialog for an incomplete or rejected answer and leaves subSaved
		// false. saveAnswer then returns false for these types.
		case "13":
		case "14":
			All_Blank all_blank = (All_Blank) rlMiddle
					.findViewWithTag("all_blank");
			List<EnglishAnswer> englishAnswerList = all_blank
					.getEnglishAnswerList();
			setAnswerToSub(englishAnswerList);
			if (!subSaved) {
				return false;
			}
			break;
		case "20":
			Video video = (Video) rlMiddle.findViewWithTag("video");
			List<EnglishAnswer> englishAnswerList2 = video
					.getEnglishAnswerList();
			setAnswerToSub(englishAnswerList2);
			if (!subSaved) {
				return false;
			}
			break;
		case "21":
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			List<EnglishAnswer> englishAnswerList3 = audio
					.getEnglishAnswerList();
			// Playback stops before the answers are checked, so it stops even when the answer is
			// then rejected.
			Player player = audio.getPlayer();
			player.stop();
			setAnswerToSub(englishAnswerList3);
			if (!subSaved) {
				return false;
			}
			break;
		case "28":
		case "29":
			MyDoubleParent myDoubleParent = (MyDoubleParent) rlMiddle
					.findViewWithTag("myDoubleParent");
			List<EnglishAnswer> mEnglishAnswers = myDoubleParent
					.getmEnglishAnswers();
			// Needs a non-null list and a complete view. Each sub-answer is checked against the
			// type of the sub-question at the same index, then copied by index. The parent result
			// comes from the view's overall getResult.
			if (mEnglishAnswers != null && myDoubleParent.getComplete()) {
				for (int i = 0; i < mEnglishAnswers.size(); i++) {
					if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList
							.get(current_page).getEnglishSubList().get(i)
							.getQuestion_type(), mEnglishAnswers.get(i)
							.getAnswer()))) {
						inidialog(8);
						return false;
					}
				}
				for (int i = 0; i < mKnowledgeDtoList.get(current_page)
						.getEnglishSubList().size(); i++) {
					mKnowledgeDtoList.get(current_page).getEnglishSubList()
							.get(i).setAnswer(mEnglishAnswers.get(i).getAnswer());
					mKnowledgeDtoList
							.get(current_page)
							.getEnglishSubList()
							.get(i)
							.setResult(
									mEnglishAnswers.get(i).getResult());
					Log.d("RenWuTaPKActivity",
							"二级题答案" + i + ":" + mEnglishAnswers.get(i).getAnswer());
					Log.d("RenWuTaPKActivity",
							"二级题结果" + i + ":" + mEnglishAnswers.get(i).getResult());
				}
				mKnowledgeDtoList.get(current_page).setResult(
						myDoubleParent.getResult());
				Log.d("RenWuTaPKActivity",
						"二级题总结果:" + myDoubleParent.getResult());
			} else {
				inidialog(3);
				return false;
			}

			break;
		}
		return true;
	}

	/**
	 * Example: timeBefore 300 and timeNow 240 store "60" on the current question and move
	 * timeBefore to 240, so the next question is timed from there. With an empty list only
	 * timeBefore moves.
	 */
	private void saveTime() {
		Log.d("RenWuTaPKActivity", "记录做题时间:" + (timeBefore - timeNow));
		if (mKnowledgeDtoList != null && mKnowledgeDtoList.size() != 0) {
			mKnowledgeDtoList.get(current_page).setTime(
					"" + (timeBefore - timeNow));
		}
		timeBefore = timeNow;
	}

	/**
	 * Works in three passes: are all answers complete, does each pass isTrueAnswer for its
	 * sub-question type, and then copy them. The copy loop is bounded by the sub-question list and
	 * reads the answer list at the same positions, so that list needs at least as many entries.
	 */
	private void setAnswerToSub(List<EnglishAnswer> englishAnswerList) {
		subSaved = false;
		// This local variable shadows the field of the same name; the field is left unchanged.
		boolean complete = true;
		for (int i = 0; i < englishAnswerList.size(); i++) {
			if (!englishAnswerList.get(i).getComplete()) {
				complete = false;
				break;
			}
		}
		if (complete) {
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList
						.get(current_page).getEnglishSubList().get(i)
						.getQuestion_type(), englishAnswerList.get(i)
						.getAnswer()))) {
					inidialog(8);
					return;
				}
			}
			for (int i = 0; i < mKnowledgeDtoList.get(current_page)
					.getEnglishSubList().size(); i++) {
				mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i)
						.setAnswer(englishAnswerList.get(i).getAnswer());
				mKnowledgeDtoList
						.get(current_page)
						.getEnglishSubList()
						.get(i)
						.setResult(
								englishAnswerList.get(i).getResult());
				Log.d("RenWuTaPKActivity",
						"带小题答案" + i + ":" + englishAnswerList.get(i).getAnswer());
				Log.d("RenWuTaPKActivity",
						"带小题结果" + i + ":" + englishAnswerList.get(i).getResult());
			}
			subSaved = true;
		} else {
			inidialog(3);
		}
	}

	private void getReport() {
		// With no bundle or no questions, a network toast appears and nothing is sent.
		if (mBundle == null || mKnowledgeDtoList == null
				|| mKnowledgeDtoList.size() == 0) {
			showToast("网络异常,请检查设备是否已连接网络");
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("taskid", schoolrenwuID);
		map.put("userID", userID);
		map.put("course", mBundle.getString("course_no"));
		map.put("biaoti", mBundle.getString("biaoti"));
		map.put("BookID", mBundle.getString("book_id"));
		map.put("ZhangID", mBundle.getString("zhang_id"));
		map.put("JieID", mBundle.getString("jie_id"));
		// Total time used is measured from the session start, for example timeAll 300 and timeNow
		// 120 give "180".
		map.put("usetime", timeAll - timeNow + "");
		JSONArray list = new JSONArray();
		// Entries run from 0 through current_page inclusive, so finishing on the third question
		// (current_page 2) sends three.
		for (int i = 0; i < current_page + 1; i++) {
			JSONArray list_sub = new JSONArray();
			JSONObject object = new JSONObject();
			try {
				object.put("qid", mKnowledgeDtoList.get(i).getExerciseId());
				object.put("parentid", mKnowledgeDtoList.get(i).getParent_id());
				object.put("answer", mKnowledgeDtoList.get(i).getAnswer());
				// "1" only when the result is exactly "1", otherwise "0", including a null result.
				object.put("true", "1".equals(mKnowledgeDtoList.get(i)
						.getResult()) ? "1" : "0");
				object.put("usetime", mKnowledgeDtoList.get(i).getTime());
				object.put("df", mKnowledgeDtoList.get(i)
						.getDefficulty_level());
				JSONObject sub_Object;
				// Sub-question entries are built only for types 13, 14, 20 and 21; other types
				// send an empty "list". A sub-entry's "true" carries the raw result string.
				switch (mKnowledgeDtoList.get(i).getQuestion_type()) {
				case "13":
				case "14":
				case "20":
				case "21":
					// 带小题
					for (int j = 0; j < mKnowledgeDtoList.get(i)
							.getEnglishSubList().size(); j++) {
						EnglishSub englishSub = mKnowledgeDtoList.get(i)
								.getEnglishSubList().get(j);
						sub_Object = new JSONObject();
						sub_Object.put("qid", englishSub.getId());
						sub_Object.put("parentid", mKnowledgeDtoList.get(i)
								.getExerciseId());
						sub_Object.put("answer", englishSub.getAnswer());
						sub_Object.put(
								"true",
								englishSub.getResult()
						);
						sub_Object.put("df", englishSub.getDf());
						list_sub.put(sub_Object);
					}
					break;
				default:
				}
				// list_sub is created for each question entry, so it holds only that question's
				// sub-answers.
				object.put("list", list_sub);
				list.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		map.put("list", list);
		getData_new(map, 372);
	}

	/**
	 * Builds one record for the current question, adds an image list and userID, stores it through
	 * Utils.writeInfo under "answer_map", then calls sendResultToDangAnGuan. Any exception goes to
	 * dialog 2, which finishes the activity.
	 */
	private void saveResultToSDcard() {
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject tmpparams = new JSONObject();
			tmpparams.put("type", "4");
			tmpparams.put("userID", userID);
			tmpparams.put("exerciseId", mKnowledgeDtoList.get(current_page)
					.getExerciseId());
			tmpparams.put("bookid", mBundle.getString("book_id"));
			tmpparams.put("answer", mKnowledgeDtoList.get(current_page)
					.getAnswer());
			// The result is "1" or "2" only when fenlei is "1", otherwise empty. A null result
			// throws on equals, and the catch below shows dialog 2.
			if ("1".equals(mKnowledgeDtoList.get(current_page).getFenlei())) {
				tmpparams.put(
						"result",
						mKnowledgeDtoList.get(current_page).getResult()
								.equals("1") ? "1" : "2");
			} else {
				tmpparams.put("result", "");
			}
			tmpparams.put("zhangid", mBundle.getString("zhang_id"));
			tmpparams.put("jieid", mBundle.getString("jie_id"));
			tmpparams.put("course_id", mBundle.getString("course_no"));
			tmpparams.put("kids", mKnowledgeDtoList.get(current_page)
					.getKnowledge_id());
			tmpparams.put("df", mKnowledgeDtoList.get(current_page)
					.getDefficulty_level());
			tmpparams.put("fenlei", mKnowledgeDtoList.get(current_page)
					.getFenlei());
			// A non-numeric type code throws NumberFormatException and lands in the catch.
			// Compound types replace the result: RESULT_RIGHT only if every entry in
			// getEnglishAnswerList is RESULT_RIGHT, otherwise RESULT_WRONG.
			switch (Integer.parseInt(mKnowledgeDtoList.get(current_page)
					.getQuestion_type())) {
			case 13:
			case 14:
			case 20:
			case 21:
			case 28:
			case 29:
				String result = Const.RESULT_RIGHT;
				for (int i = 0; i < mKnowledgeDtoList.get(current_page)
						.getEnglishAnswerList().size(); i++) {
					if (!Const.RESULT_RIGHT.equals(mKnowledgeDtoList.get(current_page)
							.getEnglishAnswerList().get(i).getResult())) {
						result = Const.RESULT_WRONG;
						break;
					}
				}
				tmpparams.put("result", result);
				tmpparams.put("answer", "");
				JSONArray array_sub = new JSONArray();
				List<EnglishAnswer> answerList = mKnowledgeDtoList.get(
						current_page).getEnglishAnswerList();
				for (int i = 0; i < answerList.size(); i++) {
					JSONObject obj_sub = new JSONObject();
					if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList
							.get(current_page).getEnglishSubList().get(i)
							.getQuestion_type(), answerList.get(i).getAnswer()))) {
						// A rejected sub-answer shows dialog 8 and returns before anything is
						// written or sent.
						inidialog(8);
						return;
					}
					obj_sub.put("answer", answerList.get(i).getAnswer());
					obj_sub.put("df", "");
					obj_sub.put("parentID", mKnowledgeDtoList.get(current_page)
							.getExerciseId());
					obj_sub.put("id", answerList.get(i).getExerciseId());
					obj_sub.put("kids", "");
					obj_sub.put("kid", "");
					obj_sub.put("getscore", "0");
					obj_sub.put("score", "0");
					obj_sub.put("fenlei",
							mKnowledgeDtoList.get(current_page)
									.getEnglishSubList().get(i).getFenlei());
					obj_sub.put("AsScore", "0");
					obj_sub.put("exerciseId", answerList.get(i)
							.getExerciseId());
					obj_sub.put("pid", "");
					obj_sub.put("result", "1".equals(answerList.get(i)
							.getResult()) ? "1" : "0");
					array_sub.put(obj_sub);
				}
				tmpparams.put("sub_list", array_sub);
				break;
			default:
			}
			jsonArray.put(tmpparams);
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", jsonArray);
			JSONArray imgArray = new JSONArray();
			// The image list covers every loaded question, not only the current one.
			for (KnowledgeDto dto : mKnowledgeDtoList) {
				if(!"10000".equals(dto.getImg())) {
					JSONObject object11 = new JSONObject();
					object11.put("qid",dto.getExerciseId());
					object11.put("imgPath",dto.getImg());
					imgArray.put(object11);
				}
			}
			tmpmap.put("imgArray", imgArray);
			Utils.writeInfo(this, "answer_map", tmpmap, true);
			sendResultToDangAnGuan();// 存答题结果到档案馆
		} catch (Exception e) {
			message = "信息获取失败";
			inidialog(2);
		}
	}

	@Override
	protected void onPause() {
		// Stopping the timer here keeps the countdown from running while the screen is hidden;
		// timeNow keeps its value for onResume.
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held Back key opens the exit dialog. The Back key is consumed
		// here and not passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showErrorDialog(String myMessage, String errorMessge) {
		// The server text is used when present; the fallback is used when it is null or empty.
		if (myMessage == null || "".equals(myMessage)) {
			message = errorMessge;
		} else {
			message = myMessage;
		}
		inidialog(2);
	}

	/** 对话框 **/
	public void inidialog(int type) {
		// The dialog is built on this activity when it is on top, otherwise on the activity
		// MainService returns for the top activity's name.
		Activity activity;
		if (Utils.isTopActivy(this)) {
			activity = this;
		} else {
			activity = MainService.getActivityByName(Utils.getTopActivity(this));
		}
		MyDialog my = new MyDialog(activity);
		my.setTitle(this.getResources().getString(R.string.notice));
		// Types 2, 8 and 17 finish the activity on confirm, type 3 only dismisses, and type 1
		// offers confirm (finish) and cancel.
		switch (type) {
		case 2:
			my.setMessage(message);
			my.setNegativeButtonGone();
			my.setPositiveButton(this.getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		case 3:
			my.setMessage(this.getResources().getString(R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(this.getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case 1:
			// 退出确认的弹框
			my.setMessage(this.getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(this.getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			my.setNegativeButton(this.getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case 8:
			my.setMessage(this.getResources().getString(R.string.error_answer));
			my.setNegativeButtonGone();
			my.setPositiveButton(this.getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		case 17:
			my.setMessage(this.getResources().getString(R.string.pk_over));
			my.setNegativeButtonGone();
			my.setPositiveButton(this.getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		my.setMessageSize(18);
		// The dialog cannot be cancelled, so only its buttons close it.
		my.setCancelable(false);
		my.show();
	}
}

/*
 * Runs a question-by-question session. initData requests the first question as request type 10 or
 * 16, depending on Const.CURRENT_SOURCE, and refresh receives each reply and builds one of four
 * question views inside rlZhishidian. Each view's submit handler fills AnswerClass, and
 * submitSingle stores it locally, then asks for the next question with the answer and its
 * right/wrong flag. When a reply has success "2", refresh sends request 12, then report request 13
 * or 22 with the elapsed seconds, and finally opens ZhenduanReportShareActivity. request_map and
 * request_int keep a copy of the latest request so that failed replies can be resent unchanged.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//知识点
public class ZhishidianActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Host for the dialog built in inidialog: this activity, or whichever activity is on top when
	 * this one is not.
	 */
	Activity activity;
	private MyDialog alertDialog;
	private KnowledgeDto kdto;
	private String question_type;
	private WebView mwbContent;
	/**
	 * Static, so the count is shared by all instances of this activity; the shown code only ever
	 * increments it, in submitSingle.
	 */
	private static int submitSingle_num = 0;
	private RelativeLayout rlZhishidian;
	/**
	 * Answer for the current question, filled by the question view's submit handler; refresh
	 * resets it to a wrong, empty answer for each new question.
	 */
	private EnglishAnswer AnswerClass;
	/**
	 * refresh dismisses the progress dialog at its end only when this is true; branches that send
	 * a follow-up request set it false so the dialog stays up.
	 */
	private boolean isProgressDialogShow = false;
	/**
	 * Copy of the most recent request's parameters; refresh resends it with request_int on a
	 * failed reply.
	 */
	private HashMap<String, String> request_map = new HashMap<String, String>();
	private int request_int = 0;
	/**
	 * First comma-separated part of the exam code from the latest question; it is sent with the
	 * report and behaviour requests.
	 */
	private String did;
	private int num = 0;
	private int request_retain_yiguan_startexam1 = 0;
	/**
	 * Resend counter for request 16 when the reply is null; refresh allows at most five resends
	 * before showing dialog 2.
	 */
	private int request_retain_yiguan_startexam2 = 0;
	/**
	 * Resend counter for request 12; resets to 0 each time request 12 is first sent.
	 */
	private int request_retain_yiguan_setstuchapters = 0;
	private int request_retain_yiguan_sendexerciseresultlist = 0;
	private String kid;
	/**
	 * StartTime is set in initData and StopTime when request 12 succeeds; their difference, in
	 * whole seconds, is the "time" sent with the report.
	 */
	private long StartTime, StopTime;// 开始时间戳,结束时间戳用于判断答题花费时间
	private String activityName;
	private Boolean hasChecked = false;
	private int count = 5;
	private int httpType = 0;
	private String answer_num;

	/**
	 * The layout must be set before initView, because initView looks up rlzhishidian; initData
	 * then sends the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		initView();
		initData();
	}

	/**
	 * The title image is set only for the two known sources. The back button opens the quit
	 * confirmation (dialog 1) instead of finishing at once.
	 */
	private void initView() {
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			setMimgTitle(R.drawable.title_zhishidian);
		} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
			setMimgTitle(R.drawable.title_kaodian);
		}
		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inidialog(1, "");
			}
		});
	}

	/**
	 * Builds the first-question request with empty examCode, lastQid and answer fields and df "2".
	 * Any source other than ZHISHIDIAN goes down the kaodianID branch with type 16, even though
	 * initView checks KAODIAN explicitly.
	 */
	private void initData() {
		activityName = getIntent().getStringExtra("activityName");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.HUIYIGUAN_SUBJECT);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("bookID", "");
		map.put("bookID2", Const.HUIYIGUAN_BOOKID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("df", "2");
		map.put("examCode", "");
		map.put("lastQid", "");
		map.put("lastType", "");
		map.put("last_answer", "");
		Log.i("MY", "YIGUAN_STARTEXAM1 传递完参数");
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			isProgressDialogShow = false;
			map.put("kid", Const.HUIYIGUAN_ORDER_ID);
			// The copy is made before sending so that a retry in refresh resends these exact
			// parameters.
			catchQuestDataMap(request_map, map);
			request_int = 10;
			request_retain_yiguan_startexam1 = 0;
			getData(map, 10);
		} else {
			isProgressDialogShow = false;
			map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
			Log.i("======", "传递到zhishidianActivity里的："+Const.HUIYIGUAN_SECTION_ID);
			catchQuestDataMap(request_map, map);
			request_int = 16;
			request_retain_yiguan_startexam2 = 0;
			getData(map, 16);
		}
		// Timing starts once the first request has been sent, not when the first question is
		// shown.
		StartTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * A fast click only shows a toast. If the view returns no answer, it is turned into a wrong,
	 * empty answer and still submitted; the other submit handlers show dialog 6 instead.
	 */
	public void onSingleClick(View v) {
		MySingleParent mySingleParent = (MySingleParent) rlZhishidian
				.findViewWithTag("mysingleparent");
		if (Utils.isFastClick()) {
			showToast("请不要过快点击!");
		} else {
			AnswerClass = new EnglishAnswer();
			AnswerClass = mySingleParent.onClickForAnswer(v);
			if (AnswerClass == null) {
				AnswerClass = new EnglishAnswer();
				AnswerClass.setResult(Const.RESULT_WRONG);
				AnswerClass.setAnswer("");
			}
			submitSingle();
		}
	}

	/**
	 * Fast clicks are ignored silently. A null or empty answer shows dialog 6 and nothing is
	 * submitted.
	 */
	public void onMultSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian
					.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			if (AnswerClass == null || AnswerClass.getAnswer() == null
					|| "".equals(AnswerClass.getAnswer())) {
				inidialog(6, "");
			} else {
				submitSingle();
			}
		}
	}

	/**
	 * An answer that reports itself as incomplete shows dialog 6 instead of being submitted.
	 */
	public void onBlankSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian
					.findViewWithTag("myblankparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = myBlankParent.getEnglishAnswer();
			if (!AnswerClass.getComplete()) {
				inidialog(6, "");
			} else {
				submitSingle();
			}
		}
	}

	/**
	 * An empty answer string shows dialog 6; any other answer is submitted.
	 */
	public void onJudgeSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			JudgeParent judgeParent = (JudgeParent) rlZhishidian
					.findViewWithTag("judgeparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = judgeParent.getEnglishAnswer();
			if ("".equals(AnswerClass.getAnswer())) {
				inidialog(6, "");
			} else {
				submitSingle();
			}
		}
	}

	/**
	 * param[0] is the request type passed to getData and param[1] is the parsed reply, whose class
	 * depends on the type.
	 */
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		// Question reply: success "1" either shows a new question or, when exerciseId is "0", asks
		// again using the returned examCode and lastQid. Success "2" ends the session, "3" shows
		// dialog 8, and anything else, or a null reply, shows dialog 2.
		case 10:
			isProgressDialogShow = true;
			kdto = (KnowledgeDto) obj;
			if (kdto != null) {
				if ("1".equals(kdto.getSuccess())) {
					if (AnswerClass == null) {
						AnswerClass = new EnglishAnswer();
					}
					// Resetting here means a submit with nothing chosen is recorded as a wrong,
					// empty answer.
					AnswerClass.setResult(Const.RESULT_WRONG);
					AnswerClass.setAnswer("");
					if (!kdto.getExerciseId().equals("0")) {
						sendResultToDangAnGuan();
						// For example, an exam code of "123,456" gives did "123"; a code without a
						// comma is used whole.
						did = kdto.getExamCode().split("[,]")[0];
						question_type = kdto.getQuestion_type();
						// Only one question view is kept in the container, so findViewWithTag in
						// the submit handlers finds the current one.
						rlZhishidian.removeAllViews();
						isViewEnable();
						ChangeContent();
					} else {
						isProgressDialogShow = false;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("courseID", Const.HUIYIGUAN_SUBJECT);
						map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
						map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
						map.put("bookID", "");
						map.put("bookID2", Const.HUIYIGUAN_BOOKID);
						map.put("df", "");
						map.put("examCode", kdto.getExamCode());
						map.put("lastQid", kdto.getLastQid());
						map.put("lastType", "");
						map.put("last_answer", "");
						map.put("kid", Const.HUIYIGUAN_ORDER_ID);
						catchQuestDataMap(request_map, map);
						request_int = 10;
						request_retain_yiguan_startexam1 = 0;
						getData(map, 10);
						Log.i("bug", "303，YIGUAN_STARTEXAM1 请求失败再次请求");
					}
				} else if ("2".equals(kdto.getSuccess())) {
					isProgressDialogShow = false;
					sendResultToDangAnGuan();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("bookID", Const.HUIYIGUAN_BOOKID);
					map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
					catchQuestDataMap(request_map, map);
					request_int = 12;
					request_retain_yiguan_setstuchapters = 0;
					getData(map, 12);
					HashMap<String, Object> m = new HashMap<String, Object>();
					try {
						JSONObject jo = new JSONObject();
						jo.put("kID", Const.HUIYIGUAN_ORDER_ID);
						jo.put("bookID", Const.HUIYIGUAN_BOOKID);
						jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
						jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
						jo.put("did", did);
						jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
						m.put("ids", jo);
						m.put("userType", "1");
						m.put("content", "");
						m.put("xname", Const.XINGWEI_ZHISHIDIAN);
						m.put("userID", userID);
						getData(m, 47);
						// When verificationUseful(3) returns "2", the stored count for 3 is
						// lowered by one, but only if it is above 0, so it stops at 0.
						String useful = verificationUseful(3);
						if (useful.equals("2")) {
							int laveCount = getUserLaveCount(3);
							if (laveCount > 0) {
								laveCount--;
								saveUserLaveCount(3, laveCount);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("3".equals(kdto.getSuccess())) {
					inidialog(8, getResources().getString(R.string.error_answer));
				} else {
					inidialog(2, "");
				}
			} else {
				inidialog(2, "");
			}
			break;
		// On success, stops the timer, sends report request 13 for ZHISHIDIAN or 22 for KAODIAN,
		// and starts httpTimerWork. On failure, it resends request_map; on the sixth failure the
		// flag stays true, so the progress dialog closes and no more requests go out.
		case 12:
			KnowledgeDto kdto2 = (KnowledgeDto) obj;
			isProgressDialogShow = true;
			if (kdto2 != null && "1".equals(kdto2.getSuccess())) {
				StopTime = System.currentTimeMillis();// 获取结束时间
				isProgressDialogShow = false;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				// Integer division, so 95,400 ms gives "95".
				map.put("time", (StopTime - StartTime) / 1000 + "");
				map.put("did", did);
				catchQuestDataMap(request_map, map);
				Const.HUIYIGUAN_DID = did;
				if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
					request_int = 13;
					getData(map, 13);
				} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
					request_int = 22;
					getData(map, 22);
				}
				httpTimerWork();
			} else {
				request_retain_yiguan_setstuchapters++;
				if (request_retain_yiguan_setstuchapters <= 5) {
					isProgressDialogShow = false;
					getData(request_map, request_int);
				}
			}
			break;
		case 47:
			Log.i("bug2", "行为知识点诊断！");
			break;
		// Same flow as case 10, with three differences: kid is taken from the question, a null
		// reply is resent up to five times, and unknown success codes show the server message in
		// dialog 34.
		case 16:
			isProgressDialogShow = true;
			kdto = (KnowledgeDto) obj;
			if (kdto != null) {
				if ("1".equals(kdto.getSuccess())) {
					if (AnswerClass == null) {
						AnswerClass = new EnglishAnswer();
					}
					AnswerClass.setResult(Const.RESULT_WRONG);
					AnswerClass.setAnswer("");
					if (!kdto.getExerciseId().equals("0")) {
						sendResultToDangAnGuan();
						did = kdto.getExamCode().split("[,]")[0];
						question_type = kdto.getQuestion_type();
						kid = kdto.getKnowledge_id();
						rlZhishidian.removeAllViews();
						isViewEnable();
						ChangeContent();
					} else {
						isProgressDialogShow = false;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("courseID", Const.HUIYIGUAN_SUBJECT);
						map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
						map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
						map.put("bookID", "");
						map.put("bookID2", Const.HUIYIGUAN_BOOKID);
						map.put("df", "");
						map.put("examCode", kdto.getExamCode());
						map.put("lastQid", kdto.getLastQid());
						map.put("lastType", "");
						map.put("last_answer", "");
						map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
						catchQuestDataMap(request_map, map);
						request_int = 16;
						request_retain_yiguan_startexam2 = 0;
						getData(map, 16);
						Log.i("bug", "303，YIGUAN_STARTEXAM2 请求失败再次请求");
					}
				} else if ("2".equals(kdto.getSuccess())) {
					isProgressDialogShow = false;
					sendResultToDangAnGuan();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("bookID", Const.HUIYIGUAN_BOOKID);
					map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
					catchQuestDataMap(request_map, map);
					request_int = 12;
					request_retain_yiguan_setstuchapters = 0;
					getData(map, 12);
					HashMap<String, Object> m = new HashMap<String, Object>();
					// Here the count is checked before request 48 is built. A negative count
					// breaks out of the switch, so request 48 is not sent, while a count of 0
					// still drops to -1.
					String useful = verificationUseful(3);
					if (useful.equals("2")) {
						int laveCount = getUserLaveCount(3);
						if (laveCount < 0) {
							break;
						}
						laveCount--;
						saveUserLaveCount(3, laveCount);
					}
					try {
						JSONObject jo = new JSONObject();
						jo.put("bookID", Const.HUIYIGUAN_BOOKID);
						jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
						jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
						jo.put("did", did);
						jo.put("courseID", Const.HUIYIGUAN_SUBJECT);
						m.put("ids", jo);
						m.put("userType", "1");
						m.put("content", "");
						m.put("xname", Const.XINGWEI_KAODIAN);
						m.put("platform", "3");
						m.put("userID", userID);
						getData(m, 48);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("3".equals(kdto.getSuccess())) {
					inidialog(8, getResources().getString(R.string.error_answer));
				} else {
					// An empty server message is replaced with the default text before dialog 34
					// is shown.
					if ("".equals(kdto.getMessage())) {
						kdto.setMessage("信息获取失败");
					}
					inidialog(34, kdto.getMessage());
				}
			} else {
				request_retain_yiguan_startexam2++;
				if (request_retain_yiguan_startexam2 <= 5) {
					isProgressDialogShow = false;
					getData(request_map, request_int);
				} else {
					inidialog(2, "");
				}
			}
			break;
		// Report reply. On success it cancels httpTimer, inserts "JS" before ".html" in the URL
		// (".../5.html" becomes ".../5JS.html"), opens the report screen and finishes this
		// activity.
		case 13:
		case 22:
			isProgressDialogShow = true;
			ReportDto rdto = (ReportDto) obj;
			if (rdto != null && "1".equals(rdto.success)) {
				httpTimer.cancel();
				num = 0;
				String htmlJS = rdto.getHtmlurl();
				String level = rdto.getLevel();
				int position = htmlJS.indexOf(".html");
				StringBuffer sb = new StringBuffer(htmlJS);
				sb.insert(position, "JS");
				htmlJS = sb.toString();
				Intent intent = new Intent(ZhishidianActivity.this,
						ZhenduanReportShareActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("html", htmlJS);
				intent.putExtra("did", did);
				intent.putExtra("fromTo", "2");
				intent.putExtra("level", level);
				startActivity(intent);
				finish();
			} else {
				// request_time is inherited; past 55, the network dialog 22 is shown, otherwise
				// showDialogForRepoet asks again.
				if (request_time > 55) {
					inidialog(22, "");
				} else {
					showDialogForRepoet();
				}
			}
			break;
		case 48:
			Log.i("bug2", "行为考点诊断！");
			break;
		}
		// Runs after every case, including the early break in case 16.
		if (progressDialog != null && progressDialog.isShowing()) {
			if (isProgressDialogShow) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Maps question_type "1", "2", "3" and "4" to a view and sets Const.CURRENT_QUESTION_TYPE to
	 * match. Each tag must match the one its submit handler looks up. Any other type adds no view.
	 */
	private void ChangeContent() {
		switch (question_type) {
		case "1":
			Const.CURRENT_QUESTION_TYPE = 1;
			MySingleParent mySingleParent = new MySingleParent(mContext, kdto,
					"1");
			mySingleParent.setTag("mysingleparent");
			rlZhishidian.addView(mySingleParent);
			break;
		case "2":
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto);
			multFillSubmit.setTag("multfillsubmit");
			rlZhishidian.addView(multFillSubmit);
			break;
		case "4":
			Const.CURRENT_QUESTION_TYPE = 4;
			MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto,
					"4");
			myBlankParent.setTag("myblankparent");
			myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
			rlZhishidian.addView(myBlankParent);
			break;
		case "3":
			Const.CURRENT_QUESTION_TYPE = 3;
			JudgeParent judgeParent = new JudgeParent(mContext, kdto);
			judgeParent.setTag("judgeparent");
			rlZhishidian.addView(judgeParent);
			break;
		}
	}

	/**
	 * @param map
	 *            需要转换的键值对
	 * @return 包含 list（只含 map 转成的 JSONObject 的 JSONArray）和 userID 的键值对
	 */
	public HashMap<String, Object> convertMap(HashMap<String, Object> map) {
		// Each value is cast to String, so a value of another type throws ClassCastException,
		// which the JSONException catch does not handle.
		JSONObject params2 = new JSONObject();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			String value = (String) map.get(name);
			try {
				params2.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray jsonArray = new JSONArray();
		try {
			// The result holds "list", a one-element array containing params2, plus the activity's
			// userID.
			jsonArray.put(0, params2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> tmpmap = new HashMap<String, Object>();
		tmpmap.put("list", jsonArray);
		tmpmap.put("userID", userID);
		return tmpmap;
	}

	/**
	 * 保存相关答案
	 */
	public void submitSingle() {
		// Saves the answer first, then builds the next-question request from the current
		// question's nextDf, examCode and lastQid. If Utils.isTrueAnswer yields an empty answer,
		// dialog 8 is shown and no request is sent.
		submitSingle_num++;
		saveResultMap();
		isProgressDialogShow = false;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.HUIYIGUAN_SUBJECT);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("bookID", "");
		map.put("bookID2", Const.HUIYIGUAN_BOOKID);
		map.put("df", kdto.getNextDf());
		map.put("examCode", kdto.getExamCode());
		map.put("lastQid", kdto.getLastQid());
		String answer = Utils.isTrueAnswer(question_type,
				AnswerClass.getAnswer());
		map.put("last_answer", answer);
		if ("".equals(answer)) {
			map.put("lastType", Const.LASTTYPE_WRONG);
			inidialog(8, getResources().getString(R.string.error_answer));
		} else {
			// lastType is LASTTYPE_RIGHT only when the result equals RESULT_RIGHT; every other
			// result counts as wrong.
			map.put("lastType", AnswerClass.getResult().equals(Const.RESULT_RIGHT)?Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG);
			Log.i("bug739", "402，AnswerClass.getAnswer()="+AnswerClass.getAnswer()+";"+"map="+map.toString());
			if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
				map.put("kid", Const.HUIYIGUAN_ORDER_ID);
				catchQuestDataMap(request_map, map);
				request_int = 10;
				request_retain_yiguan_startexam1 = 0;
				getData(map, 10);
			} else {
				map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
				catchQuestDataMap(request_map, map);
				request_int = 16;
				request_retain_yiguan_startexam2 = 0;
				getData(map, 16);
			}
		}
	}

	/**
	 * Writes one answer record under "answer_map" through Utils.writeInfo. An empty answer only
	 * marks AnswerClass as wrong and writes nothing. kids is the order id for ZHISHIDIAN and the
	 * question's knowledge id otherwise.
	 */
	private void saveResultMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("course_id", Const.HUIYIGUAN_SUBJECT);
		map.put("bookid", Const.HUIYIGUAN_BOOKID);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("exerciseId", AnswerClass.getExerciseId());
		map.put("type", "3");
		map.put("list", "");
		String answer = Utils.isTrueAnswer(question_type,
				AnswerClass.getAnswer());
		map.put("answer", answer);
		if ("".equals(answer)) {
			map.put("result", Const.RESULT_WRONG);
			AnswerClass.setAnswer(answer);
			AnswerClass.setResult(Const.RESULT_WRONG);
		} else {
			map.put("result", AnswerClass.getResult());
			Log.i("bug739", "提交答案 ,saveResultMap ="+AnswerClass.getResult());
			if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
				map.put("kids", Const.HUIYIGUAN_ORDER_ID);
			} else {
				map.put("kids", kdto.getKnowledge_id());
			}
			try {
				Utils.writeInfo(ZhishidianActivity.this, "answer_map",
						convertMap(map), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param type
	 *            dialog 的类型
	 * @param aMessage
	 *            需要显示的内容
	 */
	public void inidialog(int type, String aMessage) {
		// Every dialog is non-cancelable with message size 18. Types: 1 confirms quitting, 2
		// reports no data and finishes, 6 asks for an answer and only closes, 8 shows an error and
		// finishes, 22 retries the report, and 34 shows aMessage and finishes. Any other type
		// shows only the title.
		activity = this;
		if (!Utils.isTopActivy(this)) {
			activity = MainService.getActivityByName(Utils.getTopActivity(this));
		}
		MyDialog my = new MyDialog(activity);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		case 1:// 返回键触发
			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case 2:
			// An empty aMessage falls back to the default no-data text.
			if (aMessage.equals("")) {
				my.setMessage(getResources()
						.getString(R.string.areyousurenodata));
			} else {
				my.setMessage(aMessage);
			}
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		case 6:
			my.setMessage(getResources().getString(
					R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		case 8:
			my.setMessage(getResources().getString(R.string.error_answer));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButtonGone();
			break;
		case 22:
			my.setMessage(getResources().getString(R.string.msg_no_net));
			// The positive button gets an empty label here; what MyDialog shows for it is not in
			// this code.
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialogForRepoet();
				}
			});
			my.setNegativeButtonGone();
			break;
		case 34:
			my.setMessage(aMessage);
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			my.setNegativeButtonGone();
			break;
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	};

	/** 为点击返回键设计的方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 means a held back key opens only one dialog; returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			inidialog(1, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将HashMap的数据复制
	 */
	public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
		// Clears the destination, then copies every key and value of the source, with each key
		// converted by toString. Entries are copied by reference.
		if (mapDesc.size() > 0) {
			mapDesc.clear();
		}
		String key;
		Iterator it = mapSrc.keySet().iterator();
		while (it.hasNext()) {
			key = it.next().toString();
			mapDesc.put(key, mapSrc.get(key));
		}
	}
	
	/**
	 * Resends the report request from the current StartTime, StopTime and did, without updating
	 * request_map or request_int; the source decides whether it is type 13 or 22.
	 */
	@Override
	public void getRequestReport(){
		super.getRequestReport();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("time", (StopTime - StartTime) / 1000 + "");
		map.put("did", did);
		Const.HUIYIGUAN_DID = did;
		if(Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN){
			getData(map, 13);
		}else if(Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN){
			getData(map, 22);
		}
	}
}

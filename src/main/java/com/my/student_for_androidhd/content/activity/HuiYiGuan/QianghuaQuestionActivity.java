/*
 * Runs one practice question and reports the answer. initData requests type 33 with qid and the
 * shared did, adding courseID only for subject "07". refresh takes the first returned KnowledgeDto
 * and stores the list in Const.tiShengKdtoList. It then puts a tagged view for the question type
 * into rlZhishidian, or sends read questions and fenlei "2" blanks to YuWenStartExamActivity. Each
 * submit handler finds its view by tag, fills AnswerClass and calls submitSingle, which sends the
 * answer as type 11 and the right/wrong flag as type 34. A successful type 34 reply opens
 * QianghuaAnswerActivity and closes this screen.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianghuaQuestionActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlZhishidian;

	private String qid;
	private List<KnowledgeDto> knowledgeDtoList;
	private KnowledgeDto kdto;
	private String ExerciseID;
	private String courseID;
	private String question_type;
	private String fenlei;
	private String lastType; // “1”，正确；“2”，错误
	private EnglishAnswer AnswerClass;

	/**
	 * Holds the object returned by getInstance.
	 */
	private static QianghuaQuestionActivity mQianghuaInstance = null;

	/**
	 * Creates the instance with new on the first call, using double-checked locking on the class;
	 * later calls return the same object.
	 */
	public static QianghuaQuestionActivity getInstance() {
		if (mQianghuaInstance == null) {
			synchronized (QianghuaQuestionActivity.class) {
				if (mQianghuaInstance == null) {
					mQianghuaInstance = new QianghuaQuestionActivity();
				}
			}
		}
		return mQianghuaInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_question);

		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifen);

		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);

	}

	private void initData() {

		// The shared subject code is kept here but is sent with the request only when it is "07".
		courseID = Const.HUIYIGUAN_SUBJECT;
		qid = getIntent().getStringExtra("qid");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("did", Const.HUIYIGUAN_DID);
		map.put("qid", qid);
		if ("07".equals(courseID)) {
			map.put("courseID", courseID);
		}
		getData(map, 33);
		// The title back button goes through the same confirm-to-leave dialog as the back key.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				inidialog(1);
			}
		});
	}

	/**
	 * Left empty; answers arrive through the public on*Click handlers below.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 33: {
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) obj;
			// After this assignment the shared Const.tiShengKdtoList refers to the same list
			// object as knowledgeDtoList.
			Const.tiShengKdtoList.clear();
			Const.tiShengKdtoList = knowledgeDtoList;

			kdto = new KnowledgeDto();
			// An empty list throws here and is treated as no question, which shows notice 2 and
			// still dismisses the progress dialog.
			try {
				kdto = knowledgeDtoList.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				kdto = null;
			}
			if (kdto != null) {
				ExerciseID = kdto.getExerciseId();
				question_type = kdto.getQuestion_type();
				fenlei = kdto.getFenlei();

				rlZhishidian.removeAllViews();
				// Single, multi, judge and blank set Const.CURRENT_QUESTION_TYPE to 1, 2, 3 and 4
				// respectively; each added view's tag is the key its submit handler uses to find
				// it again.
				if (question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
					Const.CURRENT_QUESTION_TYPE = 1;
					MySingleParent mySingleParent = new MySingleParent(
							mContext, kdto, "1");
					mySingleParent.setTag("mysingleparent");
					rlZhishidian.addView(mySingleParent);
				} else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_MULTI)) {
					Const.CURRENT_QUESTION_TYPE = 2;
					MultFillSubmit multFillSubmit = new MultFillSubmit(
							mContext, kdto);
					multFillSubmit.setTag("multfillsubmit");
					rlZhishidian.addView(multFillSubmit);
				}

				else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
					// fenlei "1" shows the blank view here, "2" hands off to the exam screen, and
					// any other value adds no view.
					if ("1".equals(fenlei)) {
						Const.CURRENT_QUESTION_TYPE = 4;
						MyBlankParent myBlankParent = new MyBlankParent(
								mContext, kdto, "4");
						myBlankParent.setTag("myblankparent");
						myBlankParent
								.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
						rlZhishidian.addView(myBlankParent);
					}
					if ("2".equals(fenlei)) {
						// Finishing after the start leaves the exam screen in place of this one,
						// so back does not return here.
						Intent intent = new Intent(this,YuWenStartExamActivity.class);
						intent.putExtra("activityName","QianghuaQuestionActivity");
						startActivity(intent);
						finish();
					}
				}

				else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {
					Const.CURRENT_QUESTION_TYPE = 3;
					JudgeParent judgeParent = new JudgeParent(mContext, kdto);
					judgeParent.setTag("judgeparent");
					rlZhishidian.addView(judgeParent);
				} else if (question_type
						.equals(Const.QUESTION_TYPE_STRING_READ)) {
					Intent intent = new Intent(this,YuWenStartExamActivity.class);
					intent.putExtra("activityName","QianghuaQuestionActivity");
					startActivity(intent);
					finish();
				}
			} else {
				inidialog(2);
			}
			break;
		}
		case 34:{
			ReportDto rdto = (ReportDto) obj;
			// lastType was set by submitSingle before this request was sent. For a right answer it
			// holds Const.LASTTYPE_RIGHT, which is parsed to an int, and the answer screen shows
			// "right" only for 1.
			if (rdto.success.equals("1")) {
				
				Intent intent = new Intent(this,QianghuaAnswerActivity.class);
				intent.putExtra("true_or_false", Integer.parseInt(lastType));
				intent.putExtra("qid", ExerciseID);
				startActivity(intent);
				finish();
			} else {
				showToast(rdto.message);
			}
		}
		default:
			break;
		}
		// The progress dialog is dismissed after every reply, including the failure toast.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The clicked option view v is handed to the single-choice view, which returns the graded
	 * answer; a single-choice answer is submitted immediately, with no confirmation.
	 */
	public void onSingleClick(View v) {
		// 单项选择
		MySingleParent mySingleParent = (MySingleParent) rlZhishidian
				.findViewWithTag("mysingleparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = mySingleParent.onClickForAnswer(v);

		submitSingle();
	}

	public void onMultSubmitClick(View v) {
		// 多项选择
		MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian
				.findViewWithTag("multfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = multFillSubmit.onMultSubmitClick();
		// A null result from the multi view is sent as a wrong answer with an empty answer string,
		// so the submission still happens.
		if (AnswerClass == null) {
			AnswerClass = new EnglishAnswer();
			AnswerClass.setResult(Const.RESULT_WRONG);
			AnswerClass.setAnswer("");
		}

		submitSingle();
	}

	// 填空
	public void onBlankSubmitClick(View v) {
		MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian
				.findViewWithTag("myblankparent");
		AnswerClass = new EnglishAnswer();
		// 判卷结果
		AnswerClass = myBlankParent.getEnglishAnswer();
		// An empty blank answer shows notice 6, and nothing is sent.
		if (AnswerClass.getAnswer().equals("")) {
			inidialog(6);
		} else {
			submitSingle();
		}

	}

	public void onJudgeSubmitClick(View v) {
		// 判断
		JudgeParent judgeParent = (JudgeParent) rlZhishidian
				.findViewWithTag("judgeparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = judgeParent.getEnglishAnswer();
		submitSingle();
	}

	/**
	 * Sends two requests: type 11 stores the answer through convertMap, and type 34 reports tf.
	 * lastType must be assigned before the type 34 reply arrives, because refresh parses it there.
	 */
	public void submitSingle() {
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("course_id", Const.HUIYIGUAN_SUBJECT);
		map1.put("bookid", Const.HUIYIGUAN_BOOKID);
		map1.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map1.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map1.put("exerciseId", AnswerClass.getExerciseId());
		map1.put("type", "3");
		map1.put("answer", AnswerClass.getAnswer());
		map1.put("result", AnswerClass.getResult());
		// For the SOURCE_ZHISHIDIAN source, the kids value is the shared order id; otherwise it is
		// the current question's knowledge id.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			map1.put("kids", Const.HUIYIGUAN_ORDER_ID);
		} else {
			map1.put("kids", kdto.getKnowledge_id());
		}
		getData(convertMap(map1), 11);
		// Only Const.RESULT_RIGHT counts as right; any other result value is reported as wrong.
		if (AnswerClass.getResult().equals(Const.RESULT_RIGHT)) {
			lastType = Const.LASTTYPE_RIGHT;
		} else {
			lastType = Const.LASTTYPE_WRONG;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("qid", Const.HUIYIGUAN_QID);
		map.put("did", Const.HUIYIGUAN_DID);
		map.put("tf", lastType);
		Log.i("yuwen", "userID = " + userID + ";tf= " + lastType);
		getData(map, 34);
	}

	/**
	 * Puts every entry into one JSONObject at index 0 of a JSONArray stored under "list", with
	 * userID repeated at the top level. For example, {userID:u, answer:"A"} becomes
	 * {list:[{userID:u, answer:"A"}], userID:u}. An entry whose put throws JSONException is
	 * printed and left out.
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map) {
		JSONObject params2 = new JSONObject();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			String value = map.get(name);
			try {
				params2.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray jsonArray = new JSONArray();
		try {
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
	 * id 1 asks before leaving, with confirm closing the screen and cancel keeping it. id 2
	 * reports no data, and its only button closes the screen. id 6 reports an empty answer, and
	 * its only button just dismisses the dialog. Any other id shows only the title.
	 */
	public void inidialog(int id) {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));

		switch (id) {

		case 1:
			my.setMessage(getResources().getString(
					R.string.areyousurestopqianghua));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							QianghuaQuestionActivity.this.finish();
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
			my.setMessage(getResources().getString(R.string.areyousurenodata));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							QianghuaQuestionActivity.this.finish();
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
		default:
			break;
		}
		// The size, cancelable setting and show call apply to every id.
		my.setMessageSize(18f);

		my.setCancelable(false);
		my.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the key shows one dialog. The back key is consumed
		// here; super handles other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

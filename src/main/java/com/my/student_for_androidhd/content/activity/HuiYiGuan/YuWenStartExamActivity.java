/*
 * Runs a paged quiz. It loads a list of KnowledgeDto questions and shows one at a time in the
 * rlZhishidian container, using a view chosen by question_type and fenlei, and appends each
 * answered item to tempKdtoLIst. Each answer handler advances the 1-based current_page, then
 * either calls ChangeContent for the next item or submits once the page passes pagecount.
 * Questions come from Const.tiShengKdtoList or from request 312. refresh switches on the same
 * numeric codes that are passed to getData and getData_new. Much of the state is shared through
 * static fields of Const and of this class.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.All_Blank_YuWen;
import com.my.student_for_androidhd.content.view.MultFillSubmit;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.XieZuoSubmit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuWenStartExamActivity extends BaseActivity implements
		OnClickListener {
	private WebView mwbContent;
	private ReportDto reportInfo;
	private long StartTime;
	private long StopTime;

	private String fenlei = "";
	private List<KnowledgeDto> knowledgeDtoList;

	private EnglishAnswer AnswerClass;
	private String answer;
	private String lastType;
	public static EnglishSub tpEngSubItem;
	/**
	 * The question on screen. ChangeContent points it at the current element of knowledgeDtoList,
	 * so setters called on it change that list element. The answer handlers, the grading view and
	 * the 319 reply all read it.
	 */
	public static KnowledgeDto tempKdto;
	private int rbtnId;
	private RadioButton rbt;
	private Button btn_next;
	public static List<EnglishSub> tpEngSubList = new ArrayList<EnglishSub>();
	/**
	 * Answered items in answer order. Index i must line up with index i of jsonArrayResult,
	 * because getJsonArrayComm pairs them. It is created when the questions load, so it must exist
	 * before any answer handler runs.
	 */
	private List<KnowledgeDto> tempKdtoLIst;
	private RelativeLayout rlZhishidian;
	/**
	 * Holds the last output of getJsonArray. getJsonArrayComm reads its entries, so getJsonArray
	 * must run first.
	 */
	private JSONArray jsonArrayResult;
	private String activityName;
	private Button btnCloseBlank;
	private Button btnGoGrade;
	private Button btnCompleteGrade;
	private EditText et_answers;
	/**
	 * The writing-question view built by ChangeContent. The close button adds it back after
	 * fillInTheBlanks has replaced it.
	 */
	XieZuoSubmit myBlaksView;
	private RelativeLayout rlInputAnswerSinge;
	private int pagecount = 0;

	/**
	 * 1-based index of the question on screen. A value above pagecount means every question is
	 * answered. Example: with pagecount 3, the third answer raises it to 4, which triggers
	 * submission.
	 */
	private int current_page = 0;
	private int current_question_type = 0;
	/**
	 * This field hides the inherited constant of the same name, so both its uses here, as request
	 * code and as accepted result code, mean 0.
	 */
	public final int RESULT_OK = 0;
	/**
	 * Index of the blank whose input screen is open. onInputAnswerClick sets it and
	 * onActivityResult reads it, so only one open input screen can be tracked at a time.
	 */
	private int tag;
	/**
	 * Static, so it keeps its value across instances. When true, finishing a writing question
	 * sends requests 316 and 319 instead of the 313 report.
	 */
	public static boolean activityIsTisheng = false;
	Activity activity;
	WebView wb_TopicHtml;
	WebView wb_AnswerHtml;
	LinearLayout llPingFen;
	RadioGroup rgPingFen;
	private RadioGroup rg_btn;
	String us_answer;
	/**
	 * Set only by the 312 and 313 replies and never cleared here. Once either reply has arrived,
	 * every later refresh dismisses a showing progress dialog.
	 */
	private boolean isProgressDialogShow = false;

	private HashMap<String, String> request_map = new HashMap<String, String>();
	private int request_int = 0;

	private Boolean hasChecked = false;// 判断当前是否有选择答案项

	private String tempAnswer = "";// 临时存放的答案
	private int userScore = 0;
	private int topicScore = 0;
	private int scoring_average;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		// initView must run before initData: it finds rlZhishidian, which ChangeContent fills, and
		// initData may replace the title that initView set.
		initView();
		initData();
	}

	private void initView() {
		// The title is picked from the incoming source before CURRENT_SOURCE is overwritten with
		// SOURCE_YUWEN below, so this check must stay first.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			setMimgTitle(R.drawable.title_zhishidian);
		} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
			setMimgTitle(R.drawable.title_kaodian);
		} else {
			setMimgTitle(R.drawable.title_huiyiguan);
		}
		rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);
		// The back button asks for confirmation through dialog type 1, whose confirm button
		// finishes the activity.
		getMbtnBack().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inidialog(1, getResources().getString(R.string.areyousurestop));
			}
		});
		Const.CURRENT_SOURCE = Const.SOURCE_YUWEN;

	}

	/**
	 * Chooses the question source from the "activityName" extra. Any other value loads nothing and
	 * leaves the container empty.
	 */
	private void initData() {
		activityName = getIntent().getStringExtra("activityName");
		// Local path: takes questions already held in Const.tiShengKdtoList and shows the first
		// one at once, with no request.
		if ("QianghuaQuestionActivity".equals(activityName)) {
			Const.YUWEN_WHERE_FROM = "HYG";
			activityIsTisheng = true;
			setMimgTitle(R.drawable.title_tifen);
			tempKdtoLIst = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = Const.tiShengKdtoList;
			Const.knowledgeDtos = knowledgeDtoList;
			pagecount = knowledgeDtoList.size();
			current_page = 1;
			ChangeContent(current_page);
		}
		// Remote path: asks for questions with code 312 for course "07" and the stored chapter and
		// section. The reply arrives in refresh.
		if ("HuiYiGuanActivity".equals(activityName)) {
			activityIsTisheng = false;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", "07");
			map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
			map.put("mulu2", Const.HUIYIGUAN_SECTION_ID);
			getData(map, 312);
			StartTime = System.currentTimeMillis();
		}

	}

	/**
	 * Single-choice answer. A fast repeat click only shows a toast. Otherwise the current
	 * MySingleParent, found by its tag, supplies the answered item, and the page advances.
	 */
	public void onSingleClick(View v) {
		if (Utils.isFastClick()) {
			showToast("请不要过快点击!");
		} else {
			MySingleParent mySingleParent = (MySingleParent) rlZhishidian
					.findViewWithTag("mysingleparent");
			tempKdto = new KnowledgeDto();
			tempKdto = mySingleParent.getKdto(v);
			tempKdtoLIst.add(tempKdto);
			current_page++;
			if (current_page > pagecount) {
				sendExamForReport();
			} else {
				ChangeContent(current_page);
			}
		}
	}

	/**
	 * Multi-fill answer. A wrong result scores "0", and a right one copies the full score into
	 * score2. If the view returns no answer, the item is still appended unchanged and the page
	 * still advances.
	 */
	public void onMultSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian
					.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multFillSubmit.onMultSubmitClick();
			if (AnswerClass != null) {
				if (AnswerClass.getResult().equals(Const.RESULT_WRONG)) {
					tempKdto.setResult(Const.LASTTYPE_WRONG);
					tempKdto.setScore2("0");
				} else {
					tempKdto.setResult(Const.LASTTYPE_RIGHT);
					tempKdto.setScore2(tempKdto.getScore());
				}
				tempKdto.setAnswer(AnswerClass.getAnswer());
			}
			tempKdtoLIst.add(tempKdto);
			current_page++;
			if (current_page > pagecount) {
				sendExamForReport();
			} else {
				ChangeContent(current_page);
			}
		}
	}

	/**
	 * Same flow as onMultSubmitClick, but the answer comes from the MyBlankParent view used for
	 * fenlei "1" questions.
	 */
	public void onBlankSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian
					.findViewWithTag("myblankparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = myBlankParent.getEnglishAnswer();
			if (AnswerClass != null) {
				if (AnswerClass.getResult().equals(Const.RESULT_WRONG)) {
					tempKdto.setResult(Const.LASTTYPE_WRONG);
					tempKdto.setScore2("0");
				} else {
					tempKdto.setResult(Const.LASTTYPE_RIGHT);
					tempKdto.setScore2(tempKdto.getScore());
				}
				tempKdto.setAnswer(AnswerClass.getAnswer());
			}
			tempKdtoLIst.add(tempKdto);
			current_page++;
			if (current_page > pagecount) {
				sendExamForReport();
			} else {
				ChangeContent(current_page);
			}
		}
	}

	/**
	 * Receives results as (code, payload) pairs and switches on the code. Unknown codes fall
	 * through to the progress-dialog check at the end.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		// A failed cast or any other exception lands in the catch block. Both that and an empty
		// list show dialog type 2, whose only button finishes the activity.
		case 312:// 请求试题
			isProgressDialogShow = true;
			try {
				knowledgeDtoList = (List<KnowledgeDto>) obj;
				tempKdtoLIst = new ArrayList<KnowledgeDto>();
				Const.knowledgeDtos = knowledgeDtoList;
				if (knowledgeDtoList.size() > 0) {
					pagecount = knowledgeDtoList.size();
					current_page = 1;
					ChangeContent(current_page);
				} else {
					inidialog(2, "未请求到相关题目，请重新请求！");
				}

			} catch (Exception e) {

				inidialog(2, "信息获取失败，请重新获取！");
			}
			break;
		// Only logs. The payload is cast but not used.
		case 250:
			Log.i("yuwen", "行为知识点诊断！");
			ReportDto dto = (ReportDto) obj;

			break;
		// Report reply. A null payload means no report yet. After more than 55 tries it shows the
		// no-network dialog 22; otherwise it calls showDialogForRepoet.
		case 313:// 会议馆报告
			// 获取报告
			isProgressDialogShow = true;
			reportInfo = new ReportDto();
			reportInfo = (ReportDto) obj;
			if (reportInfo != null) {
				// State "1" is success: the timer started by sendExamForReport is cancelled, the
				// did is stored globally, results and a behaviour record are sent, and the share
				// screen replaces this one. Any other state shows error dialog 8, which finishes
				// on confirm.
				if ("1".equals(reportInfo.getState())) {
					httpTimer.cancel();
					Const.HUIYIGUAN_DID = reportInfo.getDid();
					sendExerciseResultList();
					SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHENDUAN, "",
							Utils.getYuwenXingweiJO(reportInfo.getDid()));
					Intent intent = new Intent(this,
							ZhenduanReportShareActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("html", reportInfo.getHtmlurl());
					intent.putExtra("did", reportInfo.getDid());
					intent.putExtra("fromTo", "2");
					intent.putExtra("level", reportInfo.getLevel());
					startActivity(intent);
					finish();
					Log.i("yuwen", "hyghtml= " + reportInfo.getHtmlurl()
							+ "; did= " + reportInfo.getDid());

				} else {
					inidialog(8,
							getResources().getString(R.string.error_answer));
				}
			} else {
				if (request_time > 55) {
					inidialog(22, "");
				} else {
					showDialogForRepoet();
				}
			}
			break;
		// Instant result for the activityIsTisheng path. On success it opens the answer screen for
		// the current question; otherwise it toasts the server message.
		case 319:// 会议馆即时报告

			// 会议馆即时报告，直接获取答案
			ReportDto rdto = (ReportDto) obj;

			if (rdto.success.equals("1")) {

				activityIsTisheng = false;
				Intent intent = new Intent(this, QianghuaAnswerActivity.class);
				// lastType was set just before request 319 was sent, to Const.LASTTYPE_RIGHT or
				// LASTTYPE_WRONG. It must parse as an int here.
				intent.putExtra("true_or_false", Integer.parseInt(lastType));
				intent.putExtra("qid", tempKdto.getExerciseId());
				startActivity(intent);
				finish();
			} else {
				showToast(rdto.message);
			}
			break;
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()
				&& isProgressDialogShow) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Shows the question at 1-based position. The caller must keep 1 <= position <= pagecount. It
	 * also sets the global subject and question type and points tempKdto at the list item.
	 */
	public void ChangeContent(int position) {
		hasChecked = false;
		String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
		Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
		// A non-numeric question_type throws NumberFormatException here.
		current_question_type = Integer.parseInt(tmp);
		fenlei = knowledgeDtoList.get(position - 1).getFenlei();
		// Clears the previous question's view. The click handlers find the new one by the tag set
		// below, so tag strings must match those in the handlers.
		rlZhishidian.removeAllViews();
		mrlTitle.setVisibility(View.VISIBLE);
		tempKdto = new KnowledgeDto();
		tempKdto = knowledgeDtoList.get(position - 1);
		isViewEnable();
		switch (current_question_type) {
		case 1:
			Const.CURRENT_QUESTION_TYPE = 1;
			Const.CURRENT_SCREEN_YANWUCHANG = 25530;
			MySingleParent mySingleParent = new MySingleParent(mContext,
					tempKdto, "1");
			mySingleParent.setTag("mysingleparent");
			rlZhishidian.addView(mySingleParent);
			break;
		case 2:
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit multFillSubmit = new MultFillSubmit(mContext,
					tempKdto);
			multFillSubmit.setTag("multfillsubmit");
			rlZhishidian.addView(multFillSubmit);
			break;
		case 13:
			// Type 13 publishes its sub-items through Const.tempEngSubList, which
			// onInputAnswerClick and onActivityResult index by blank number.
			Const.tempEngSubList = tempKdto.getEnglishSubList();
			All_Blank_YuWen all_blank = new All_Blank_YuWen(mContext, tempKdto);
			all_blank.setTag("all_blank");
			rlZhishidian.addView(all_blank);
			break;
		case 4:
			// fenlei "2" is a writing question graded by the student. The view is kept in
			// myBlaksView so the close button can restore it.
			if (fenlei != null && fenlei.equals("2")) {
				Log.i("======", "填空题2.1：");
				XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
						knowledgeDtoList.get(position - 1));
				myBlaksView = xieZuoSubmit;
				xieZuoSubmit.setTag("XieZuoSubmit");
				rlZhishidian.removeAllViews();
				rlZhishidian.addView(xieZuoSubmit);
				tempKdto.getScore();
				Button btn_PingFen_Self = (Button) rlZhishidian
						.findViewById(R.id.btn_PingFen_Self);
				// The self-grading button is wired to fillInTheBlanks only for subject "07"; other
				// subjects leave it without this listener.
				if (Const.subjectID.equals("07")) {
					btn_PingFen_Self.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fillInTheBlanks();
						}
					});
				}
				// On the last page, the next button shows the submit image instead.
				if (current_page == pagecount) {
					if (btn_next == null)
						btn_next = (Button) xieZuoSubmit
								.findViewById(R.id.btn_Next_Self);
					btn_next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btnsubmit_answer));
				}
			}
			// fenlei "1" uses the blank-filling view. A type 4 item with any other fenlei leaves
			// the container empty.
			if (fenlei != null && fenlei.equals("1")) {
				MyBlankParent myBlankParent = new MyBlankParent(mContext,
						tempKdto, "4");
				myBlankParent.setTag("myblankparent");
				myBlankParent
						.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
				rlZhishidian.addView(myBlankParent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Opens the answer editor for one blank. The clicked view's tag must be an Integer index into
	 * Const.tempEngSubList. The previous answer from Const.tempAnswerMap is passed in for editing.
	 */
	public void onInputAnswerClick(View v) {// 输入答案
		tag = (Integer) v.getTag();
		Intent intent = new Intent();
		intent.setClass(this, InputAnswerActivity.class);
		Bundle bundle = new Bundle();
		int positon = tag;
		bundle.putString("html", Const.tempEngSubList.get(positon).getHtml());
		bundle.putString("tempAnswer", Const.tempAnswerMap.get(tag));
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_OK);
	}

	/**
	 * Any result code other than 0 is ignored. On 0, the typed answer is stored both in
	 * Const.tempAnswerMap and in the sub-item at index tag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			tempAnswer = data.getExtras().getString("answer");
			Const.tempAnswerMap.put(tag, tempAnswer);
			Const.tempEngSubList.get(tag).setUser_answer(tempAnswer);
			// Only a non-empty answer changes that blank's background in the All_Blank_YuWen view.
			if (!"".equals(tempAnswer)) {
				All_Blank_YuWen all_blank = (All_Blank_YuWen) rlZhishidian
						.findViewWithTag("all_blank");
				all_blank.setBackGround(tag);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Type 13 hands off to YuWenPingFenActivity and finishes. Type 4 records the question with an
	 * empty answer and a wrong result, then advances like the other handlers.
	 */
	public void onSubmitClick(View v) {
		switch (current_question_type) {
		case 13:
			final All_Blank_YuWen wen = (All_Blank_YuWen) rlZhishidian
					.findViewWithTag("all_blank");
			current_page++;
			startActivity(new Intent(this, YuWenPingFenActivity.class));
			finish();

			break;
		case 4:

			tempKdto.setAnswer("");
			tempKdto.setResult(Const.LASTTYPE_WRONG);
			tempKdtoLIst.add(tempKdto);
			current_page++;

			if (current_page > pagecount) {
				if (activityIsTisheng) {
					sendExerciseResultList();
					// Maps the item's result to the code sent as "tf": right when it equals
					// Const.RESULT_RIGHT, wrong otherwise.
					lastType = tempKdto.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
							: Const.LASTTYPE_WRONG;

					Log.i("yuwen", "type4fenlei2,reust = " + lastType);
					// Request 319 identifies the question by Const.HUIYIGUAN_QID and the report by
					// Const.HUIYIGUAN_DID, the did stored by an earlier 313 reply.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("qid", Const.HUIYIGUAN_QID);
					map.put("did", Const.HUIYIGUAN_DID);
					map.put("tf", lastType);
					Log.i("yuwen", "userID = " + userID + ";tf= " + lastType);
					getData(map, 319);
				} else {
					sendExamForReport();
				}
			} else {
				ChangeContent(current_page);
			}
			break;
		default:
			break;
		}

	}

	// 本地测试请求服务器返回给Html的数据
	private void sendExamForReport() {
		// Builds the results array and stops if any answer is empty (getJsonArray then returns
		// null). Otherwise it sends report request 313, whose reply is handled in refresh case
		// 313.
		jsonArrayResult = getJsonArray();
		if (jsonArrayResult != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userID", userID);
			map.put("mulu2", Const.HUIYIGUAN_SECTION_ID);
			map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
			map.put("results", jsonArrayResult);
			getData_new(map, 313);
			httpTimerWork();
			String useful = verificationUseful(3);
			// The condition holds only when useful is "2". The count is then reduced by one but
			// never stored below 0; for example, 1 becomes 0 and 0 stays 0.
			if (!useful.equals("1")&&useful.equals("2")) {
				int laveCount = getUserLaveCount(3);
				if(laveCount>0){
					laveCount--;
					saveUserLaveCount(3, laveCount);	
				}
				
				
			}
		}
	}

	/**
	 * Sends the per-question list as request 316. getJsonArray must run first because
	 * getJsonArrayComm reads jsonArrayResult by index.
	 */
	private void sendExerciseResultList() {
		jsonArrayResult = getJsonArray();
		if (jsonArrayResult == null) {
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("list", getJsonArrayComm());
		// The request goes out only if both arrays are non-null. The "list" entry already holds
		// the result of the first getJsonArrayComm call.
		if (jsonArrayResult != null && getJsonArrayComm() != null) {
			getData_new(map, 316);
		}

	}

	/**
	 * Wraps a string map as one JSONObject at index 0 of a "list" array, next to userID. Example:
	 * {"a":"1"} becomes {"list":[{"a":"1"}],"userID":userID}. An entry that fails to convert is
	 * printed and skipped.
	 */
	public HashMap<String, Object> convertMap(HashMap<String, String> map) {

		JSONObject params2 = new JSONObject();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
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
	 * Shows a notice dialog on this activity, or on the top activity found through MainService
	 * when this one is not in front. Types 1, 2 and 8 finish the activity on confirm; other types
	 * only show text.
	 */
	public void inidialog(int type, String aMessage) {
		activity = YuWenStartExamActivity.this;
		if (!Utils.isTopActivy(this)) {
			activity = MainService.getActivityByName(Utils
					.getTopActivity(YuWenStartExamActivity.this));
		}
		MyDialog my = new MyDialog(activity);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		// Type 1 is the quit confirmation. Cancel only closes the dialog.
		case 1:

			my.setMessage(aMessage);
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;
		case 2:

			// Type 2 falls back to the no-data text when the message is empty.
			if (aMessage.equals("")) {
				my.setMessage(getResources().getString(
						R.string.areyousurenodata));
			} else {
				my.setMessage(aMessage);
			}
			my.setNegativeButtonGone();
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		case 6:
			my.setMessage(getResources().getString(
					R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case 8:
			my.setMessage(aMessage);
			my.setPositiveButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButtonGone();
			break;
		// Type 22 ignores aMessage and shows the no-network text. Its button, with an empty label,
		// calls showDialogForRepoet.
		case 22:
			my.setMessage(getResources().getString(R.string.msg_no_net));
			my.setPositiveButton("",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showDialogForRepoet();
						}
					});
			my.setNegativeButtonGone();
			break;

		default:
			break;
		}
		// Every dialog is non-cancelable, so the user must press one of its buttons.
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}

	/**
	 * Builds the per-question list for request 316. Right results become "1" and all others "2".
	 * fenlei "1" adds difficulty, knowledge and user fields; fenlei "2" adds parent and score
	 * fields. An empty answer shows error dialog 8 and returns null for the whole list.
	 */
	private JSONArray getJsonArrayComm() {
		List<KnowledgeDto> list1 = tempKdtoLIst;
		JSONArray jsonArray = new JSONArray();
		String itemFenLei = "";
		for (int i = 0; i < list1.size(); i++) {
			itemFenLei = tempKdtoLIst.get(i).getFenlei();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("jieid", Const.HUIYIGUAN_SECTION_ID);
				jsonObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
				jsonObject.put("exerciseId", list1.get(i).getExerciseId());
				// Embeds the matching entry of jsonArrayResult at the same index.
				jsonObject.put("list", jsonArrayResult.get(i));
				// Every item is normalised with its own question_type.
				String answer = Utils.isTrueAnswer(
						list1.get(i).getQuestion_type(), list1.get(i)
								.getAnswer());
				jsonObject.put("answer", answer);
				if (!"".equals(answer)) {
					if (Const.RESULT_RIGHT.equals(list1.get(i).getResult())) {
						jsonObject.put("result", "1");
					} else {
						jsonObject.put("result", "2");
					}
					jsonObject.put("type", "3");
					jsonObject.put("bookid", Const.YuWenBook.getBookID());
					jsonObject.put("course_id", "07");
					if ("1".equals(itemFenLei)) {
						jsonObject.put("df", list1.get(i).getDefficulty_level());
						jsonObject.put("kids", list1.get(i).getKnowledge_id());
						jsonObject.put("userID", userID);
					}
					if ("2".equals(itemFenLei)) {
						jsonObject.put("parent_id", list1.get(i).getPid());
						jsonObject.put("fenlei", list1.get(i).getFenlei());
						jsonObject.put("score", list1.get(i).getScore());
						jsonObject.put("score2", list1.get(i).getScore2());
					}
					jsonArray.put(i, jsonObject);
				} else {
					jsonObject.put("result", "2");
					inidialog(8,
							getResources().getString(R.string.error_answer));
					jsonArray = null;
					return jsonArray;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("yuwen", "getJsonArrayComm = " + jsonArray.toString());
		return jsonArray;

	}

	/**
	 * Builds the results array for request 313 from tempKdtoLIst. Each answer is passed through
	 * Utils.isTrueAnswer with its own question_type. The first empty answer shows error dialog 8
	 * and returns null, so no partial array is sent.
	 */
	private JSONArray getJsonArray() {// 提交每题答案的json串

		List<KnowledgeDto> list1 = tempKdtoLIst;
		JSONArray jsonArray = new JSONArray();
		String itemFenLei = "";
		for (int i = 0; i < list1.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Every item is normalised with its own question_type.
				String answer = Utils.isTrueAnswer(
						list1.get(i).getQuestion_type(), list1.get(i)
								.getAnswer());

				jsonObject.put("answer", answer);
				if (!"".equals(answer)) {

					jsonObject.put("result", list1.get(i).getResult());
					jsonObject.put("score2", list1.get(i).getScore2());
					jsonObject.put("score", list1.get(i).getScore());
					jsonObject.put("id", list1.get(i).getExerciseId());
					itemFenLei = list1.get(i).getFenlei();
					jsonObject.put("fenlei", itemFenLei);
					jsonObject.put("exerciseId", list1.get(i).getExerciseId());
					jsonObject.put("parent_id", list1.get(i).getPid());
					jsonArray.put(i, jsonObject);
				} else {
					jsonObject.put("result", "0");
					inidialog(8,
							getResources().getString(R.string.error_answer));
					jsonArray = null;
					return jsonArray;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("yuwen", "yuwenSendJsonArray = " + jsonArray.toString());
		return jsonArray;

	}

	/**
	 * Replaces the writing view with a self-grading view: the topic page, a hidden model answer,
	 * an answer field and one score button per point. The title bar is hidden until the close
	 * button restores it.
	 */
	private void fillInTheBlanks() {
		rlZhishidian.removeAllViews();
		mrlTitle.setVisibility(View.GONE);
		View blankView = getLayoutInflater().inflate(
				R.layout.yuwen_singletopic_pingfen, null);
		wb_TopicHtml = (WebView) blankView.findViewById(R.id.wbContent);
		wb_AnswerHtml = (WebView) blankView.findViewById(R.id.wbAnswer);
		et_answers = (EditText) blankView.findViewById(R.id.et_answer);
		llPingFen = (LinearLayout) blankView.findViewById(R.id.llPingFen);
		rgPingFen = (RadioGroup) blankView.findViewById(R.id.rgPingFen);
		rlInputAnswerSinge = (RelativeLayout) blankView
				.findViewById(R.id.rlInputAnswerSinge);
		btnGoGrade = (Button) blankView.findViewById(R.id.confirm);
		btnCloseBlank = (Button) blankView.findViewById(R.id.btn_close);
		btnCompleteGrade = (Button) blankView.findViewById(R.id.complete_grade);
		String top_html = tempKdto.getTopic_html();
		String answer_html = tempKdto.getAnswer_biaozhun_html();
		// The score must parse as an int; it sets how many score buttons are made.
		int topic_score = Integer.parseInt(tempKdto.getScore());
		if (!"".equals(top_html)) {
			wb_TopicHtml.loadUrl(top_html);
		} else {
			wb_TopicHtml.setVisibility(View.GONE);
		}
		if (!"".equals(answer_html)) {
			wb_AnswerHtml.loadUrl(answer_html);
		} else
			wb_AnswerHtml.setVisibility(View.GONE);
		rgPingFen.removeAllViews();
		// The loop runs from 0 to the full score inclusive. Example: a score of 5 gives six
		// buttons, 0 to 5, each tagged with its own value.
		for (int k = 0; k <= topic_score; k++) {
			RadioButton rb = new RadioButton(YuWenStartExamActivity.this);
			rb.setBackgroundResource(R.drawable.ziwo_btn);
			rb.setTextAppearance(mContext, R.style.item_pingfen);
			rb.setText(k + "");
			rb.setPadding(5, 0, 5, 0);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setGravity(Gravity.CENTER);
			rb.setTag(k);
			rgPingFen.addView(rb);
		}
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 0, 5, 0);

		param.gravity = Gravity.CENTER;

		for (int j = 0; j < rgPingFen.getChildCount(); j++) {
			RadioButton rb = (RadioButton) rgPingFen.getChildAt(j);
			rb.setLayoutParams(param);
		}

		rlZhishidian.addView(blankView);
		touchPinMuCloseJianPan(wb_TopicHtml);
		rgPingFen
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// The checked button's tag is its score. score2 changes only after confirm
						// has stored a non-empty answer; before that, a choice is ignored.
						RadioButton tempButton = (RadioButton) findViewById(checkedId);
						String choose_score = tempButton.getTag().toString();
						if (!"".equals(tempKdto.getAnswer())) {
							tempKdto.setScore2(choose_score);
						}
						Log.i("yuwen", "blank,rb score = "
								+ tempKdto.getScore2() + ";answer= "
								+ tempKdto.getAnswer());
					}

				});

	}

	/**
	 * Handles the grading view's buttons by id: confirm stores the typed answer, close restores
	 * the writing view, and complete grade scores and advances.
	 */
	@Override
	public void onClick(View v) {
		int btnID = v.getId();
		switch (btnID) {
		case R.id.confirm:// "提交答案"

			// An empty answer only toasts and keeps the view unchanged. A non-empty one locks the
			// field and reveals the model answer and the score buttons.
			us_answer = et_answers.getText().toString().trim();
			if ("".equals(us_answer))

			{
				showToast("请输入答案");
			} else {

				et_answers.setEnabled(false);
				wb_AnswerHtml.setVisibility(View.VISIBLE);
				llPingFen.setVisibility(View.VISIBLE);
				btnCompleteGrade.setVisibility(View.VISIBLE);
				btnGoGrade.setVisibility(View.GONE);
				btnCloseBlank.setVisibility(View.GONE);
				tempKdto.setAnswer(us_answer);// 设置提交的答案
			}
			// score2 is reset to "0" on every confirm press, so a score picked before confirming
			// is discarded.
			tempKdto.setScore2("0");// 初始化学生获取的分数

			break;
		case R.id.btn_close:// 关闭答案

			rlZhishidian.removeAllViews();
			if (myBlaksView != null) {
				mrlTitle.setVisibility(View.VISIBLE);
				rlZhishidian.addView(myBlaksView);
			}
			break;
		case R.id.complete_grade:// "完成评分"

			// 按用户评分的比率决定知识点掌握的程度，80%及以上正确，80%以下错误

			userScore = Integer.parseInt(tempKdto.getScore2());
			topicScore = Integer.parseInt(tempKdto.getScore());
			// Integer percentage, truncated. Example: 3 of 4 gives 300 / 4 = 75, marked wrong; 4
			// of 5 gives 80, marked right. A full score of 0 throws ArithmeticException.
			scoring_average = (userScore * 100) / topicScore;
			Log.i("yuwen", "satrt userScore = " + userScore + "；topicScore = "
					+ topicScore + "; scoring_average = " + scoring_average);
			if (scoring_average >= 80) {
				tempKdto.setResult(Const.RESULT_RIGHT);
			} else {
				tempKdto.setResult(Const.LASTTYPE_WRONG);
			}
			// Then it advances like the other handlers. After the last page, activityIsTisheng
			// chooses between requests 316 and 319 or report 313.
			tempKdtoLIst.add(tempKdto);
			current_page++;
			if (current_page > pagecount) {
				if (activityIsTisheng) {
					sendExerciseResultList();
					lastType = tempKdto.getResult().equals(Const.RESULT_RIGHT) ? Const.LASTTYPE_RIGHT
							: Const.LASTTYPE_WRONG;

					Log.i("yuwen", "type4fenlei2,reust = " + lastType);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("qid", Const.HUIYIGUAN_QID);
					map.put("did", Const.HUIYIGUAN_DID);
					map.put("tf", lastType);
					Log.i("yuwen", "userID = " + userID + ";tf= " + lastType);
					getData(map, 319);
				} else {
					sendExamForReport();
				}
			} else {
				ChangeContent(current_page);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a notice whose confirm button closes it and, when b is true, also closes dialog a. b
	 * is unboxed, so it must not be null.
	 */
	public void showDialog(String message, final Dialog a, final Boolean b) {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(message);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (b) {
							a.dismiss();
						}
					}
				});
		my.setNegativeButtonGone();
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}

	/**
	 * The first back press (repeat count 0) asks for confirmation and consumes the key. Repeats
	 * from holding the key go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			inidialog(1, getResources().getString(R.string.areyousurestop));
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Replaces mapDesc's contents with mapSrc's. Keys are stored in their toString form and looked
	 * up in mapSrc by that form.
	 */
	public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
		if (mapDesc.size() > 0) {
			mapDesc.clear();
		}
		Iterator it = mapSrc.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			mapDesc.put(key, mapSrc.get(key));
		}
	}

	/**
	 * Loads every clicked link inside the same WebView. Returning true stops the system from
	 * opening it elsewhere; load errors are printed.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

}

/*
 * Runs a task quiz one question at a time. Request code 56 fetches a question, and refresh builds
 * one of four answer views into rlZhishidian according to question_type. On submit, the answer is
 * saved locally and sent back with the next-question request. When the server reports success "2",
 * the quiz is over: it sends a finish-task event and requests a diagnostic report with code 327,
 * retried through httpTimerWork and getRequestReport until the report arrives. kdto (current
 * question), AnswerClass (current answer), did and the launching bundle carry state between these
 * calls.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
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

/**
 * 任务答题界面
 */
public class RenWuTaZhishidianActivity extends BaseActivity{
	
	/**
	 * Container for the current question view; it is cleared before each new view is added, so the
	 * tag lookups in the click handlers find just one view.
	 */
	private RelativeLayout   rlZhishidian;
	
	private KnowledgeDto kdto ;
	private Bundle renwuta_bundle = new Bundle();
	//是否是任务塔,默认是false,不是任务塔，是知识点测试   
	private boolean isRenWuTa;
	
	/**
	 * Answer read from the current question view. It is reset to a wrong result and an empty
	 * answer whenever a question response arrives.
	 */
	private EnglishAnswer AnswerClass;
	
	/**
	 * First comma-separated part of the current exam code, e.g. "a,b" gives "a"; sent with the
	 * finish event and with every report request.
	 */
	private String did ;
	private String idStr ;
	private String zhenduanType;
	private String question_type;
	
	private String renwuType;
	private String kcId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		initView();
		initData();
	}
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		setMimgTitle(R.drawable.title_renwuta);
		rlZhishidian = (RelativeLayout)findViewById(R.id.rlzhishidian);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inidialog(1);
				
			}
		});
		renwuta_bundle = new Bundle();
		// The fresh Bundle is replaced by the launching intent's extras, which supply every id
		// used later (id, book_id, zhang_id, jie_id, course_no, kids).
		renwuta_bundle = getIntent().getExtras();
		isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity",false);
		renwuType =renwuta_bundle.getString("renwuType");
		kcId = renwuta_bundle.getString("kcId");
		Log.i("======","传过来的renwuType：" + renwuType);

		if(isRenWuTa){
			zhenduanType = renwuta_bundle.getString("zhenduantype");
			// Only read in task-tower mode; otherwise zhenduanType stays null. "1" picks the
			// knowledge-point title, "2" the exam-point title, and any other value keeps the
			// task-tower title set above.
			if(zhenduanType.equals("1")){
				setMimgTitle(R.drawable.title_zhishidian);
			}else if(zhenduanType.equals("2")){
				setMimgTitle(R.drawable.title_kaodian);
			}
			if(!"3".equals(renwuType)){
				// The instructions dialog opens unless renwuType is "3", and only when the
				// instruction text or the instruction audio is non-empty.
				if(!"".equals(Const.RENWU_RENWUSHUOMING) || !"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)){
					inidialog_renwu();
				}
			}
		}
	}
	
	private void initData(){
		// The first question request has no previous question, so examCode, lastQid, lastType and
		// last_answer are empty and df is "2".
		HashMap<String,String> map =new HashMap<String,String>();
		map.put("userID",userID);
		map.put("renwuID",renwuta_bundle.getString("id"));
		map.put("df","2");
		map.put("examCode","");
		map.put("lastQid", "");
		map.put("lastType","");
		map.put("last_answer", "");
		map.put("renwuType",renwuType);
		getData(map, 56);
		// Same extra as renwuID; it is later handed to the report screen as "id".
		idStr = getIntent().getStringExtra("id");

	}
	
	/**
	 * 知识点，考点它们的答案提交前的点击事件
	 * @param v
	 */
	public void onSingleClick(View v) {
		// Only this handler warns on a fast click; the other three handlers ignore it silently.
		if(Utils.isFastClick()){
			showToast("请勿点击过快");
		}else{
			MySingleParent MyParent= (MySingleParent) rlZhishidian.findViewWithTag("mysingleparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = MyParent.onClickForAnswer(v);
			// An empty answer opens dialog 6, which only dismisses, so the same question stays on
			// screen.
			if(AnswerClass == null ||AnswerClass.getAnswer() == null ||"".equals(AnswerClass.getAnswer())){
				inidialog(6);
			}else{
				submitSingle();
			}
		}
	}
	

	
	/**
	 * 知识点，考点它们的答案提交前的点击事件，多选多填
	 * @param v
	 */
	public void onMultSubmitClick(View v) {
		if(!Utils.isFastClick()){
			MultFillSubmit multparent = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
			AnswerClass = new EnglishAnswer();
			AnswerClass = multparent.onMultSubmitClick();
			if(AnswerClass == null ||AnswerClass.getAnswer() == null||"".equals(AnswerClass.getAnswer())){
				inidialog(6);
			}else{
				submitSingle();
			}
		}
	}
	
	/**
	 * 知识点，考点它们的答案提交前的点击事件，填空
	 * @param v
	 */
	public void onBlankSubmitClick(View v) {
		if(!Utils.isFastClick()){
			MyBlankParent blankdparent = (MyBlankParent) rlZhishidian.findViewWithTag("myblankparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = blankdparent.getEnglishAnswer();
			// For blanks, completeness comes from the view's getComplete flag rather than from the
			// answer text.
			boolean isFill = AnswerClass.getComplete();
			if(!isFill){
				inidialog(6);
			}else{
				submitSingle();
			}
		}
	}
	
	/**
	 * 知识点，考点它们的答案提交前的点击事件，判断
	 * @param v
	 */
	public void onJudgeSubmitClick(View v) {
		if(!Utils.isFastClick()){
			JudgeParent judgeparent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = judgeparent.getEnglishAnswer();
			// Only an empty answer string counts as unanswered here.
			if("".equals(AnswerClass.getAnswer())){
				inidialog(6);
			}else{
				submitSingle();
			}
		}
	}


	/**
	 * 回调函数
	 */
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the parsed response object.
		int type = (Integer)param[0];
		Object obj = param[1];
		
		switch(type) {
		case 56:
			kdto = (KnowledgeDto)obj;
			if("1".equals(kdto.getSuccess())){
				if(AnswerClass == null){
					AnswerClass = new EnglishAnswer();
				}
				AnswerClass.setResult(Const.RESULT_WRONG);
				AnswerClass.setAnswer("");
				Log.i("bug", "刷出题目时,262重置AnswerClass");
				// An exerciseId of "0" carries no question, so the else branch sends the exam code
				// and lastQid back with an empty df to fetch the next one.
				if(!"0".equals(kdto.getExerciseId())){
					did = kdto.getExamCode().split("[,]")[0];
						question_type = kdto.getQuestion_type();
						rlZhishidian.removeAllViews();
						isViewEnable();
						
						// CURRENT_QUESTION_TYPE becomes 1 single, 2 multi, 4 blank, 3 judge, and
						// each tag matches the lookup in its click handler. A question_type
						// matching none of the four leaves the container empty.
						if(question_type.equals(Const.QUESTION_TYPE_STRING_SINGLE)){
							Const.CURRENT_QUESTION_TYPE = 1;
							MySingleParent myRadioParent = new MySingleParent(mContext,kdto,"1");
							myRadioParent.setTag("mysingleparent");
							rlZhishidian.addView(myRadioParent);
						}else if(question_type.equals(Const.QUESTION_TYPE_STRING_MULTI)){
							Const.CURRENT_QUESTION_TYPE = 2;
							MultFillSubmit multfillsubmit = new MultFillSubmit(mContext,kdto);
							multfillsubmit.setTag("multfillsubmit");
							rlZhishidian.addView(multfillsubmit);
						}else if(question_type.equals(Const.QUESTION_TYPE_STRING_BLANK)){
							Const.CURRENT_QUESTION_TYPE = 4;
							MyBlankParent myblankparent = new MyBlankParent(mContext,kdto,"4");
							myblankparent.setTag("myblankparent");
							rlZhishidian.addView(myblankparent);
						}else if(question_type.equals(Const.QUESTION_TYPE_STRING_JUDGE)){
							Const.CURRENT_QUESTION_TYPE = 3;
							JudgeParent judgeparent = new JudgeParent(mContext,kdto);
							judgeparent.setTag("judgeparent");
							rlZhishidian.addView(judgeparent);
						}
				}else{
					//刷新题目
					HashMap<String,String> map =new HashMap<String,String>();
					map.put("userID",userID);
					map.put("renwuID",renwuta_bundle.getString("id"));
					map.put("df","");
					map.put("examCode",kdto.getExamCode());
					map.put("lastQid", kdto.getLastQid());
					map.put("lastType","");
					map.put("last_answer", "");
					map.put("renwuType",renwuType);
					getData(map, 56);
				}
				sendResultToDangAnGuan();
			}else if("2".equals(kdto.getSuccess())){
				sendResultToDangAnGuan();
				try {
					JSONObject jo = new JSONObject();
					jo.put("bookID",renwuta_bundle.getString("book_id"));
					jo.put("jieID", renwuta_bundle.getString("jie_id"));
					jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
					jo.put("did", did);
					jo.put("tType", zhenduanType);
					jo.put("courseID", renwuta_bundle.getString("course_no"));
					jo.put("renwuID", renwuta_bundle.getString("id"));
					SendXingWei(Const.XINGWEI_FINISH_TASK,"",jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//请求诊断报告
				HashMap<String,String> map =new HashMap<String,String>();
				map.put("userID",userID);
				map.put("renwuID",renwuta_bundle.getString("id"));
				map.put("renwuType", renwuType);
				map.put("zhenduanType", zhenduanType);
				map.put("time", "0");
				map.put("did",did);
				getData_new(map, 327);
				httpTimerWork();
			}else if("3".equals(kdto.getSuccess())){
				inidialog(8);
			}else{
				inidialog(2);
			}
			break;
		// Codes 62 and 327 are handled alike. On success the timer stops and "JS" is inserted
		// before ".html", e.g. "r1.html" becomes "r1JS.html". Otherwise, once request_time passes
		// 55 the no-network dialog shows, and below that showDialogForRepoet.
		case 62:case 327:
			Intent intent ;
			//跳转到诊断报告
			ReportDto rdto = (ReportDto) obj;
			if("1".equals(rdto.success)){
				httpTimer.cancel();
				String htmlJS = rdto.getHtmlurl();
				int position = htmlJS.indexOf(".html");
				StringBuffer sb = new StringBuffer(htmlJS);
				sb.insert(position, "JS");
				htmlJS = sb.toString();
				intent = new Intent(this, ZhenduanReportEnglishActivity.class);
				intent.putExtra("did", "200++");
				intent.putExtra("html",htmlJS);
				intent.putExtra("id", idStr);
				intent.putExtra("kcId", kcId);
				intent.putExtra("renwuType", renwuType);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Finishing after starting the report removes the quiz from the back stack.
				finish();
			}else{
				if(request_time > 55){
					inidialog(22);
				}else{
					showDialogForRepoet();
				}
			}
			break;
		}
		
		// The progress dialog is dismissed after every response, whatever its code.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}
	
	
	/**
	 * 超过一定时间调用方法
	 */
	@Override
	public void getRequestReport(){
		super.getRequestReport();
		// Repeats the report request from the success "2" branch with the same code 327, so its
		// response goes through the same refresh case.
		HashMap<String,String> map =new HashMap<String,String>();
		map.put("userID",userID);
		map.put("renwuID",renwuta_bundle.getString("id"));
		map.put("renwuType", renwuType);
		map.put("zhenduanType", zhenduanType);
		map.put("time", "0");
		map.put("did",did);
		getData_new(map, 327);
	}
	
	
	/**
	 * 把map转成jsonarray
	 * @param map
	 * @return
	 */
	public HashMap<String,Object> convertMap(HashMap<String, String> map){
		// Copies every entry into one JSONObject and wraps it as element 0 of a JSONArray. For
		// example, {"a":"1"} becomes {"list":[{"a":"1"}], "userID":userID}. Failed puts are only
		// logged.
		JSONObject params2 = new JSONObject();  
	    Iterator<?> iter = map.keySet().iterator();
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
			jsonArray.put(0,params2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    HashMap<String,Object> tmpmap = new HashMap<String,Object> ();
	    tmpmap.put("list", jsonArray);
	    tmpmap.put("userID", userID);
	    return tmpmap;
	}
	
	
	/**
	 * 答案提交
	 */
	public void submitSingle(){
		// Builds a local answer record and the next-question request. Both depend on kdto and
		// AnswerClass from the last question response.
		HashMap<String,String> map =new HashMap<String,String>();
		map.put("userID",userID);
		map.put("course_id", renwuta_bundle.getString("course_no"));
		map.put("bookid", renwuta_bundle.getString("book_id"));
		map.put("zhangid", renwuta_bundle.getString("zhang_id"));
		map.put("jieid",renwuta_bundle.getString("jie_id"));
		map.put("exerciseId", AnswerClass.getExerciseId());
		
		map.put("type", "4");
		String answer_true = Utils.isTrueAnswer(question_type, AnswerClass.getAnswer());
		// If isTrueAnswer gives an empty string for this question type, the error dialog finishes
		// the activity and nothing is saved or requested.
		if("".equals(answer_true)){
			inidialog(8);
		}else{
			//本地保存答案
			map.put("answer", Utils.isTrueAnswer(question_type, AnswerClass.getAnswer()));
			map.put("result",AnswerClass.getResult());
			if("".equals(map.get("answer"))){
				map.put("result","2");
			}
			map.put("kids", renwuta_bundle.getString("kids"));
			try {
				// Saved under the "answer_map" key. A failure is only logged, so the next-question
				// request is still sent.
				Utils.writeInfo(this,  "answer_map", convertMap(map), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HashMap<String,String> map1 =new HashMap<String,String>();
			map1.put("userID",userID);
			map1.put("renwuID",renwuta_bundle.getString("id"));
			map1.put("df",kdto.getNextDf());
			map1.put("examCode",kdto.getExamCode());
			map1.put("lastQid", kdto.getLastQid());
			map1.put("last_answer", Utils.isTrueAnswer(question_type, AnswerClass.getAnswer()));
			// df comes from the current question's next df. lastType is LASTTYPE_RIGHT when the
			// result equals RESULT_RIGHT, and LASTTYPE_WRONG for any other result.
			map1.put("lastType","".equals(map1.get("last_answer"))?"0":(AnswerClass.getResult().equals(Const.RESULT_RIGHT)?Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG));
			map1.put("renwuType",renwuType);
			getData(map1, 56);
		}
	}
	
    /**
     * type picks the dialog: 1 confirms leaving and has a cancel button, 2 (no data) and 8 (answer
     * error) finish on confirm, 6 only dismisses, and 22 (no network) reopens the report dialog.
     * Any other type shows just the title. The dialog is not cancelable, so only its buttons close
     * it.
     */
    public void inidialog(int type){
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));

		switch(type){
		case 1:
			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
				
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case 2:
			my.setMessage(getResources().getString(R.string.areyousurenodata));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		case 6:
			my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case 8:
			my.setMessage(getResources().getString(R.string.error_answer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			break;
		case 22:
			my.setMessage(getResources().getString(R.string.msg_no_net));
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					showDialogForRepoet();
				}
			});
			my.setNegativeButtonGone();
			break;
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press opens the dialog, and key repeats from a held key are ignored. The
		// back key is consumed here and not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

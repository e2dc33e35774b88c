/*
 * Steps through a comma-separated list of question ids, showing one question and its answer at a
 * time in two WebViews. Load sends request 19 for the id at index i. Refresh case 19 fills the
 * screen, toggles buttons by course id and sends request 331 to check for a video. The solved and
 * unsolved buttons send request 25, and on success i advances to load the next id, or the screen
 * finishes after the last one. course_id, knowledge_id and yiwenHtml come from the 19 reply and
 * are read by later clicks.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidhd.content.activity.VideoActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.HashMap;

public class UpGradeContentActivity extends BaseActivity implements View.OnClickListener{
	private WebView wbQuestion, wbAnswer;
	private Button btnAnswerOnline,btnZhishidianAnswer;
	private TextView tvLeftName,tvType,tvCount,tv_title;
	//翻译
	private Button btn_translation;
	
	private String did, qid,course_id,knowledge_id;
	private String[] qidList;
	/**
	 * i is the current position in qidList, shared by Load, the solve buttons and the counter
	 * label, and count is the list length.
	 */
	private int count, i = 0;
	
	private LinearLayout ll_zhengzhuang;
	
	//原文详解网页字符串
	private String yiwenHtml="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_content);
		initView();
		initData();
	} 

	private void initView() {
		setMimgTitle(R.drawable.title_tifenmiji);
		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		wbAnswer.setWebViewClient(new TestWebViewClient(mContext));
		tvLeftName = (TextView) findViewById(R.id.tvLeftName);
		tvType = (TextView) findViewById(R.id.tvType);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btnAnswerOnline = (Button) findViewById(R.id.btnAnswerOnline);
		btnZhishidianAnswer = (Button) findViewById(R.id.btnZhishidianAnswer);
		btn_translation = (Button) findViewById(R.id.btn_translation);
		ll_zhengzhuang=(LinearLayout) findViewById(R.id.ll_zhengzhuang);
	}
	
	private void initData() {
		did = getIntent().getStringExtra("did");
		qid = getIntent().getStringExtra("qid");
		// For example, "a,b,c" gives three ids. A value without a comma gives one id, and then the
		// counter label is hidden.
		qidList = qid.split("[,]");
		count = qidList.length;
		if(count<=1){
			tvCount.setVisibility(View.GONE);
		}
		// Always starts from the first id.
		Load(qidList[i]);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> parmas;
		Intent intent;
		int id = v.getId();
		switch (id) {
		// 跳转答疑
		case R.id.btnAnswerOnline:
			startActivity(new Intent(this,DayiActivity.class));
			break;
		case R.id.btnZhishidianAnswer:
			intent = new Intent(this, VideoActivity.class);
			// Both values stay null until a request-19 reply has succeeded.
			intent.putExtra("courseID", course_id);
			intent.putExtra("kids", knowledge_id);
			startActivity(intent);
			break;
		case R.id.btnSolved:
			// 已解决
			parmas = new HashMap<String, String>();
			parmas.put("userID", userID);
			parmas.put("qid", qidList[i]);
			parmas.put("did", Const.HUIYIGUAN_DID);
			parmas.put("tf", "1");
			// Both solve buttons send request 25 and differ only in "tf". Refresh advances to the
			// next id on success whichever button was pressed.
			getData(parmas, 25);
			break;
		case R.id.btnUnSolve:
			// 仍未解决
			parmas = new HashMap<String, String>();
			parmas.put("userID", userID);
			parmas.put("qid", qidList[i]);
			parmas.put("did", Const.HUIYIGUAN_DID);
			parmas.put("tf", "0");
			getData(parmas, 25);
			break;
		case R.id.btn_translation:
			// 原文详解
			Intent intent1=new Intent(this, CheckYiWenActivity.class);
			// Stays empty unless the course id is "07" and the reply carried analysis text.
			intent1.putExtra("yiwenHtml", yiwenHtml);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	public void Load(String tmpqid) {
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("userID", userID);
		parmas.put("type", "1");
		parmas.put("qid", tmpqid);
		parmas.put("did", did);
		// The reply is handled in refresh case 19.
		getData(parmas, 19);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		ReportDto rdto;
		switch (type) {
		//判断是否有知识点
		case 331:
			Video vdto = (Video) obj;
			String videoid = vdto.getCc_id();
			// When a video id exists, the video button and title keep their current visibility.
			if (videoid != null && !"".equals(videoid)) {

			} else {
				btnZhishidianAnswer.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}
			break;
		case 19:
			KnowledgeDto kdto = (KnowledgeDto) obj;
			if (kdto.getSuccess().equals("1")) {
				//课程id
				course_id=kdto.getCourse_id();
				HashMap<String,String> parmasTag;
				Log.i("yuwen", "upgradecontent course_id= "+course_id);
				// Course "07" hides the answer, video and title views and shows the translation
				// button only when analysis text exists. Other courses do the reverse.
				if("07".equals(course_id)){
					btnAnswerOnline.setVisibility(View.GONE);
					btnZhishidianAnswer.setVisibility(View.GONE);
					tv_title.setVisibility(View.GONE);
					yiwenHtml=kdto.getAnalysis_parent();
					if(!"".equals(yiwenHtml)){
						btn_translation.setVisibility(View.VISIBLE);
					}else{
						btn_translation.setVisibility(View.GONE);
					}
				}else{
					tv_title.setVisibility(View.VISIBLE);
					btnAnswerOnline.setVisibility(View.VISIBLE);
					btnZhishidianAnswer.setVisibility(View.VISIBLE);
					ll_zhengzhuang.setVisibility(View.VISIBLE);
					btn_translation.setVisibility(View.GONE);
				}
				wbQuestion.loadUrl(kdto.getTopic_html());
				wbAnswer.loadUrl(kdto.getAnswer_html());
				//知识点id
				knowledge_id=kdto.getKnowledge_id();
				// Shown as 1-based, so i = 0 displays 第1题.
				tvCount.setText("第"+(i+1)+"题");
				tvLeftName.setText(kdto.getKnowledge_name());
				tvType.setText(kdto.getSymptom());
				parmasTag = new HashMap<String, String>();
				parmasTag.put("userID", userID);
				parmasTag.put("kids", knowledge_id);
				parmasTag.put("courseID", course_id);
				// Its reply goes to case 331, which hides the video button when there is no video
				// id.
				getData(parmasTag, 331);
			} else {
				showToast(kdto.getMessage());
			} 
			progressDialog.dismiss();
			break;
		case 25:
			rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				// For example, with three ids the third success makes i equal to 3, which equals
				// count, so the screen finishes.
				i++;
				if (i < count) {
					Load(qidList[i]);
				} else {
					finish();
				}
			} else {
				// On failure i is unchanged, so the same question stays on screen.
				showToast(rdto.message);
			}
			break;
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}

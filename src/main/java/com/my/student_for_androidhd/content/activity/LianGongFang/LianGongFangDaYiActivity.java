/*
 * Shows the review of one practice question: the question and its sub-questions in WebViews, the
 * analysis page, and for type "21" the correct and submitted answers, with buttons for online Q&A
 * and a video explanation. initData stores the "Tag" extra in the static NUM, which indexes the
 * shared Const lists and the lists inside the En_Intent extra. The question type in
 * Const.LIANGONGFANG_EN_TIMU_YUEDU decides which panels appear. A request with code 226 fetches
 * videos for the knowledge point, and refresh hides the video button when no usable video comes
 * back. btn_xiangjie starts visible and several separate checks can hide it; nothing here shows it
 * again.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidhd.content.dto.En_Intent;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LianGongFangDaYiActivity extends BaseActivity implements View.OnClickListener {

	private WebView web_answer; // 加载答案解析
	private Button btn_dayi;
	private Button btn_xiangjie;
	private LinearLayout cuoti_right;// 存放题目布局
	private LinearLayout cuoti_left;// 存放分析，我的答案，正确答案布局
	private TextView correct_answer;// 正确答案
	private TextView my_answer;	// 我的答案
	private ScrollView sv_right;
	private ScrollView sv_left;
	private En_Intent en_intent;
	private ArrayList<List<EnglishAnswer>> allAnswer;			//我的答案集合
	private String html_shijuan;	
	private ArrayList<Map<String, String>> question_analysis_ResultAL;
	private String html_answer;

	private String videoid;	// 视频id
	private ArrayList<Video> videoList = new ArrayList<Video>(); // 视频列表

	/**
	 * Static, so every instance shares one index and it outlives this activity. Each initData
	 * overwrites it.
	 */
	public static int NUM;

	private StringBuilder sb;
	private StringBuilder sb1;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_cuoti);
		initView();
		initData();
	}
	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);
		web_answer = (WebView) this.findViewById(R.id.webview_answer);
		btn_dayi = (Button) this.findViewById(R.id.btn_zaixiandayi);
		btn_xiangjie = (Button) this.findViewById(R.id.btn_xiangjie);
		cuoti_right = (LinearLayout) this.findViewById(R.id.cuoti_right);
		cuoti_left = (LinearLayout) this.findViewById(R.id.cuoti_left);
		sv_right = (ScrollView) this.findViewById(R.id.sv_right);
		sv_left = (ScrollView) this.findViewById(R.id.sv_left);
		correct_answer = (TextView) this.findViewById(R.id.tv_en_answer);
		my_answer = (TextView) this.findViewById(R.id.tv_en_myAnswer);
		// Subject "07", or an empty knowledge-id list, hides the video button before any data
		// loads.
		if (Const.subjectID.equals("07")) {
			btn_xiangjie.setVisibility(View.GONE);
		}
		if (Const.LIANGONGFANG_LIST_KNOWID.size() == 0) {
			btn_xiangjie.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// The launching intent must carry extras. A missing "Tag" key gives 0.
		NUM = this.getIntent().getExtras().getInt("Tag");
		 sb = new StringBuilder("");  // 我的答案
		 sb1 = new StringBuilder(""); // 正确答案
		
		//知识点ID
		String kids = "";
		// get throws when NUM is past the end of the list. The catch keeps kids as "", and the
		// check below then hides the button, as it does for a null entry.
		try{	// 取不到时保持为空
			 kids= Const.LIANGONGFANG_LIST_KNOWID.get(NUM);
		}catch(Exception e){
		}
		if (kids == null || kids.equals("")) {
			btn_xiangjie.setVisibility(View.GONE);
		}
		// Any progress dialog still showing is dismissed and released before the video request is
		// sent.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// 初中数学 单选题  特殊处理
		if (Const.CURRENT_XUEDUAN.equals("2")&&Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")) {
			btn_xiangjie.setVisibility(View.GONE);
		}
		// 数学填空  没有视频解析
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")) {
			btn_xiangjie.setVisibility(View.GONE);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("kids", kids);
			getData(map, 226);
		}
		
		//解决数学和英语 题型问题 
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")
				|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")) {
			sv_right.setVisibility(View.VISIBLE);
			btn_xiangjie.setVisibility(View.GONE);
			setTiMu();
		} else {
			sv_right.setVisibility(View.GONE);
		}
	
		// Every type reads en_intent below for the question and analysis map; type "21" also reads
		// its answer lists.
		en_intent = (En_Intent) this.getIntent().getSerializableExtra("en_result_intent_key");
		/**
		 * 设置正确答案和做的题目答案
		 */
		// 完形填空
		if(Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21")){
			allAnswer = en_intent.getAllAnswer();// 存放每道题的答案
			// When the true-answer list exists, its toString gives, for example, "[A, C]", and the
			// substring strips the brackets to leave "A, C". Otherwise the sub-question answers
			// are joined with no separator, so "A" and "C" give "AC".
			if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().get(0).getBlankTrueAnswerList() != null ) {
				String blankAnswers = Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().get(0).getBlankTrueAnswerList().toString();
				String blankAnswersText = blankAnswers.substring(1,blankAnswers.length()-1);
				sb1.append(blankAnswersText);
			} else{ // 有些列表没带BlankTrueAnswerList
				for (int i = 0; i < Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().size(); i++) {
					sb1.append(Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().get(i).getAnswer());
				}
			}
			correct_answer.setText("正确答案：" + sb1);
			// The submitted answers for question NUM are joined with no separator, in the same
			// way.
			for (int i = 0; i < allAnswer.get(NUM).size(); i++) {
				sb.append(allAnswer.get(NUM).get(i).getAnswer());
			}
			my_answer.setText("我的答案：" + sb);
		}
		
		question_analysis_ResultAL = en_intent.getQuestion_analysis_ResultAL(); 	// 存放问题+解析
		// The map at NUM holds the question and analysis URLs under these two keys. The analysis
		// goes to web_answer, and the question goes to a new WebView at the top of cuoti_left.
		Map<String, String> question_analysis_map = question_analysis_ResultAL.get(NUM);
		String question = question_analysis_map.get("question_html_key");
		String analysis = question_analysis_map.get("analysis_html_key");
		web_answer.loadUrl(analysis);
		
		WebView wbview = new WebView(this);
		wbview.loadUrl(question);
		cuoti_left.addView(wbview); 
		
		// 左侧题目显示
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21") ) {
			for (int i = 0; i < Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().size(); i++) {
				WebView wbview2 = new WebView(this);// 显示题目
				wbview2.loadUrl(Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().get(i).getHtml());
				cuoti_left.addView(wbview2);
			}
		} else if(Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")){
			for (int i = 0; i < Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().size(); i++) {
				WebView wbview2 = new WebView(this);// 显示题目
				wbview2.loadUrl(Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM).getEnglishSubList().get(i).getHtml());
				cuoti_left.addView(wbview2);
			}
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] carries the request code as an Integer and param[1] the result; only code 226
		// is handled.
		int type = ((Integer)param[0]).intValue();
		Object obj = param[1];
		if (obj!=null &&type==226) {//视频列表
			// If an earlier response already filled the list, this call only clears it and the new
			// result is dropped. A result is stored only when the list is empty at the time of the
			// call.
			if (videoList.size()>0) {
				videoList.clear();
			} else {
				videoList = (ArrayList<Video>) obj;
				if (videoList.size() == 0) {
					btn_xiangjie.setVisibility(View.GONE);
				} else {
					// Only the first video's cc id is checked, and a null or empty id hides the
					// button.
					videoid = videoList.get(0).getCc_id();
					if (videoid == null || "".equals(videoid)) {	// 没有视频id
						btn_xiangjie.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zaixiandayi:
			startActivity(new Intent(LianGongFangDaYiActivity.this, DayiActivity.class));
			break;
		case R.id.btn_xiangjie:
			Intent i = new Intent(this, LianGongFangVideoActivity2.class);
			startActivity(i);
			break;
		}
	}
	
	private void setTiMu() {
		// Reads the same KnowledgeDto at NUM that initData uses, adding one WebView per
		// sub-question to cuoti_right in list order.
		KnowledgeDto kdto = Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(NUM);
		for (int i = 0; i < kdto.getEnglishSubList().size(); i++) {
			WebView wbview = new WebView(this);// 显示题目
			wbview.loadUrl(kdto.getEnglishSubList().get(i).getHtml());
			cuoti_right.addView(wbview);
		}
	}
}

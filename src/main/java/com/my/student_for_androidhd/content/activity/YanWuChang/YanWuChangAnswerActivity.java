/*
 * Shows one question of the current arena match together with its analysis, picked by the "index"
 * extra from the knowledge list in Const.YANWUCHANG_PK. initData chooses how to lay out the
 * question from its type, loads the analysis into wbAnswer, and then sends two requests through
 * getData, numbered 144 and 330. refresh handles only the 330 reply: it hides the knowledge-point
 * button when no usable video comes back. That button opens YanWuChangVideoActivity with the same
 * index, and btnAnswerOnline opens DayiActivity.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class YanWuChangAnswerActivity extends BaseActivity implements View.OnClickListener{
	private WebView wbAnswer,wbQuestion;
	/**
	 * Position of the shown item in the knowledge list. It is set once in initData and handed on
	 * unchanged to the video screen.
	 */
	private int i = 0;
	private LinearLayout ll_wbQuestion,ll_wbAnswer;
	private RelativeLayout rl_wbAnswer;
	private Button btnZhishidianAnswer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yanwuchang_answer);
		initView();
		initData();
	}
	private void initView(){
		setMimgTitle(R.drawable.title_yanwuchang);
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		wbAnswer.setWebViewClient(new TestWebViewClient(this));
		ll_wbQuestion = (LinearLayout) findViewById(R.id.ll_wbQuestion);
		ll_wbAnswer = (LinearLayout) findViewById(R.id.ll_wbAnswer);
		rl_wbAnswer = (RelativeLayout) findViewById(R.id.rl_wbAnswer);
		btnZhishidianAnswer = (Button) findViewById(R.id.btnZhishidianAnswer);
		// Exam type "2" hides the knowledge-point button before any question data is read,
		// whatever the question type turns out to be.
		if(Const.kaoshitype.equals("2")){//模考   没有知识点
			btnZhishidianAnswer.setVisibility(View.GONE);
		}
	}
	
	private void initData(){
		// With no extra the index is 0. An index outside the list makes get throw.
		i  = getIntent().getIntExtra("index", 0);
		KnowledgeDto kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i);
		rl_wbAnswer.setVisibility(View.GONE);
		// For types 20 and 21 the question page is the html of the first sub-item, so
		// getEnglishSubList must not be empty.
		if(kdto.getQuestion_type().equals("21") || kdto.getQuestion_type().equals("20")){//英语选择题
			wbQuestion.loadUrl(kdto.getEnglishSubList().get(0).getHtml());
			btnZhishidianAnswer.setVisibility(View.GONE);
		}else if(kdto.getQuestion_type().equals("13") || kdto.getQuestion_type().equals("14")){//英语回答题
			ll_wbQuestion.removeAllViews();
			WebView wbTopic = new WebView(this);
			wbTopic.loadUrl(kdto.getTopic_html());
			ll_wbQuestion.addView(wbTopic);
			
			rl_wbAnswer.setVisibility(View.VISIBLE);
			ll_wbAnswer.removeAllViews();
			for(int j=0;j<kdto.getEnglishSubList().size();j++){
				WebView wbview = new WebView(this);
				wbview.loadUrl(kdto.getEnglishSubList().get(j).getHtml());
				ll_wbAnswer.addView(wbview);
			}
			btnZhishidianAnswer.setVisibility(View.GONE);
		}else{
			wbQuestion.loadUrl(kdto.getTopic_html());
			// Course "07" hides the knowledge-point button even for ordinary question types.
			if(kdto.getCourse_id().equals("07")){
				btnZhishidianAnswer.setVisibility(View.GONE);
			}
		}
		
		wbAnswer.loadUrl(kdto.getAnalysis_html());
		
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("userID", userID);
		map3.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		// refresh has no case for type 144, so this reply only triggers the progress-dialog
		// dismissal.
		getData(map3, 144);
		
		String kids = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id() ;
		String courseID = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getCourse_id();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("kids", kids);
		map.put("courseID", courseID);
		// The video list for this item's knowledge ids comes back in refresh as type 330 and
		// decides whether the button stays.
		getData(map, 330);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAnswerOnline:
			startActivity(new Intent(this, DayiActivity.class));
			break;
		case R.id.btnZhishidianAnswer:
			Intent i1 = new Intent(this,YanWuChangVideoActivity.class);
			i1.putExtra("index", i);
			startActivity(i1);
			break;
		default:
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
		int datetype = (Integer)param[0];
		Object obj = param[1];
		switch (datetype) {
		case 330:
			@SuppressWarnings("unchecked")
			ArrayList<Video> videoArrayList = (ArrayList<Video>) obj;
			// The button stays for two or more videos, or for one video with a non-empty cc_id. It
			// is hidden for a null or empty list, or for a single video whose cc_id is null or "".
			if(null != videoArrayList && videoArrayList.size() != 0){
				if (null != videoArrayList && videoArrayList.size() == 1) {
					if(null == videoArrayList.get(0).getCc_id() || "".equals(videoArrayList.get(0).getCc_id())){
						btnZhishidianAnswer.setVisibility(View.GONE);
					}
				}
			}else{
				btnZhishidianAnswer.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Runs after every reply type, including the unhandled 144.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}

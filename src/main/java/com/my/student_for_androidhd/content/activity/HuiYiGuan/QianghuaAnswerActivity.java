/*
 * Shows the outcome of one answered question. It reads qid and true_or_false from the launching
 * intent and marks the answer right in green or wrong in red. It then requests type 35 for that
 * question. refresh loads the question and answer HTML into the two web views and keeps the
 * knowledge and course ids. It then requests type 329 for a related video and hides the knowledge
 * button when no video id comes back. That button passes the stored ids to VideoActivity, so they
 * are set only after the type 35 reply has been handled.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.VideoActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QianghuaAnswerActivity extends BaseActivity implements View.OnClickListener{
	private WebView wbQuestion;
	private TextView tvTrueOrFalse;
	private WebView wbAnswer;
	private RelativeLayout rl_btnOnline;
	private TextView tv_title;
	private Button btnAnswerOnline;		// 在线答疑
	private Button btnZhishidianAnswer; // 相关知识点
	private Button btnBlack;

	private String qid ;
	private String did;
	private int i=0;
	
	private List<KnowledgeDto> knowledgeDtoList;
	private KnowledgeDto kdto;
	private String knowledge_id;
	private String course_id;
	private String[] qidList;
	private int count;
	private int true_or_false=0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_answer);
		initView();
		initData();
	}
	private void initView() {
		setMimgTitle(R.drawable.title_tifen);

		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		tvTrueOrFalse = (TextView) findViewById(R.id.tvTrueOrFalse);
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btnAnswerOnline = (Button) findViewById(R.id.btnAnswerOnline);
		btnZhishidianAnswer = (Button) findViewById(R.id.btnZhishidianAnswer);
		btnBlack=(Button) findViewById(R.id.btnBackYuwen);
		rl_btnOnline = (RelativeLayout) findViewById(R.id.rl_btnOnline);
		// When the shared subject code is "07", the back button is shown in place of the title,
		// and the online-answer row is hidden.
		if ("07".equals(Const.HUIYIGUAN_SUBJECT)) {
			btnBlack.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			rl_btnOnline.setVisibility(View.GONE);
		}
		
	}
	
	private void initData()
	{
		qid = getIntent().getStringExtra("qid");
		true_or_false=getIntent().getIntExtra("true_or_false", 0);
		
		// 1：对；其他(Const.LASTTYPE_WRONG 即 2，或没有)：错
		if (true_or_false != 1) {
			tvTrueOrFalse.setText(getResources().getString(R.string.AnswerFalse));
			tvTrueOrFalse.setTextColor(Color.RED);
		}
		else {
			tvTrueOrFalse.setText(getResources().getString(R.string.AnswerTrue));
			tvTrueOrFalse.setTextColor(Color.GREEN);
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("qid", qid);
		// 35 is the request type that refresh switches on; its reply is a list of KnowledgeDto.
		getData(map, 35);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnAnswerOnline:
		{
			startActivity(new Intent(this,DayiActivity.class));
			break;
		}
		case R.id.btnZhishidianAnswer:
		{
			// course_id and knowledge_id stay null until the type 35 reply has been handled in
			// refresh.
			Intent intent = new Intent(this,VideoActivity.class);
			intent.putExtra("courseID", course_id);
			intent.putExtra("kids", knowledge_id);
			startActivity(intent);
			break;
		}
		// The solved button and the back button both just close this screen.
		case R.id.btnSolved:
			finish();
			break;
		case R.id.btnBackYuwen:
			finish();
			break ;
		default:
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
        // param[0] is the request type that was sent, and param[1] is the parsed reply for it.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
		case 35:{
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			knowledgeDtoList = (List<KnowledgeDto>) obj;
			kdto = new KnowledgeDto();
			// Only the first entry is used; an empty list throws here.
			kdto = knowledgeDtoList.get(0);
			wbQuestion.loadUrl(kdto.getTopic_html());
			wbAnswer.loadUrl(kdto.getAnswer_html());
			knowledge_id = kdto.getKnowledge_id();
			course_id = kdto.getCourse_id();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("kids", knowledge_id);
			map.put("courseID", course_id);
        	// The video lookup is chained after type 35 because it needs the knowledge and course
        	// ids from that reply.
        	getData(map, 329);
			break;
		}
		case 329:{
			Video video = (Video) obj;
			String videoid = video.getCc_id();
			// A null or empty cc_id means there is no video, so the button is hidden; otherwise it
			// stays as laid out.
			if (videoid == null ||  "".equals(videoid)) {
				btnZhishidianAnswer.setVisibility(View.GONE);
			}
			break;
		}
		default:
			break;
		}
        // The progress dialog is dismissed after every reply, whatever its type.
        if (progressDialog!=null && progressDialog.isShowing())
        {
			progressDialog.dismiss();
		}
	}
}

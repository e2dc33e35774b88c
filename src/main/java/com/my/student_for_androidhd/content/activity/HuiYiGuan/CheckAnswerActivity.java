/*
 * Loads one question, picked by the "qid" intent extra, and shows its question page and answer
 * page in two WebViews. Load sends a request with code 266, and refresh receives each reply with
 * its request code as the first parameter. A reply with code 25 carries a ReportDto. On success it
 * steps i through qidList, loading the next question, and finishes after the last one.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckAnswerActivity extends BaseActivity implements View.OnClickListener {
	
	private WebView wbQuestion;
	private WebView wbAnswer;
	private TextView tvType;
	private TextView tvCount;
	private String qid;
	private String knowledge_id;
	private String course_id;
	private List<KnowledgeDto> kdto_list;
	private int count;
	private String[] qidList;
	private int i = 0;
	private TextView tvLeftName;
	private String did;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_check_answer);
		initView();
		initData();
	}

	private void initView() {
		
		setMimgTitle(R.drawable.title_tifenmiji);

		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		wbQuestion.setWebViewClient(new TestWebViewClient(mContext));
		
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		wbAnswer.setWebViewClient(new TestWebViewClient(mContext));
		
	}

	private void initData() {
		qid = getIntent().getStringExtra("qid");
		Load(qid);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Wraps the question id in a map and requests it with code 266. The result returns through
	 * refresh under the same code.
	 */
	public void Load(String tmpqid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("qid", tmpqid);
		getData(map, 266);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object ... param) {
		// param[0] is the request code, and param[1] is the result object for that code.
		int type = (Integer)param[0];
		Object obj = param[1];
		switch (type) {
		case 266:
			kdto_list = new ArrayList<KnowledgeDto>();
			kdto_list = (List<KnowledgeDto>) obj;
			KnowledgeDto kdto = new KnowledgeDto();
			// Only the first dto in the list is shown. Its topic_html and answer_html values are
			// passed to loadUrl, and its knowledge and course ids are kept.
			if (kdto_list.size() >= 1) {
				kdto = kdto_list.get(0);
				Log.i("yiguan_yuyanyingyong", "jiexi kdto_list.size() ="+kdto_list.size());
				wbQuestion.loadUrl(kdto.getTopic_html());
				wbAnswer.loadUrl(kdto.getAnswer_html());
				
				knowledge_id = kdto.getKnowledge_id();
				course_id = kdto.getCourse_id();
			} else {
				showToast(kdto.getMessage());
			}
			progressDialog.dismiss();
			break;
		case 25:
			ReportDto rdto2 = (ReportDto)obj;
			// Success is the string "1". For example, with count 3 and i at 2, i becomes 3 and the
			// activity finishes instead of loading.
			if (rdto2.success.equals("1")) {
				i++;
				if (i<count) {
					Load(qidList[i]);
				} else {
					finish();
				}
			} else {
				showToast(rdto2.message);
			}
			break;
		default:
			break;
		}
		// The guard allows refresh to run when no progress dialog exists or when it was already
		// dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	
}

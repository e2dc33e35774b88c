/*
 * Sets the title and prepares a WebView that uses TestWebViewClient. initData runs again on every
 * resume, before super.onResume. refresh and onClick have no cases beyond the default. refresh
 * always closes the progress dialog if it is showing.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

public class CompleteAnswerActivity extends BaseActivity implements View.OnClickListener {
	private WebView mwbContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_xuebazhuanshu);
		initView();
		initData();
	}
	
	private void initView() {
		
		
		setMimgTitle(R.drawable.title_huiyiguan);
		
		mwbContent = (WebView) findViewById(R.id.xueba_wbContent);
		mwbContent.setWebViewClient(new TestWebViewClient(mContext));
		
	}
	
	private void initData() {
		
	}


	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
	
	@Override
	public void refresh(Object ... param) {
		int type = (Integer)param[0];
		Object obj = param[1];
		switch (type) {
		
		default:
			break;
		}
		// Whatever request code arrives, the progress dialog is closed when it exists and is
		// showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
			break;
		}
	}
}

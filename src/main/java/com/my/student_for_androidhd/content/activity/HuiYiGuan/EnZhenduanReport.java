/*
 * Loads a report page from the "html" extra into a WebView with JavaScript and zoom turned on, and
 * shows a toast when that extra is null or empty. The title back button, the in-page back button
 * and the hardware back key all go through backToHuiYiGuan, so this screen never just pops to
 * whatever lies beneath it.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.util.ReportWebViewClient;

/**
 * 英语自测(语言知识)诊断的完整报告，从分享页(fromTo 4)进来。Extras："html" 报告地址，"did"。
 * 返回时回到汇学馆。
 */
public class EnZhenduanReport extends BaseActivity {

	private WebView wbEnReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_en_zhenduan_report);
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		wbEnReport = (WebView) findViewById(R.id.wbEnReport);
		wbEnReport.setWebViewClient(new ReportWebViewClient(this));
		wbEnReport.getSettings().setJavaScriptEnabled(true);
		wbEnReport.getSettings().setUseWideViewPort(true);
		wbEnReport.getSettings().setBuiltInZoomControls(true);
		wbEnReport.getSettings().setSupportZoom(true);
		String html = getIntent().getStringExtra("html");
		if (html != null && !"".equals(html)) {
			wbEnReport.loadUrl(html);
		} else {
			showToast("报告获取失败");
		}
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToHuiYiGuan();
			}
		};
		getMbtnBack().setOnClickListener(back);
		((Button) findViewById(R.id.btnEnReportBack)).setOnClickListener(back);
	}

	private void backToHuiYiGuan() {
		Intent intent = new Intent(this, HuiYiGuanActivity.class);
		// CLEAR_TOP closes every activity stacked above an existing HuiYiGuanActivity in the task,
		// this report among them, and reuses that instance instead of stacking a second hall.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToHuiYiGuan();
			// Returning true consumes the key, so the default back handling does not also run
			// after the hall has been started.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

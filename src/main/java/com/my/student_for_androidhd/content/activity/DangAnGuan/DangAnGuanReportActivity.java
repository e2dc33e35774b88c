/*
 * The extras decide the mode, checked in this order: a businessId asks the server for the address,
 * an empty "html" switches to the two English reports, and otherwise "html" is loaded directly.
 * Only the businessId path makes a request, and refresh handles only its task 344.
 */
package com.my.student_for_androidhd.content.activity.DangAnGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.ReportWebViewClient;

import java.util.HashMap;

/**
 * 档案馆里打开的一份以前的报告。
 * 诊断报告：Extras "html" 报告地址，"type" 1 知识点 / 2 考点 / 3 其他；英语("html" 为空)带
 * "url_zhishi"(语言知识) 和 "url_yingyong"(语言应用) 两份，用两个按钮切换。
 * 任务报告：Extras "businessId"、"businessType"、"renwuType"、"zhenduanType"，
 * 报告地址向服务器要(任务 344，ReportDto.htmlurl)。
 */
public class DangAnGuanReportActivity extends BaseActivity implements View.OnClickListener {

	private WebView wbReport;
	private LinearLayout ll_report_en;
	private Button btn_report_zhishi;
	private Button btn_report_yingyong;
	private String url_zhishi;
	private String url_yingyong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_dangan_report);
		wbReport = (WebView) findViewById(R.id.wbReport);
		wbReport.setWebViewClient(new ReportWebViewClient(this));
		// Reports are web pages loaded with JavaScript, a wide viewport and pinch zoom.
		wbReport.getSettings().setJavaScriptEnabled(true);
		wbReport.getSettings().setUseWideViewPort(true);
		wbReport.getSettings().setBuiltInZoomControls(true);
		wbReport.getSettings().setSupportZoom(true);
		ll_report_en = (LinearLayout) findViewById(R.id.ll_report_en);
		btn_report_zhishi = (Button) findViewById(R.id.btn_report_zhishi);
		btn_report_yingyong = (Button) findViewById(R.id.btn_report_yingyong);
		btn_report_zhishi.setOnClickListener(this);
		btn_report_yingyong.setOnClickListener(this);

		// Any type other than "1" or "2", including a missing one, gets the general result title.
		String type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			setMimgTitle(R.drawable.title_zhishidian);
		} else if ("2".equals(type)) {
			setMimgTitle(R.drawable.title_kaodian);
		} else {
			setMimgTitle(R.drawable.title_zhenduanjieguo);
		}

		String businessId = getIntent().getStringExtra("businessId");
		String html = getIntent().getStringExtra("html");
		// A businessId wins even when "html" is also given.
		if (businessId != null) {
			// 任务报告：先要地址
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("businessId", businessId);
			map.put("businessType", orEmpty(getIntent().getStringExtra("businessType")));
			map.put("renwuType", orEmpty(getIntent().getStringExtra("renwuType")));
			map.put("zhenduanType", orEmpty(getIntent().getStringExtra("zhenduanType")));
			map.put("pad_flag", "1");
			// getData_new does not show the dialog itself, so it is shown here and refresh
			// dismisses it.
			progressDialog.show();
			getData_new(map, 344);
		} else if (html == null || "".equals(html)) {
			// 英语诊断：语言知识和语言应用两份报告
			url_zhishi = getIntent().getStringExtra("url_zhishi");
			url_yingyong = getIntent().getStringExtra("url_yingyong");
			ll_report_en.setVisibility(View.VISIBLE);
			// A button is hidden when its address is missing. With both missing, the row stays
			// visible with no buttons and only the toast appears.
			if (url_zhishi == null || "".equals(url_zhishi)) {
				btn_report_zhishi.setVisibility(View.GONE);
			}
			if (url_yingyong == null || "".equals(url_yingyong)) {
				btn_report_yingyong.setVisibility(View.GONE);
			}
			// Language knowledge is shown first when it exists.
			if (url_zhishi != null && !"".equals(url_zhishi)) {
				showReport(url_zhishi, btn_report_zhishi);
			} else if (url_yingyong != null && !"".equals(url_yingyong)) {
				showReport(url_yingyong, btn_report_yingyong);
			} else {
				showToast("这次诊断还没有报告");
			}
		} else {
			ll_report_en.setVisibility(View.GONE);
			wbReport.loadUrl(html);
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 加载一份报告，被选中的按钮不可再点 */
	private void showReport(String url, Button selected) {
		// With the knowledge button selected: knowledge becomes disabled and application enabled,
		// so only the other report can be picked.
		btn_report_zhishi.setEnabled(selected != btn_report_zhishi);
		btn_report_yingyong.setEnabled(selected != btn_report_yingyong);
		wbReport.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_report_zhishi:
			// A button is visible only when its address exists, so a click always has an address
			// to load.
			showReport(url_zhishi, btn_report_zhishi);
			break;
		case R.id.btn_report_yingyong:
			showReport(url_yingyong, btn_report_yingyong);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		// Dismissed before the task is checked, so the dialog closes whatever the result.
		cancleDialog();
		if (type == 344) {
			ReportDto rdto = (ReportDto) obj;
			if (rdto != null && rdto.getHtmlurl() != null && !"".equals(rdto.getHtmlurl())) {
				wbReport.loadUrl(rdto.getHtmlurl());
			} else {
				// The server's message is shown when there is one, otherwise a general failure
				// text.
				showToast(rdto == null || rdto.message == null ? "报告获取失败" : rdto.message);
			}
		}
	}
}

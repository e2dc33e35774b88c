/*
 * Shows a PK task report in a WebView and can show the task ranking. The report address comes
 * straight from the intent's html extra, or from the 371 reply when fromRwt is false.
 * schoolrenwuID comes from the intent or, failing that, from the id query parameter of html, and
 * both 371 and 374 use it. refresh treats every reply as RenWuStatus.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.RenWuStatus;
import com.my.student_for_androidhd.content.view.PaiMingPopWindow;

import java.util.HashMap;

/**
 * 竞技(PK)任务的报告。
 * 从任务塔打开时(fromRwt true)intent 带报告地址 html；从档案馆打开时(fromRwt false)带
 * schoolrenwuID，报告地址由任务状态接口(371)取回；从任务塔来时任务号在报告地址的 id 里。"排名"按钮取任务排名(374)，用 PaiMingPopWindow 显示。
 */
public class RenWuTaPkReportActivity extends BaseActivity implements View.OnClickListener {

	private WebView wvReport;
	private Button btnPaiMing;
	private String schoolrenwuID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_pk_report);
		setMimgTitle(R.drawable.title_renwuta);
		wvReport = (WebView) findViewById(R.id.wv_pk_report);
		btnPaiMing = (Button) findViewById(R.id.btn_pk_paiming);
		wvReport.getSettings().setJavaScriptEnabled(true);
		btnPaiMing.setOnClickListener(this);

		// A missing extra defaults to true, so the html extra path is taken.
		boolean fromRwt = getIntent().getBooleanExtra("fromRwt", true);
		schoolrenwuID = getIntent().getStringExtra("schoolrenwuID");
		// Example: a report address with the query id=42 gives schoolrenwuID "42".
		if (schoolrenwuID == null && getIntent().getStringExtra("html") != null) {
			// 从任务塔来时报告地址里带着任务号(id)
			schoolrenwuID = Uri.parse(getIntent().getStringExtra("html")).getQueryParameter("id");
		}
		// With no id from either source, the ranking button is hidden, because 374 needs the id.
		if (schoolrenwuID == null || "".equals(schoolrenwuID)) {
			btnPaiMing.setVisibility(View.GONE);
		}
		if (fromRwt) {
			loadReport(getIntent().getStringExtra("html"));
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("student_id", userID);
			map.put("id", schoolrenwuID);
			getData_new(map, 371);
		}
	}

	private void loadReport(String html) {
		// A null or empty address shows the report_failed toast instead of loading.
		if (html == null || "".equals(html)) {
			showToast(getString(R.string.report_failed));
			return;
		}
		wvReport.loadUrl(html);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pk_paiming) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("student_id", userID);
			map.put("id", schoolrenwuID);
			getData_new(map, 374);
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// The cast comes before the null checks. A null reply casts without error and is handled
		// in each case.
		RenWuStatus status = (RenWuStatus) param[1];
		cancleDialog();
		switch (type) {
			case 371: // 档案馆打开：取报告地址
				if (status != null && "1".equals(status.success)) {
					loadReport(status.getHtml());
				} else {
					showToast(status == null ? getString(R.string.report_failed) : status.message);
				}
				break;
			case 374: // 任务排名
				if (status != null && "1".equals(status.success) && status.getRankList() != null) {
					// A missing or empty rank is shown as "0".
					String mingci = status.getMingci() == null || "".equals(status.getMingci()) ? "0" : status.getMingci();
					PaiMingPopWindow pop = new PaiMingPopWindow(this, getString(R.string.renwu_paiming),
							status.getRankList(), mingci);
					// The popup is anchored to the report view at offset 0,0.
					pop.showPopupWindow(wvReport, 0, 0);
				} else {
					showToast(status == null ? getString(R.string.renwu_paiming_failed) : status.message);
				}
				break;
			default:
				break;
		}
	}
}

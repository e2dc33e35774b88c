/*
 * Shows an exam paper or its answers in one WebView, with JavaScript and zoom enabled. The paths
 * come from the intent extras and go through DataService.address. The two radio buttons reload the
 * view with the paper or the answer address. Tapping the page toggles the title bar and the button
 * bar through isShowF, and barShown records the current state so each tap flips it.
 */
package com.my.student_for_androidhd.content.activity.ZhuangYuanLou;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.artifex.mupdf.IsShow;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.service.DataService;

/**
 * 状元楼的一套试卷：Extras html(试卷地址)、answer(答案地址，可为空)、shijuan_name。
 * 试卷和答案在同一个网页视图里显示，“试卷”“答案”两个按钮切换；点页面显示/隐藏上面的栏(IsShow)。
 */
public class ShiJuanActivity1 extends BaseActivity implements View.OnClickListener, IsShow {

	private TextView tvShiJuanName;
	private RadioButton rbShiJuan;
	private RadioButton rbAnswer;
	private LinearLayout llShiJuanBar;
	private WebView wvShiJuan;

	private String html;
	private String answer;
	private boolean barShown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_shi_juan1);
		setMimgTitle(R.drawable.title_zhuangyuanlou);
		Bundle bundle = getIntent().getExtras();
		// Missing extras or keys give empty strings rather than null.
		html = bundle == null ? "" : bundle.getString("html", "");
		answer = bundle == null ? "" : bundle.getString("answer", "");

		tvShiJuanName = (TextView) findViewById(R.id.tvShiJuanName);
		rbShiJuan = (RadioButton) findViewById(R.id.rbShiJuan);
		rbAnswer = (RadioButton) findViewById(R.id.rbAnswer);
		llShiJuanBar = (LinearLayout) findViewById(R.id.llShiJuanBar);
		wvShiJuan = (WebView) findViewById(R.id.wvShiJuan);

		tvShiJuanName.setText(bundle == null ? "" : bundle.getString("shijuan_name", ""));
		wvShiJuan.getSettings().setJavaScriptEnabled(true);
		wvShiJuan.getSettings().setBuiltInZoomControls(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to a
		// browser.
		wvShiJuan.setWebViewClient(new WebViewClient());
		rbShiJuan.setOnClickListener(this);
		rbAnswer.setOnClickListener(this);
		wvShiJuan.setOnClickListener(this);
		rbShiJuan.setChecked(true);
		// The paper is shown first, matching the checked button.
		wvShiJuan.loadUrl(DataService.address(html));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbShiJuan:
			wvShiJuan.loadUrl(DataService.address(html));
			break;
		case R.id.rbAnswer:
			// 没有答案时留在试卷上
			if (answer == null || answer.length() == 0) {
				// The check is moved back to the paper button because the paper stays on screen.
				rbShiJuan.setChecked(true);
				showToast(getResources().getString(R.string.shijuan_no_answer));
			} else {
				wvShiJuan.loadUrl(DataService.address(answer));
			}
			break;
		case R.id.wvShiJuan:
			// Inverts the recorded state: a tap while the bars are shown hides them, and the next
			// tap shows them.
			isShowF(!barShown);
			break;
		default:
			break;
		}
	}

	/** 显示或隐藏标题栏和试卷/答案按钮栏 */
	@Override
	public void isShowF(Boolean isShow) {
		barShown = isShow;
		int visibility = isShow ? View.VISIBLE : View.GONE;
		// The title bar comes from BaseActivity and is hidden together with this screen's button
		// bar, leaving the page alone on screen.
		mrlTitle.setVisibility(visibility);
		llShiJuanBar.setVisibility(visibility);
	}
}

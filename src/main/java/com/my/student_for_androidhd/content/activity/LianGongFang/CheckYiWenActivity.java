/*
 * Shows a translation page: after setting the title image, it loads the URL passed in the
 * "yiwenHtml" extra into a WebView. onClick has no cases, so clicks routed to it do nothing.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;

public class CheckYiWenActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_back;

	private String html_yiwen;
	private WebView web_yiwen;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_checkyiwen);

		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_tifenmiji);
		web_yiwen = (WebView) this.findViewById(R.id.wbYiWen);

	}

	private void initData() {
		html_yiwen = getIntent().getStringExtra("yiwenHtml");
		web_yiwen.loadUrl(html_yiwen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}

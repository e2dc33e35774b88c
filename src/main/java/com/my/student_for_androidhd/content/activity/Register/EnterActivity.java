/*
 * Last registration screen. Its single button opens MainActivity and closes this screen.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;

/**
 * 注册的最后一步：教材选好(JiaoCaiActivity 保存成功)后显示，点“进入”到首页。
 * 首页自己按 userID 取 sid 和用户信息，这里不再请求。
 */
public class EnterActivity extends BaseActivity implements View.OnClickListener {

	private Button btnEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_enter);
		setMimgTitle(R.drawable.title_register);
		hideMbtnBack();
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEnter:
			startActivity(new Intent(this, MainActivity.class));
			// finish drops this screen, so pressing back from the main screen does not return
			// here.
			finish();
			break;
		default:
			break;
		}
	}
}

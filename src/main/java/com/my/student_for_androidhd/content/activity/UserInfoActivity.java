/*
 * Lets the user enter their real name, phone, QQ number and a parent's phone, prefilled from
 * shared preferences, and submits them under request code 251. doSave checks the input and sends
 * it. When the server returns success "1", refresh opens JiaoCaiActivity with login type "02" and
 * closes this screen; otherwise it shows the server's message. onKeyDown consumes every key press.
 */
package com.my.student_for_androidhd.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.util.Utils;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_realName;
	private EditText et_myPhone;
	private EditText et_myQq;
	private EditText et_parentPhone;

	private String realName;
	private String myPhone;
	private String myQq;
	private String parentPhone;
	private RelativeLayout userinfo_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_user_info);
		initView();
		hideMbtnBack();
	}

	public void initView() {
		setMimgTitle(R.drawable.title_login);
		et_realName = (EditText) findViewById(R.id.et_realName);
		et_myPhone = (EditText) findViewById(R.id.et_myPhone);
		et_myQq = (EditText) findViewById(R.id.et_myQq);
		userinfo_rl=(RelativeLayout) findViewById(R.id.userinfo_rl);
		et_parentPhone = (EditText) findViewById(R.id.et_parentPhone);
		String stu_name=mSharedPreferences.getString("stu_name", "");
		String stu_phone=mSharedPreferences.getString("stu_phone", "");
		String stu_qq=mSharedPreferences.getString("stu_qq", "");
		String parent_phone=mSharedPreferences.getString("parent_phone", "");
		// Stored values that fail the phone or QQ checks are left empty rather than prefilled. A
		// stored QQ of "10000" is blanked too, even if it passes the check.
		if(!Utils.isPhone(stu_phone)){
			stu_phone="";
		}
		if(!Utils.isQq(stu_qq)||stu_qq.equals("10000")){
			stu_qq="";
		}
		et_realName.setText(stu_name);
		et_myPhone.setText(stu_phone);
		et_myQq.setText(stu_qq);
		et_parentPhone.setText(parent_phone);
		touchPinMuCloseJianPan(userinfo_rl);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ok1:
			doSave();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks run in a fixed order and only the first failure is reported: any empty field, then
	 * the student's phone, then the parent's phone, then the QQ number. Example: with all fields
	 * filled but a bad parent phone, parentPhonefaied is shown even if the QQ is also bad, because
	 * the QQ is never checked.
	 */
	public void doSave() {
		try {
			realName = et_realName.getText().toString().trim();
			myPhone = et_myPhone.getText().toString().trim();
			myQq = et_myQq.getText().toString().trim();
			parentPhone = et_parentPhone.getText().toString().trim();

			if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(myPhone)
					&& !TextUtils.isEmpty(myQq)
					&& !TextUtils.isEmpty(parentPhone)) {
				if (Utils.isPhone(myPhone)) {
					if (Utils.isPhone(parentPhone)) {
						if (Utils.isQq(myQq)) {
							HashMap<String, String> map = new HashMap<String, String>();
							// The stored userID is sent with the form and is empty when missing
							// from preferences.
							String userID=mSharedPreferences.getString("userID", "");
							map.put("userID", userID);
							map.put("student_name",realName);
							map.put("student_phone", myPhone);
							map.put("qq", myQq);
							map.put("parent_phone", parentPhone);
							getData(map, 251);
						} else {
							showToast(getResources().getString(R.string.qqfaied));
						}
					} else {
						showToast(getResources().getString(R.string.parentPhonefaied));
					}
				} else {
					showToast(getResources().getString(R.string.myPhonefaied));

				}

			} else {
				showToast(getResources().getString(R.string.warn));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		// The cast happens before the request code is checked and outside any try, so every result
		// passed in must be a UserInfo.
		UserInfo userInfo = (UserInfo) obj;
		switch (type) {
		case 251:
			try {
				// Only success "1" moves on. finish removes this screen, so going back from
				// JiaoCaiActivity does not return here.
				if (userInfo.success.equals("1")) {
					Intent intent = new Intent(UserInfoActivity.this,
							JiaoCaiActivity.class);
					intent.putExtra("login_type", "02");
					intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", false);
					startActivity(intent);
					finish();
				} else {

					Log.i("======","返回数据失败");
					showToast(userInfo.message);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;

		default:
			break;
		}
		// The progress dialog is dismissed for every code, after the result has been handled.
		try{
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

}

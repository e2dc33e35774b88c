/*
 * Password reset built on PhoneCodeActivity. The constructor sets 352 as the phone check and 349
 * as the code send, and requires the phone to be bound. submit checks the form locally. The
 * replies then chain 348 → 356 → 351, and each step sends the next only on success "1". mPhone and
 * mPassword are stored by submit and read again when the later replies arrive.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UserInfo;

import java.util.HashMap;

/**
 * 找回密码。获取验证码：352 查手机号是否绑定了账号，绑定了才 349 发验证码。
 * 提交：348 核对验证码，356 按手机号取改密码用的 sid，351 用它改密码，成功后回到登录。
 */
public class FindPassword extends PhoneCodeActivity {

	private EditText et_newPassword;
	private EditText et_newPasswordAgain;
	private Button btn_getAuthCode;
	private Button btn_submit;

	private String mPassword;

	public FindPassword() {
		// needBound is true, so a code is sent only when 352 reports state "1". Otherwise the
		// phone_not_binded toast is shown.
		super(352, 349, true, R.string.phone_not_binded);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_find_password);
		initView();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_findpassword);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_authCode = (EditText) findViewById(R.id.et_authCode);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_newPasswordAgain = (EditText) findViewById(R.id.et_newPasswordAgain);
		btn_getAuthCode = (Button) findViewById(R.id.btn_getAuthCode);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_getAuthCode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getAuthCode:
			getAuthCode();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Values are read fresh from the fields and kept in members for the later steps.
		mPhone = et_phone.getText().toString().trim();
		mAuthCode = et_authCode.getText().toString().trim();
		mPassword = et_newPassword.getText().toString().trim();
		String passwordAgain = et_newPasswordAgain.getText().toString().trim();
		// The checks run in order and stop at the first failure, so only that field's toast
		// appears.
		if (!checkPhone() || !checkAuthCode() || !checkPassword(mPassword, passwordAgain)) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mPhone);
		map.put("code", mAuthCode);
		getData(map, 348);
	}

	@Override
	protected void onResult(int type, Object obj) {
		// Only 348, 356 and 351 reach here. The base refresh handles 352 and 349 and catches null
		// replies.
		switch (type) {
		case 348:// 验证码是否正确
			ReportDto checkDto = (ReportDto) obj;
			if ("1".equals(checkDto.success)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phone", mPhone);
				getData(map, 356);
			} else {
				showToast(checkDto.message);
			}
			break;
		case 356:// 改密码用的 sid
			UserInfo idInfo = (UserInfo) obj;
			if ("1".equals(idInfo.success)) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The sid from 356 identifies the account for 351 instead of the phone number.
				map.put("sid", idInfo.getSid());
				map.put("password", mPassword);
				getData(map, 351);
			} else {
				showToast(idInfo.message);
			}
			break;
		case 351:// 改密码
			ReportDto changeDto = (ReportDto) obj;
			if ("1".equals(changeDto.success)) {
				showToast(getResources().getString(R.string.password_changed));
				// finish closes this screen after the success toast.
				finish();
			} else {
				showToast(changeDto.message);
			}
			break;
		default:
			break;
		}
	}
}

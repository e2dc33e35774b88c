/*
 * Registers a new user on top of PhoneCodeActivity. The constructor sets 357 as the phone check
 * and 350 as the code send, and requires the phone to be unbound. register checks the fields
 * locally and picks the school stage. The replies then chain 355 → 353 → 2, and each step advances
 * only on success. The final success saves the new account to shared preferences and Const, then
 * moves to JiaoCaiActivity.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.util.Const;

import java.util.HashMap;

/**
 * 注册新用户。获取验证码：357 查手机号是否已绑定，没绑定再 350 发验证码。
 * 注册：先在本机检查各项，再 355 查用户名是否已有，353 核对验证码，最后 2 注册；
 * 成功后记下 userID 和学段，到 JiaoCaiActivity 选教材。
 */
public class NewRegisterActivity extends PhoneCodeActivity {

	private final String TAG = "NewRegisterActivity";
	private EditText et_userName;
	private EditText et_password;
	private EditText et_passwordAgain;
	private RadioGroup rg_xueduan;
	private CheckBox cb_agree;
	private Button btn_getAuthCode;
	private Button btn_register;
	private TextView tv_agreement;

	private String mUserName;
	private String mPassword;
	private String mXueDuan;

	public NewRegisterActivity() {
		// needBound is false, so a code is sent only when 357 gives a state other than "1".
		// Otherwise the phone_binded toast is shown.
		super(357, 350, false, R.string.phone_binded);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_new_register);
		initView();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_register);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		et_passwordAgain = (EditText) findViewById(R.id.et_passwordAgain);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_authCode = (EditText) findViewById(R.id.et_authCode);
		rg_xueduan = (RadioGroup) findViewById(R.id.rg_xueduan);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		btn_getAuthCode = (Button) findViewById(R.id.btn_getAuthCode);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		btn_getAuthCode.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getAuthCode:
			getAuthCode();
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(this, UserAgreementActivity.class));
			break;
		default:
			break;
		}
	}

	private void register() {
		mUserName = et_userName.getText().toString().trim();
		mPassword = et_password.getText().toString().trim();
		String passwordAgain = et_passwordAgain.getText().toString().trim();
		mPhone = et_phone.getText().toString().trim();
		mAuthCode = et_authCode.getText().toString().trim();
		// The check order is name, password, phone, code, then agreement, and only the first
		// failure shows a toast.
		if (mUserName.equals("")) {
			showToast(getResources().getString(R.string.UserName_cannot_null));
			return;
		} else if (!checkPassword(mPassword, passwordAgain) || !checkPhone() || !checkAuthCode()) {
			return;
		} else if (!cb_agree.isChecked()) {
			showToast(getResources().getString(R.string.agree_useragreement_first));
			return;
		}
		// 学段："2" 小学，"1" 初中，"3" 高中(JiaoCaiActivity 按它显示科学或生物)
		int checked = rg_xueduan.getCheckedRadioButtonId();
		// Any other case falls to "1". This includes junior high being checked and no button
		// checked at all (id -1).
		if (checked == R.id.rb_xiaoxue) {
			mXueDuan = "2";
		} else if (checked == R.id.rb_gaozhong) {
			mXueDuan = "3";
		} else {
			mXueDuan = "1";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", mUserName);
		// Starts the server chain with the user-name check. The stage and the other fields wait in
		// members for the later steps.
		getData(map, 355);
	}

	@Override
	protected void onResult(int type, Object obj) {
		switch (type) {
		case 355:// 用户名是否已有
			ReportDto nameDto = (ReportDto) obj;
			if ("1".equals(nameDto.success)) {
				// Success with state "1" means the name is taken, and the chain stops there.
				if ("1".equals(nameDto.getState())) {
					showToast(getResources().getString(R.string.username_exists));
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("phone", mPhone);
					map.put("code", mAuthCode);
					getData(map, 353);
				}
			} else {
				showToast(nameDto.message);
			}
			break;
		case 353:// 验证码是否正确
			ReportDto checkDto = (ReportDto) obj;
			if ("1".equals(checkDto.success)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("username", mUserName);
				map.put("password", mPassword);
				map.put("phone", mPhone);
				map.put("xueduan", mXueDuan);
				// usertype "1" and terminal "a" are sent as fixed values for every registration.
				map.put("usertype", "1");
				map.put("terminal", "a");
				getData(map, 2);
			} else {
				showToast(checkDto.message);
			}
			break;
		case 2:// 注册
			UserInfo userInfo = (UserInfo) obj;
			if ("1".equals(userInfo.success)) {
				// The inherited userID now holds the new id. It is committed to preferences
				// together with the name, password and stage.
				userID = userInfo.getUser_id();
				// The chosen stage is also set in the global Const.CURRENT_XUEDUAN.
				Const.CURRENT_XUEDUAN = mXueDuan;
				mSharedPreferencesEditor.putString("userID", userID);
				mSharedPreferencesEditor.putString("username", mUserName);
				mSharedPreferencesEditor.putString("password", mPassword);
				mSharedPreferencesEditor.putString("xueduan", mXueDuan);
				mSharedPreferencesEditor.commit();
				Log.i(TAG, "注册成功 userID:" + userID);
				// 下一步选教材
				startActivity(new Intent(this, JiaoCaiActivity.class));
				// finish drops the form, so back from the textbook screen does not return to it.
				finish();
			} else {
				showToast(userInfo.message);
			}
			break;
		default:
			break;
		}
	}
}

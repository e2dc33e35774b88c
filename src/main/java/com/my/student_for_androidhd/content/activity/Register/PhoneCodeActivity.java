/*
 * Shared base for the phone-code screens. Each subclass constructor fixes the phone-check and
 * code-send task numbers, whether the phone must already be bound, and the refusal message.
 * getAuthCode checks the phone and sends the check. refresh handles the check and send replies
 * itself and forwards every other type to onResult. The check helpers show a toast and return
 * false on a problem, so callers chain them with || and stop at the first failure.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.view.View;
import android.widget.EditText;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Utils;

import java.util.HashMap;

/**
 * 用手机验证码的界面(注册、找回密码)：获取验证码先查手机号是否绑定(checkTask)，
 * 合要求再发验证码(sendTask)；密码和手机号的本机检查；结果的统一收尾。
 */
public abstract class PhoneCodeActivity extends BaseActivity implements View.OnClickListener {

	protected EditText et_phone;
	protected EditText et_authCode;

	protected String mPhone;
	protected String mAuthCode;

	private final int checkTask;
	private final int sendTask;
	/** 发验证码要求手机号已绑定(找回密码)还是没绑定(注册) */
	private final boolean needBound;
	/** 不合要求时的提示 */
	private final int refuseMessage;

	protected PhoneCodeActivity(int checkTask, int sendTask, boolean needBound, int refuseMessage) {
		this.checkTask = checkTask;
		this.sendTask = sendTask;
		this.needBound = needBound;
		this.refuseMessage = refuseMessage;
	}

	/** 手机号不对时提示并返回 false */
	protected boolean checkPhone() {
		if (!Utils.isPhone(mPhone)) {
			showToast(getResources().getString(R.string.phone_error));
			return false;
		}
		return true;
	}

	/** 验证码为空时提示并返回 false */
	protected boolean checkAuthCode() {
		// mAuthCode must be set before this call, because a null value would throw here.
		if (mAuthCode.equals("")) {
			showToast(getResources().getString(R.string.authcode_cannot_null));
			return false;
		}
		return true;
	}

	/** 密码为空、少于 6 位或两次不同时提示并返回 false */
	protected boolean checkPassword(String password, String passwordAgain) {
		// Example: "12345" fails the length check, and "123456" followed by "123457" fails the
		// match.
		if (password.equals("")) {
			showToast(getResources().getString(R.string.Password_cannot_null));
			return false;
		} else if (password.length() < 6) {
			showToast(getResources().getString(R.string.Password_cannot_less6));
			return false;
		} else if (!password.equals(passwordAgain)) {
			showToast(getResources().getString(R.string.password_not_same));
			return false;
		}
		return true;
	}

	protected void getAuthCode() {
		// mPhone is stored here and reused for the send request once the check reply arrives.
		mPhone = et_phone.getText().toString().trim();
		if (!checkPhone()) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mPhone);
		getData(map, checkTask);
	}

	/** 查手机号、发验证码之外的结果 */
	protected abstract void onResult(int type, Object obj);

	@Override
	public void refresh(Object... param) {
		try {
			int type = (Integer) param[0];
			Object obj = param[1];
			if (type == checkTask) {// 手机号是否已绑定
				ReportDto phoneDto = (ReportDto) obj;
				if ("1".equals(phoneDto.success)) {
					// The send goes ahead when "is bound" equals needBound. For password reset,
					// state "1" proceeds. For registration, any state except "1" proceeds.
					if ("1".equals(phoneDto.getState()) == needBound) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("phone", mPhone);
						getData(map, sendTask);
					} else {
						showToast(getResources().getString(refuseMessage));
					}
				} else {
					showToast(phoneDto.message);
				}
			} else if (type == sendTask) {// 发验证码
				ReportDto codeDto = (ReportDto) obj;
				if ("1".equals(codeDto.success)) {
					showToast(getResources().getString(R.string.authcode_sent));
				} else {
					showToast(codeDto.message);
				}
			} else {
				// onResult runs inside the try, so a null reply or wrong cast in a subclass also
				// ends in the no-network toast.
				onResult(type, obj);
			}
		} catch (Exception e) {
			// obj 为 null(网络或解析失败)时到这里
			e.printStackTrace();
			showToast(getResources().getString(R.string.NoInternet));
		}
		// The progress dialog is dismissed after every reply, whether it succeeded or threw.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}

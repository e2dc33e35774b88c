package com.my.student_for_androidhd.content.activity.Setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;

/**
 * The password change on the settings screen: the old password, the new one twice; an empty, short
 * or mismatched entry is refused with the app's messages, otherwise SettingActivity.resetPassword
 * sends it (task 8) and the server checks the old password.
 */
public class PasswordPanel extends LinearLayout {

	public PasswordPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		SettingActivity screen = (SettingActivity) getContext();
		String old = text(R.id.editOldPassword);
		String password = text(R.id.editNewPassword);
		if (old.equals("") || password.equals("")) {
			screen.showToast(getResources().getString(R.string.Password_cannot_null));
		} else if (password.length() < 6) {
			screen.showToast(getResources().getString(R.string.Password_cannot_less6));
		} else if (!password.equals(text(R.id.editNewPasswordAgain))) {
			screen.showToast(getResources().getString(R.string.password_not_same));
		} else {
			screen.resetPassword(old, password);
		}
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}
}

/*
 * Collects a delivery name, phone and address, prefilled from UserInfoLuck when one is given.
 * submit requires all three fields to be non-empty after trimming and the phone to match an
 * eleven-digit pattern. It then builds a map with the saved student id and a fixed actId and hands
 * it to the Context, cast to Send. After a hand-off the submit button stays disabled for the life
 * of this dialog, since nothing here enables it again.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.UserInfoLuck;

import java.util.HashMap;

/**
 * 收货信息对话框：填写(或修改已填过的)收货人、电话和地址，提交时交给宿主的 Send.sendAddress
 * 去上传(任务 388)；宿主收到应答后关闭对话框。
 */
public class ShouHuoDialog extends Dialog {

	/**
	 * 打开对话框的 Context 需实现此接口，提交的收货信息由它发给服务器。
	 */
	public interface Send {
		public void sendAddress(HashMap<String, Object> map);
	}

	private EditText et_name, et_phone, et_address;
	private Button btn_submit, btn_cancel;
	/**
	 * Must implement Send; otherwise the cast in submit throws ClassCastException.
	 */
	private Context mContext;

	public ShouHuoDialog(Context context, UserInfoLuck userInfoLuck) {
		super(context, R.style.MyDialog);
		mContext = context;
		setContentView(R.layout.dialog_shouhuo);
		et_name = (EditText) findViewById(R.id.et_shouhuo_name);
		et_phone = (EditText) findViewById(R.id.et_shouhuo_phone);
		et_address = (EditText) findViewById(R.id.et_shouhuo_address);
		btn_submit = (Button) findViewById(R.id.btn_shouhuo_submit);
		btn_cancel = (Button) findViewById(R.id.btn_shouhuo_cancel);
		// 填过的信息先显示出来
		if (userInfoLuck != null) {
			setText(et_name, userInfoLuck.getName());
			setText(et_phone, userInfoLuck.getPhone());
			setText(et_address, userInfoLuck.getAddress());
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void setText(EditText et, String text) {
		// Both null and the literal text "null" leave the field empty, so neither is shown as a
		// value.
		if (text != null && !"null".equals(text)) {
			et.setText(text);
		}
	}

	private void submit() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
			Toast.makeText(mContext, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Requires exactly eleven digits starting with 1, such as "19999999999". A ten-digit
		// number or one with a "+" prefix fails.
		if (!phone.matches("1\\d{10}")) {
			Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Uses the saved login name, or "" when no such preference is stored.
		map.put("studentId", mContext.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE)
				.getString("username_ST", ""));
		map.put("actId", "seven");
		map.put("name", name);
		map.put("phone", phone);
		map.put("address", address);
		btn_submit.setEnabled(false);// 等应答，防止重复提交
		((Send) mContext).sendAddress(map);
	}
}

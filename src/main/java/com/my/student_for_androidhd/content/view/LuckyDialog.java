/*
 * Custom dialog with an image title, a message line and confirm and cancel buttons. Cancel always
 * dismisses; confirm runs the caller's DialogInterface listener and then dismisses unless
 * isNeedDismiss was cleared. The remaining setters set the message and switch the title and cancel
 * button between visible and gone.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

public class LuckyDialog extends Dialog {

	private ImageView title_lucky;
	private TextView luck_message;
	private Button btn_confirm;
	private Button btn_cancel;
	/**
	 * Set to true on every confirm click before the listener runs and checked after it returns, so
	 * code in this package can clear it inside the listener to keep the dialog open.
	 */
	boolean isNeedDismiss = false;
	public LuckyDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_lucky);
		title_lucky = (ImageView) this.findViewById(R.id.title_lucky);
		luck_message = (TextView) this.findViewById(R.id.luck_message);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	// 设置提示框信息
	public void setMessage(CharSequence message) {
		luck_message.setText(message);
	}

	// 设置取消按钮不可见
	public void setCancelButtonGone() {
		btn_cancel.setVisibility(View.GONE);
	}

	// 设置取消按钮可见
	public void setCancelButtonVisible() {
		btn_cancel.setVisibility(View.VISIBLE);
	}

	// 设置标题不可见
	public void setTitleGone() {
		title_lucky.setVisibility(View.GONE);
	}

	// 设置标题可见
	public void setTitleVisible() {
		title_lucky.setVisibility(View.VISIBLE);
	}

	// 设置确定按钮事件
	public void setConfirmButton(final DialogInterface.OnClickListener listener) {
		btn_confirm.setVisibility(View.VISIBLE);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isNeedDismiss = true;
				if (listener != null) {
					// Passes this dialog and the fixed value 1 as the which argument.
					listener.onClick(LuckyDialog.this, 1);
				}
				if (isNeedDismiss) {
					dismiss();
				}
			}
		});
	}
}

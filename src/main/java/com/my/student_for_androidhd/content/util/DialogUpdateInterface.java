/*
 * Declares the two button callbacks of a MyDialogUpdate; each callback is handed the dialog that
 * was clicked.
 */
package com.my.student_for_androidhd.content.util;

import com.my.student_for_androidhd.content.view.MyDialogUpdate;

/**
 * 升级对话框的按钮回调。确定按钮回调后对话框自动关闭；取消按钮不关闭，由回调决定。
 */
public interface DialogUpdateInterface {

	void positiveButtonOnClick(MyDialogUpdate dialog);

	void negativeButtonOnClick(MyDialogUpdate dialog);
}

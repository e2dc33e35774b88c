/*
 * A Dialog that uses the shared MyDialog style and the myprogressdialog layout, centred in its
 * window. createDialog is a plain factory used by callers such as ReportWebViewClient.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.my.student_for_androidhd.content.R;

/**
 * 加载中的进度框：一个转圈和"正在加载..."，点外面不会关闭，返回键可以关闭。
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.myprogressdialog);
        setCanceledOnTouchOutside(false);
        // The null check guards getWindow before its gravity is changed.
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
    }

    public static MyProgressDialog createDialog(Context context) {
        return new MyProgressDialog(context);
    }
}

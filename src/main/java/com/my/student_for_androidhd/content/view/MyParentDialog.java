/*
 * A styled dialog with a title TextView and two buttons whose text and listeners are set by
 * setPositiveButton and setNegativeButton. Each click calls the listener with 1 (positive) or 3
 * (negative) and then dismisses. A listener can keep the dialog open by calling
 * setIsNeedDismiss(false) during its onClick. The back key closes the dialog only while
 * setCanDismissByKeyBack has left it enabled.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

/**
 * 自定义dialog
 */
public class MyParentDialog extends Dialog{
    TextView titleTextView;
    Button positiveButton, negativeButton;
    boolean isCanDismissByKeyBack = true, isNeedDismiss = false;//是否默认触发了dismiss事件

    public MyParentDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.parentdialog);
        titleTextView = (TextView) findViewById(R.id.title);
        // The positive field holds the view with id dialog_button_cancle and the negative field
        // dialog_button_ok, so setPositiveButton configures that view.
        positiveButton = (Button) findViewById(R.id.dialog_button_cancle);
        negativeButton = (Button) findViewById(R.id.dialog_button_ok);
    }

    @Override
    public void setTitle(int titleId) {
        // The resolved string goes to the overridden setTitle(CharSequence) below, so both
        // overloads write into the layout's TextView.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        // The text and visibility are applied at each call, and each call replaces the earlier
        // click listener.
        positiveButton.setText(content);
        // setOnClickListener 传入一个回调函数
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View auxView) {
                //点击之后直接销毁
                isNeedDismiss = true;
                if (listener != null) {
                    // 1 marks the positive button and 3 the negative one for a listener shared by
                    // both.
                    listener.onClick(MyParentDialog.this, 1);
                }
                // The flag is re-read after the listener, which may have cleared it to keep the
                // dialog showing.
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(content);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(MyParentDialog.this, 3);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
        this.isCanDismissByKeyBack = isCanDismissByKeyBack;
    }

    @Override
    public void onBackPressed() {
        // When the flag is false the back press is ignored and the dialog stays open.
        if (isCanDismissByKeyBack) {
            super.onBackPressed();
        }
    }

    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }

    public void setNegativeButtonGone() {
        negativeButton.setVisibility(View.GONE);
    }

    public void setPositiveButtonGone() {
        positiveButton.setVisibility(View.GONE);
    }

}

/*
 * A styled dialog that shows a scrollable message with a resubmit (positive) button and an exit
 * (negative) button. A positive click first calls the RequestReportInterface given to the
 * constructor. It then calls the optional listener with 1 and dismisses the dialog. A negative
 * click skips the report callback and passes 3. In both cases a listener can keep the dialog open
 * by calling setIsNeedDismiss(false) from inside its onClick. Back-key dismissal is allowed only
 * while setCanDismissByKeyBack has left it enabled.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

/**
 * 自定义dialog
 */
public class MyDialogForReport extends Dialog{
    TextView messageTextView;
    Button positiveButton, negativeButton;
    /**
     * isNeedDismiss is set to true at every click, before the listener runs, so a false value set
     * earlier never carries into a later click.
     */
    boolean isCanDismissByKeyBack = true, isNeedDismiss = false;//是否默认触发了dismiss事件
    private RequestReportInterface reportInterface;
    public MyDialogForReport(Context context, final RequestReportInterface reportInterface) {
        super(context, R.style.MyDialog);
        this.reportInterface = reportInterface;
        // The layout must be set before the findViewById lookups below, or they return null and
        // the background setters throw.
        setContentView(R.layout.dialog);
        messageTextView = (TextView) findViewById(R.id.textmessage);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancle);
        positiveButton = (Button) findViewById(R.id.dialog_button_ok);
        setNegativeButtonBackground(R.drawable.btn_exit);
        setPositiveButtonBackground(R.drawable.btn_resubmit);
        // Lets a long message scroll inside its own TextView instead of growing the dialog.
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void setTitle(int titleId) {
        // The resolved string goes to the inherited setTitle(CharSequence), which this class does
        // not override.
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels; unboxing a null Float throws
     * NullPointerException.
     */
    public void setMessageSize(Float Size) {
        messageTextView.setTextSize(Size);
    }

    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        // setOnClickListener 传入一个回调函数
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View auxView) {
                // The report request runs on every positive click, before the listener and the
                // dismissal, so reportInterface must be non-null.
                reportInterface.getRequestReport();
                //点击之后直接销毁
                isNeedDismiss = true;
                if (listener != null) {
                    // The second argument lets one listener shared by both buttons tell them
                    // apart: 1 here, 3 on the negative button.
                    listener.onClick(MyDialogForReport.this, 1);
                }
                // The field is re-read after the listener, so a listener that called
                // setIsNeedDismiss(false) keeps the dialog showing.
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(MyDialogForReport.this, 3);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setNegativeButtonBackground(int id) {
        negativeButton.setBackgroundResource(id);
    }

    public void setPositiveButtonBackground(int id) {
        positiveButton.setBackgroundResource(id);
    }

    public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
        this.isCanDismissByKeyBack = isCanDismissByKeyBack;
    }

    @Override
    public void onBackPressed() {
        // When the flag is false the back press is swallowed and the dialog stays open.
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

    /**
     * Callback invoked once per positive-button click, ahead of any click listener.
     */
    public interface RequestReportInterface{
        public void getRequestReport();
    }

}

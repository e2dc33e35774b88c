/*
 * Shows a layout with a title, a scrolling message and two buttons in a Dialog styled by
 * R.style.MyDialog. Each button's handler comes from buttonListener, which calls an optional
 * DialogInterface listener with a fixed which code and then always dismisses. The constructor
 * installs handlers with no listener, so both buttons close the dialog before any setter runs;
 * setPositiveButton and setNegativeButton replace those handlers.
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
 * 自定义dialog：标题、一段可滚动的消息、确定和取消两个按钮。
 * 按钮的监听收到的 which：确定为 1，取消为 3。点击后对话框关闭；没有设置监听的按钮点击后只关闭对话框。
 */
public class MyDialog extends Dialog {
    /**
     * These views are looked up once in the constructor, so setContentView must run before the
     * lookups.
     */
    TextView titleTextView, messageTextView;
    Button positiveButton, negativeButton;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog);
        titleTextView = (TextView) findViewById(R.id.dialog_title);
        messageTextView = (TextView) findViewById(R.id.textmessage);
        positiveButton = (Button) findViewById(R.id.dialog_button_ok);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancle);
        // 消息超出时在 TextView 里滚动
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        positiveButton.setOnClickListener(buttonListener(null, 1));
        negativeButton.setOnClickListener(buttonListener(null, 3));
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog open; with a null listener the
     * click only closes the dialog.
     */
    private View.OnClickListener buttonListener(final DialogInterface.OnClickListener listener, final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyDialog.this, which);
                }
                dismiss();
            }
        };
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads write into titleTextView instead of the window title.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    /** 消息文字大小(sp)；参数是 float，18 和 18f 都可以 */
    public void setMessageSize(float size) {
        // The one-argument setTextSize uses sp units.
        messageTextView.setTextSize(size);
    }

    /** content 为空时按钮保留默认文字"确定" */
    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
        if (content != null && content.length() > 0) {
            positiveButton.setText(content);
        }
        positiveButton.setOnClickListener(buttonListener(listener, 1));
    }

    /** content 为空时按钮保留默认文字"取消" */
    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {
        // Setting a negative button makes it visible again, even after setNegativeButtonGone.
        negativeButton.setVisibility(View.VISIBLE);
        if (content != null && content.length() > 0) {
            negativeButton.setText(content);
        }
        negativeButton.setOnClickListener(buttonListener(listener, 3));
    }

    public void setNegativeButtonGone() {
        // Hides the cancel button; only setNegativeButton shows it again.
        negativeButton.setVisibility(View.GONE);
    }

}

package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

/**
 * 自定义dialog：标题(文字或图片)、一段可滚动的消息、确定和取消两个按钮。
 * 按钮的监听收到的 which：确定为 1，取消为 3。点击后对话框关闭，监听里调用
 * setIsNeedDismiss(false) 可以让它保持打开。没有设置监听的按钮点击后只关闭对话框。
 */
public class MyDialog extends Dialog {
    TextView titleTextView, messageTextView;
    ImageView titleImageView;
    Button positiveButton, negativeButton;
    boolean isNeedDismiss = false;//是否默认触发了dismiss事件

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog);
        titleTextView = (TextView) findViewById(R.id.dialog_title);
        titleImageView = (ImageView) findViewById(R.id.dialog_imgtitle);
        messageTextView = (TextView) findViewById(R.id.textmessage);
        positiveButton = (Button) findViewById(R.id.dialog_button_ok);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancle);
        // 消息超出时在 TextView 里滚动
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        positiveButton.setOnClickListener(buttonListener(null, 1));
        negativeButton.setOnClickListener(buttonListener(null, 3));
    }

    private View.OnClickListener buttonListener(final DialogInterface.OnClickListener listener, final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击之后直接销毁，监听可以改为不销毁
                isNeedDismiss = true;
                if (listener != null) {
                    listener.onClick(MyDialog.this, which);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        };
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /** 文字标题；会替换 setImgtitle 设的图片标题 */
    @Override
    public void setTitle(CharSequence title) {
        titleImageView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

    /** 图片标题，替换文字标题 */
    public void setImgtitle(int resId) {
        titleTextView.setVisibility(View.GONE);
        titleImageView.setVisibility(View.VISIBLE);
        titleImageView.setImageResource(resId);
    }

    /** 不显示标题 */
    public void setTitleGone() {
        titleTextView.setVisibility(View.GONE);
        titleImageView.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    /** 消息文字大小(sp)；参数是 float，18 和 18f 都可以 */
    public void setMessageSize(float size) {
        messageTextView.setTextSize(size);
    }

    /** content 为空时按钮保留默认文字"确定" */
    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        if (content != null && content.length() > 0) {
            positiveButton.setText(content);
        }
        positiveButton.setOnClickListener(buttonListener(listener, 1));
    }

    /** content 为空时按钮保留默认文字"取消" */
    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        if (content != null && content.length() > 0) {
            negativeButton.setText(content);
        }
        negativeButton.setOnClickListener(buttonListener(listener, 3));
    }

    /** 只留一个确定按钮 */
    public void setConfirmButton(final DialogInterface.OnClickListener listener) {
        setPositiveButton(null, listener);
        setNegativeButtonGone();
    }

    /** 在按钮的监听里调用 false，可以让对话框在点击后保持打开 */
    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }

    public void setNegativeButtonGone() {
        negativeButton.setVisibility(View.GONE);
    }

}

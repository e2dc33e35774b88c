/*
 * An update prompt dialog whose two buttons are wired in the constructor to a
 * DialogUpdateInterface. mustUpdate only chooses which background the negative button gets. A
 * positive click notifies the callback and then always dismisses. A negative click only notifies
 * the callback, so that callback decides whether the dialog closes. The title and message are
 * written into TextViews in the dialog_update layout rather than into the window title.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.util.DialogUpdateInterface;

/**
 * 自定义dialog
 */
public class MyDialogUpdate extends Dialog{
    TextView messageTextView;
    TextView text_title_num_update;
    Button positiveButton, negativeButton;
    boolean mustUpdate = false;
    final Context context;
    public final DialogUpdateInterface dialogInterface;
    public MyDialogUpdate(Context context, boolean mustUpdate, final DialogUpdateInterface dialogInterface) {
        super(context, R.style.MyDialog);
        // The content view must be in place before the lookups below, otherwise they return null
        // and the background and listener calls throw.
        setContentView(R.layout.dialog_update);
        this.mustUpdate = mustUpdate;
        this.context = context;
        this.dialogInterface = dialogInterface;
        messageTextView = (TextView) findViewById(R.id.textmessage_update);
        text_title_num_update = (TextView) findViewById(R.id.text_title_num_update);
        negativeButton = (Button) findViewById(R.id.dialog_button_cancle_update);
        positiveButton = (Button) findViewById(R.id.dialog_button_ok_update);
        positiveButton.setBackgroundResource(R.drawable.btn_update_now);
        // Only the negative button's image depends on mustUpdate; both buttons keep the same click
        // behaviour either way.
        if (mustUpdate) {
            negativeButton.setBackgroundResource(R.drawable.btn_update_out);
        }else{
            negativeButton.setBackgroundResource(R.drawable.btn_update_no);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View auxView) {
                dialogInterface.positiveButtonOnClick(MyDialogUpdate.this);
                // Dismissal follows the callback, so the callback still sees a showing dialog.
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: the dialog stays up unless negativeButtonOnClick closes it
                // through the dialog it receives.
                dialogInterface.negativeButtonOnClick(MyDialogUpdate.this);
            }
        });
    }

    /**
     * This is an overload taking String, not an override, so a String argument binds here while
     * other CharSequence types reach Dialog.setTitle.
     */
    public void setTitle(String text) {
        text_title_num_update.setText(text);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        messageTextView.setText(message);
    }

    public void setMessageSize(Float Size) {
        // The size is in scaled pixels; a null Float throws NullPointerException on unboxing.
        messageTextView.setTextSize(Size);
    }

    public void setPositiveButton(String content, final DialogInterface.OnClickListener listener) {
    }

    public void setNegativeButton(String content, final DialogInterface.OnClickListener listener) {

    }



    public void setNegativeButtonGone() {
        negativeButton.setVisibility(View.GONE);
    }

    public void setPositiveButtonGone() {
        positiveButton.setVisibility(View.GONE);
    }

}

/*
 * Shows a dialog for entering a room number, with confirm and cancel buttons. Both buttons go
 * through buttonListener, which wraps the caller's listener. The wrapper sets isNeedDismiss to
 * true, calls the listener, and then dismisses unless the listener has cleared the flag. The
 * constructor installs the same wrappers with a null listener, so either button simply closes the
 * dialog until setPositiveButton or setNegativeButton replaces it. getRoomNO returns the trimmed
 * input only when it is all digits.
 */
package com.my.student_for_androidhd.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

/**
 * 演武场"加入房间"对话框：图片标题、房间号输入框、出错提示和确定/取消两个按钮。
 * 按钮的监听收到的 which：确定为 1，取消为 3。点击后对话框关闭，监听里调用
 * setIsNeedDismiss(false) 可以让它保持打开(比如显示"房间不存在")。
 */
public class RoomDialog extends Dialog {
    private ImageView imgTitle;
    private EditText editRoomNO;
    private TextView tvNoRoom;
    private Button positiveButton, negativeButton;
    /**
     * Set back to true on every click, so a false written during one click applies only to that
     * click.
     */
    private boolean isNeedDismiss = false;

    public RoomDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_room);
        imgTitle = (ImageView) findViewById(R.id.room_dialog_imgtitle);
        editRoomNO = (EditText) findViewById(R.id.room_dialog_roomno);
        tvNoRoom = (TextView) findViewById(R.id.room_dialog_noroom);
        positiveButton = (Button) findViewById(R.id.room_dialog_ok);
        negativeButton = (Button) findViewById(R.id.room_dialog_cancle);
        // The error hint stays hidden until a caller shows it through getTvNoRoom.
        tvNoRoom.setVisibility(View.GONE);
        positiveButton.setOnClickListener(buttonListener(null, 1));
        negativeButton.setOnClickListener(buttonListener(null, 3));
    }

    private View.OnClickListener buttonListener(final DialogInterface.OnClickListener listener, final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击之后直接销毁，监听可以改为不销毁
                isNeedDismiss = true;
                // The flag is written before the listener runs. A setIsNeedDismiss(false) call
                // inside the listener is therefore the last write before the check below.
                if (listener != null) {
                    listener.onClick(RoomDialog.this, which);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            }
        };
    }

    /** 图片标题 */
    public void setImgtitle(int resId) {
        imgTitle.setImageResource(resId);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveButton.setOnClickListener(buttonListener(listener, 1));
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeButton.setOnClickListener(buttonListener(listener, 3));
    }

    /** 在按钮的监听里调用 false，可以让对话框在点击后保持打开 */
    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }

    public EditText getEditRoomNO() {
        // Returns the live field, so callers can read or change the input directly.
        return editRoomNO;
    }

    /** 房间号只由数字组成：去掉首尾空格后不是纯数字时返回 ""，调用者据此提示"房间不存在" */
    public String getRoomNO() {
        String no = editRoomNO.getText().toString().trim();
        // Trims, then accepts only ASCII digits. " 1024 " gives "1024", while "10a4" or empty
        // input gives "".
        return no.matches("[0-9]+") ? no : "";
    }

    /** 出错提示(房间不存在、房间已满……)，默认隐藏 */
    public TextView getTvNoRoom() {
        return tvNoRoom;
    }
}

/*
 * Keeps a YanWuChang room screen up to date by polling the server every three seconds while the
 * activity is in the foreground. Every response comes back through refresh keyed by task number.
 * The room, subject, opponent and match questions live in static Const fields shared with other
 * screens. Const.YANWUCHANG_ROOM must be set before this screen opens, and Const.YANWUCHANG_PK
 * must hold questions before startPK will move on. The isOut flag stops both polling and result
 * handling once the match starts or the user leaves, and leave/startPK are the only places that
 * set it.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.Room;
import com.my.student_for_androidhd.content.dto.Student;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 演武场房间：创建或加入房间后在这里等待开赛。
 * 房主(Const.YANWUCHANG_ROOM 的 student_id 是自己)点"开始比赛"(129，英语 323)；其他同学点"准备"(302)，
 * 并轮询房主是否已开赛(303)。所有人轮询房间里的学生(117)、房间状态(130)和聊天消息(119)。
 * 开赛后进入 PKActivity；被移出房间时以结果码 32 返回 YanWuChangActivity。
 * 离开时房主解散房间(120)，其他同学退出房间(141)。
 */
public class RoomActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RoomActivity";
    /** 被移出房间：YanWuChangActivity.onActivityResult 弹出提示 */
    public static final int RESULT_KICKED = 32;
    /** 轮询间隔 */
    private static final int POLL_PERIOD = 3 * 1000;

    private TextView tvRoomNo, tvRoomInfo, tvChat;
    private ListView lvStudents;
    private EditText etMsg;
    private Button btnSend, btnStart;

    private ArrayList<String> studentNames = new ArrayList<String>();
    private ArrayAdapter<String> studentAdapter;
    /**
     * Set once in onCreate. It decides the button label and tip, whether task 303 is polled, what
     * the start button sends, whether state 3 ends the screen, and whether leaving dissolves or
     * exits the room.
     */
    private boolean isHost;
    /**
     * The guest's ready state. It is flipped only after the server confirms task 302, so it
     * follows the server rather than the taps.
     */
    private boolean isReady = false;
    /** 已经开赛或已经离开，轮询结果不再处理 */
    private boolean isOut = false;
    /**
     * Passed from the intent unchanged into the host's start request. An empty string is used when
     * the extra is missing.
     */
    private String kaoshitype = "";
    private String mulutype = "";
    /**
     * The timer thread only posts a message. pollHandler sends the requests on the main thread.
     */
    private Timer pollTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_room);
        setMimgTitle(R.drawable.title_yanwuchang);
        kaoshitype = getIntent().getStringExtra("kaoshitype") == null ? "" : getIntent().getStringExtra("kaoshitype");
        mulutype = getIntent().getStringExtra("mulutype") == null ? "" : getIntent().getStringExtra("mulutype");
        // Without a room the screen cannot build its request maps, so it closes before anything
        // reads the room's fields.
        if (Const.YANWUCHANG_ROOM == null) {
            finish();
            return;
        }
        // The user is the host when their id equals the room's student_id.
        isHost = userID.equals(Const.YANWUCHANG_ROOM.getStudent_id());
        initView();
        // 进入房间：状态 0 在房间里等待
        HashMap<String, String> map = roomMap();
        map.put("status", "0");
        getData(map, 306);
    }

    private void initView() {
        tvRoomNo = (TextView) findViewById(R.id.tv_room_no);
        tvRoomInfo = (TextView) findViewById(R.id.tv_room_info);
        tvChat = (TextView) findViewById(R.id.tv_room_chat);
        lvStudents = (ListView) findViewById(R.id.lv_room_students);
        etMsg = (EditText) findViewById(R.id.et_room_msg);
        btnSend = (Button) findViewById(R.id.btn_room_send);
        btnStart = (Button) findViewById(R.id.btn_room_start);

        tvRoomNo.setText(getString(R.string.room_no) + Const.YANWUCHANG_ROOM.getRoomid());
        tvRoomInfo.setText(isHost ? getString(R.string.room_host_tip) : getString(R.string.room_guest_tip));
        btnStart.setText(isHost ? getString(R.string.room_start) : getString(R.string.room_ready));
        studentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, studentNames);
        lvStudents.setAdapter(studentAdapter);
        btnSend.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only while the screen is visible and restarts on each resume. The first
        // tick fires immediately because the delay is 0.
        startPoll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPoll();
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    private HashMap<String, String> roomMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        return map;
    }

    private void startPoll() {
        // Cancelling first means repeated resumes never leave two timers running.
        stopPoll();
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pollHandler.sendEmptyMessage(0);
            }
        }, 0, POLL_PERIOD);
    }

    private void stopPoll() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /** 在主线程发出轮询请求 */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick already queued when stopPoll or finish runs is dropped here, so no requests
            // go out after the screen has started the match or left.
            if (isOut || isFinishing()) {
                return;
            }
            // Every tick sends three requests. Guests send a fourth that asks whether the host has
            // started.
            getData(roomMap(), 117);
            getData(roomMap(), 130);
            getData(roomMap(), 119);
            if (!isHost) {
                getData(roomMap(), 303);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_room_send: {
                // A blank or whitespace-only message is not sent.
                String text = etMsg.getText().toString().trim();
                if (text.equals("")) {
                    return;
                }
                HashMap<String, String> map = roomMap();
                map.put("msg", text);
                // The text stays in the box until the reply. refresh echoes whatever etMsg holds
                // when task 118 succeeds.
                getData(map, 118);
            }
            break;
            case R.id.btn_room_start:
                if (isHost) {
                    HashMap<String, String> map = roomMap();
                    map.put("kaoshitype", kaoshitype);
                    map.put("mulutype", mulutype);
                    // 英语用自己的开赛接口
                    getData_new(map, "01".equals(Const.YANWUCHANG_SUBJECT) ? 323 : 129);
                } else {
                    HashMap<String, String> map = roomMap();
                    // Sends the opposite of the current state. When not ready it sends "1", and
                    // when ready it sends "0".
                    map.put("status", isReady ? "0" : "1");
                    getData(map, 302);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        // The dialog is closed even for results that the isOut check then discards.
        cancleDialog();
        // Once out, late responses are ignored. Example: a state-2 result arriving after startPK
        // does not also finish with the kicked code.
        if (isOut) {
            return;
        }
        switch (type) {
            case 117: // 房间里的学生
                // The whole list is rebuilt from each successful response, so students who left
                // disappear on the next tick.
                if (obj != null && "1".equals(((Room) obj).success) && ((Room) obj).getStudentList() != null) {
                    studentNames.clear();
                    for (Student s : ((Room) obj).getStudentList()) {
                        studentNames.add(s.getStudent_name());
                        // 对手：报告界面按它的 isUser 决定胜负行为和返回键
                        if (!userID.equals(s.getStudent_id())) {
                            // Each student whose id differs from the user's overwrites the field,
                            // so with more than two students the last one in the list is kept.
                            Const.YANWUCHANG_DUISHOU = s;
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                }
                break;
            case 118: // 发送消息
                if (obj != null && "1".equals(((ReportDto) obj).success)) {
                    appendChat(getString(R.string.room_me) + etMsg.getText().toString().trim());
                    etMsg.setText("");
                } else {
                    showToast(getString(R.string.room_send_failed));
                }
                break;
            case 119: // 收到的消息
                if (obj != null && "1".equals(((ReportDto) obj).success)
                        && ((ReportDto) obj).message != null && !"".equals(((ReportDto) obj).message)) {
                    appendChat(((ReportDto) obj).message);
                }
                break;
            case 129:
            case 323: // 房主开赛
            {
                // A successful reply replaces the match data only when it carries questions.
                // Otherwise the earlier Const.YANWUCHANG_PK is used. If that is also null, startPK
                // shows the failure toast.
                Room room = (Room) obj;
                if (room != null && "1".equals(room.success)) {
                    if (room.getPk() != null && room.getPk().getKnowledgeDtoArrayList() != null) {
                        Const.YANWUCHANG_PK = room.getPk();
                    }
                    startPK();
                } else {
                    // On failure, the server's own message is shown when there is a reply.
                    showToast(room == null ? getString(R.string.room_start_failed) : room.message);
                }
            }
            break;
            case 130: // 房间状态：2 被移出，3 房间已解散
            {
                ReportDto dto = (ReportDto) obj;
                if (dto == null) {
                    break;
                }
                // State 2 returns RESULT_KICKED to the caller. State 3 ends only guests' screens,
                // because the host is the one who dissolved the room.
                if ("2".equals(dto.getState())) {
                    leave(RESULT_KICKED);
                } else if ("3".equals(dto.getState()) && !isHost) {
                    showToast(getString(R.string.room_closed));
                    leave(RESULT_CANCELED);
                }
            }
            break;
            case 302: // 准备/取消准备
                if (obj != null && "1".equals(((ReportDto) obj).success)) {
                    // The label follows the new state, offering cancel while ready and ready
                    // otherwise.
                    isReady = !isReady;
                    btnStart.setText(isReady ? getString(R.string.room_cancel_ready) : getString(R.string.room_ready));
                } else if (obj != null) {
                    showToast(((ReportDto) obj).message);
                }
                break;
            case 303: // 房主是否已开赛
                if (obj != null && "1".equals(((ReportDto) obj).success)) {
                    // A guest starts the match as soon as the server reports the host has begun.
                    startPK();
                }
                break;
            case 306:
                // Only logged; nothing on screen depends on the status reply.
                Log.i(TAG, "room status set: " + (obj == null ? "failed" : ((ReportDto) obj).success));
                break;
            default:
                break;
        }
    }

    private void appendChat(String text) {
        tvChat.append(text + "\n");
    }

    /** 开赛：进入答题，房间界面结束 */
    private void startPK() {
        // Without questions the screen stays in the room and polling continues.
        if (Const.YANWUCHANG_PK == null || Const.YANWUCHANG_PK.getKnowledgeDtoArrayList() == null) {
            showToast(getString(R.string.room_start_failed));
            return;
        }
        // The order matters: isOut and stopPoll stop further polling and result handling before
        // this screen finishes and PKActivity takes over, and RESULT_OK tells the caller the match
        // began.
        isOut = true;
        stopPoll();
        MainService.is_del = true;
        startActivity(new Intent(this, PKActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    private void showLeaveDialog() {
        MyDialog my = new MyDialog(this);
        my.setMessage(isHost ? getString(R.string.room_leave_host) : getString(R.string.room_leave));
        my.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 房主离开时解散房间，其他同学只退出
                getData(roomMap(), isHost ? 120 : 141);
                // Leaves at once without waiting for the 120/141 reply, which refresh then
                // discards because isOut is set.
                leave(RESULT_CANCELED);
            }
        });
        my.setNegativeButton("", null);
        my.show();
    }

    private void leave(int resultCode) {
        // Set before finish so that queued poll ticks and late replies are dropped.
        isOut = true;
        stopPoll();
        setResult(resultCode);
        finish();
    }
}

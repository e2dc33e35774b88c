/*
 * Runs one timed contest round on screen: it shows the questions in Const.YANWUCHANG_PK's
 * knowledge list one at a time inside rlPKContent, reads each answer back from the tagged question
 * view, scores it and records it as JSON in answerJsonArray. Three Timers post to main-thread
 * handlers: a one-second countdown, a 29-second heartbeat that runs only while resumed, and a
 * 10-second progress poll whose replies arrive in refresh. Finishing, timing out or the opponent
 * leaving all go through inidialog to Sendexerciseresultlist or Sendexerciseresultlist_sub. Those
 * mark unanswered questions wrong, send the list and then call pk_endroompk, whose reply in
 * refresh's case 125 stops the timers and may open the report screen.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.YanWuChangJinDu;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ParamsUtil;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar pbCountDown, pbCountStudent;
    private TextView tvCountDown;
    private LinearLayout rlPKContent;
    private ImageView imgPic;
    /**
     * Index into the knowledge list of the question on screen. submitSingle and submitDouble move
     * it forward.
     */
    private int current_question = 0;
    /**
     * This instance is replaced in startTimer, because a cancelled java.util.Timer cannot be
     * rescheduled. Every later cancel acts on the replacement.
     */
    private Timer mTimer = new Timer();
    /**
     * Seconds left on the countdown. It starts equal to countDown and drops by one per tick, and
     * it can go below zero.
     */
    private int currentTime = 0;
    /**
     * Length of the round in seconds, taken from getTime() in minutes, so "3" gives 180. countDown
     * - currentTime is the elapsed time in seconds.
     */
    private int countDown = 0;
    /**
     * Read while the activity object is being constructed, so Const.YANWUCHANG_PK must already
     * hold the question list before the activity is created.
     */
    private float total_question_count = Const.YANWUCHANG_PK
            .getKnowledgeDtoArrayList().size();
    /**
     * Number of questions submitted so far. The send methods use it as the first index to pad as
     * wrong, and refresh uses it to build qidstring1.
     */
    private int my_complete_count = 0;
    private int score = 0;
    private int right_count = 0;
    private EnglishAnswer AnswerClass;
    /**
     * Threshold in seconds of elapsed time. If less has passed, the finish paths show an
     * acknowledge-only dialog (13 or 19) and send nothing.
     */
    private final int TIME = 10;
    private TextView tv_count;
    /**
     * Set once the round has been left or ended; onDestroy then skips cancelling timers and
     * sending request 146 again.
     */
    private boolean isOut = false;
    private long StartTime;
    private long StopTime;
    /**
     * Count of countdown ticks handled; handleProgress requires more than one before it treats
     * currentTime == 0 as a timeout.
     */
    private int time_count = 0;
    private boolean is_onPause = false;
    private KnowledgeDto kdto;
    private String question_type = "";
    /**
     * Comma-separated indices 0..my_complete_count-1, rebuilt in refresh case 128 and sent as
     * "qids" with each progress poll.
     */
    private String qidstring1;
    private String courseid;
    private String bookid;
    private String cataid;
    private String ctype;

    private static final String TAG = "PKActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the countdown bar and fills
        // rlPKContent. startTimer follows so countDown is set before its first tick, which fires
        // at once.
        super.onCreate(savedInstanceState);
        super.BaseSetContentView(R.layout.activity_pk);
        initView();
        initData();
        startTimer();
        Log.i("918", "PK_ onCreate");
        pkInfoTimerWork();//更新进度
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so it only posts an empty message to
     * handleProgress, which touches the views on the main thread. Ticks start at once and repeat
     * every 1000 ms.
     */
    private void startTimer() {
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    handleProgress.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("918", "PK_ onResume");
        // On the first resume is_onPause is false, so the else branch just starts the heartbeat.
        // After a pause the elapsed pause is measured with the inherited StopTime()/jisuanTime()
        // pair, and a value above 60 ends the round.
        if (is_onPause) {
            is_onPause = false;

            StopTime();
            String str_time = jisuanTime();
            int time = Integer.parseInt(str_time);
            Log.i("time", " pause PK 时长 =：" + time);
            if (time > 60) {
                // isOut is set before the timers are cancelled and dialog 21 is shown, so
                // onDestroy will not send request 146; dialog 21's button goes through
                // ExitPKActivity, which sends it.
                isOut = true;
                mTimer.cancel();
                pkInfoTimer.cancel();
                inidialog(21);
            } else {
                MainService.is_del = true;
                // The heartbeat is restarted on each resume because onPause cancels it; a fresh
                // Timer is created each time.
                heartbeatTimerWork();
            }
        } else {
            MainService.is_del = true;
            heartbeatTimerWork();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("918", "PK_ onPause");
        // Only the heartbeat stops here; the countdown and the progress poll keep running while
        // paused. StartTime() is the inherited method paired with StopTime() in onResume, not the
        // StartTime field.
        is_onPause = true;
        heartbeatTimer.cancel();
        StartTime();
    }

    @Override
    protected void onDestroy() {
        Log.i("918", "PK_ onDestroy");
        MainService.is_del = true;
        // An audio question's player is stopped so playback does not continue after the screen is
        // gone.
        if (question_type.equals("21")) {
            Audio audio = (Audio) rlPKContent.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
        // Reached when the activity ends without ExitPKActivity, refresh case 125 or the
        // long-pause branch; the timers are cancelled here and request 146 is sent with user and
        // room.
        if (!isOut) {
            mTimer.cancel();
            pkInfoTimer.cancel();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            getData(map, 146);
        }
        super.onDestroy();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_yanwuchang);
        pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);
        pbCountStudent = (ProgressBar) findViewById(R.id.pbCountStudent);
        tvCountDown = (TextView) findViewById(R.id.tvTime);
        rlPKContent = (LinearLayout) findViewById(R.id.rlPKContent);
        imgPic = (ImageView) findViewById(R.id.imgPic);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // The title-bar back button shows the same exit confirmation as the hardware back key;
        // only its confirm button leaves, through ExitPKActivity.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
    }

    private void initData() {

        try {
            Const.CURRENT_SCREEN_YANWUCHANG = 25530;
            // 设置课程id，bookid，ctype，cataid
            if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
                courseid = Const.YANWUCHANG_SUBJECT;
                bookid = Const.YANWUCHANG_BOOKID;
                ctype = Const.YANWUCHANG_CHARPTER_ID;
                cataid = Const.YANWUCHANG_SECTION_ID;
            } else {
                courseid = Const.YANWUCHANG_ROOM.getCourseid();
                bookid = Const.YANWUCHANG_ROOM.getBookid();
                ctype = Const.YANWUCHANG_ROOM.getCtype();
                cataid = Const.YANWUCHANG_ROOM.getCataID();
            }
            // With a null or empty time, no question is shown and countDown stays 0. A non-numeric
            // time throws and lands in the catch, showing dialog 20.
            if (Const.YANWUCHANG_PK.getTime() != null
                    && !"".equals(Const.YANWUCHANG_PK.getTime())) {
                countDown = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;
                currentTime = countDown;
                pbCountDown.setMax(countDown);
                Log.i(TAG, "countTime =" + countDown);
                qidstring1 = "";
                // The answer array and question index are reset before the first question is
                // drawn. StartTime is taken after the first question is drawn and is later sent as
                // the start time.
                answerJsonArray = new JSONArray();
                current_question = 0;
                ChangeContent(current_question);
                StartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Log.i(TAG, "273 //异常退出");
            inidialog(20);
        }

    }

    /**
     * Replaces the content with a view built for the question at position and gives it a tag that
     * the submit handlers find again with findViewWithTag. Type codes without a case leave the
     * container empty. A non-numeric type or an index past the list throws and shows dialog 20.
     */
    public void ChangeContent(int position) {
        try {
            kdto = Const.YANWUCHANG_PK
                    .getKnowledgeDtoArrayList().get(position);

            question_type = kdto.getQuestion_type();
            rlPKContent.removeAllViews();

            Const.CURRENT_QUESTION_TYPE = Integer.parseInt(question_type);
            switch (question_type) {
                case "2":
                    MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(
                            mContext, kdto);
                    multFillSubmit.setTag("multfillsubmit");
                    rlPKContent.addView(multFillSubmit);
                    break;
                case "1":// 单选
                    MySingleParent mySingleParent = new MySingleParent(mContext,
                            kdto, "1");
                    mySingleParent.setTag("mysingleparent");
                    rlPKContent.addView(mySingleParent);
                    break;
                case "3":
                    JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                    judgeParent.setTag("judgeparent");
                    rlPKContent.addView(judgeParent);
                    break;
                case "20":
                    Video video = new Video(mContext, kdto);
                    // For a video, audio or blank question that is the last one, the confirm
                    // button gets the submit image; with 4 questions that is index 3.
                    if (current_question == Const.YANWUCHANG_PK
                            .getKnowledgeDtoArrayList().size() - 1) {
                        video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                    }
                    video.setTag("video");
                    rlPKContent.addView(video);
                    break;
                case "21":
                    Audio audio = new Audio(mContext, kdto);
                    if (current_question == Const.YANWUCHANG_PK
                            .getKnowledgeDtoArrayList().size() - 1) {
                        audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                    }
                    audio.setTag("audio");
                    rlPKContent.addView(audio);
                    break;
                case "4":
                    MyBlankParent myBlankParent = new MyBlankParent(mContext,
                            kdto, "4");
                    myBlankParent.setTag("myblankparent");
                    if (current_question >= Const.YANWUCHANG_PK
                            .getKnowledgeDtoArrayList().size() - 1) {
                        myBlankParent
                                .setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                    }
                    rlPKContent.addView(myBlankParent);
                    break;
                case "13":
                case "14":
                    All_Blank all_blank = new All_Blank(mContext, kdto);
                    all_blank.setTag("all_blank");
                    rlPKContent.addView(all_blank);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.i(TAG, "312 //异常退出");
            inidialog(20);
        }
    }

    @SuppressWarnings("unused")
    public void onSingleClick(View v) {
        try {
            MySingleParent mySingleParent = (MySingleParent) rlPKContent
                    .findViewWithTag("mysingleparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = mySingleParent.onClickForAnswer(v);
            Log.i(TAG, "current_question = " + current_question);
            if (current_question < Const.YANWUCHANG_PK
                    .getKnowledgeDtoArrayList().size()) {
                submitSingle();
            }
        } catch (Exception e) {
            Log.i(TAG, "330 //异常退出 ");
            inidialog(20);
        }

    }

    @SuppressWarnings("unused")
    public void onMultSubmitClick(View v) {
        try {
            MultFillSubmit_ForYanWuChang multFillSubmit = (MultFillSubmit_ForYanWuChang) rlPKContent
                    .findViewWithTag("multfillsubmit");
            AnswerClass = new EnglishAnswer();
            AnswerClass = multFillSubmit.onMultSubmitClick();
            // A null answer from the multi-fill view means nothing is submitted and the question
            // stays on screen.
            if (AnswerClass != null) {
                submitSingle();
            }
        } catch (Exception e) {
            Log.i(TAG, "347 //异常退出");
            inidialog(20);
        }
    }

    @SuppressWarnings("unused")
    public void onBlankSubmitClick(View v) {
        try {
            MyBlankParent myBlankParent = (MyBlankParent) rlPKContent
                    .findViewWithTag("myblankparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = myBlankParent.getEnglishAnswer();
            // An empty answer shows dialog 6, whose only button does nothing, so the student stays
            // on the same question.
            if (AnswerClass.getAnswer().equals("")) {
                inidialog(6);
            } else {
                submitSingle();
            }
        } catch (Exception e) {
            Log.i(TAG, "366 //异常退出");
            inidialog(20);
        }
    }

    @SuppressWarnings("unused")
    public void onJudgeSubmitClick(View v) {
        try {
            JudgeParent judgeParent = (JudgeParent) rlPKContent
                    .findViewWithTag("judgeparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = judgeParent.getEnglishAnswer();
            if (AnswerClass.getAnswer().equals("")) {
                inidialog(6);
            } else {
                submitSingle();
            }
        } catch (Exception e) {
            Log.i(TAG, "384 //异常退出");
            inidialog(20);
        }
    }

    // 听力口语视频阅读
    @SuppressWarnings("unused")
    public void onSubmitClick(View v) {
        // Each branch stores the view's sub-answers in englishAnswerList, which submitDouble
        // reads. Video and the reading types need at least one sub-answer marked complete, for
        // example 1 of 3; audio asks its own view.
        switch (question_type) {
            case "20":
                Video video = (Video) rlPKContent.findViewWithTag("video");
                englishAnswerList = video.getEnglishAnswerList();
                boolean complete = false;
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete) {
                    inidialog(6);
                    return;
                }
                submitDouble();
                break;
            case "21":
                Audio audio = (Audio) rlPKContent.findViewWithTag("audio");
                Player player = audio.getPlayer();
                englishAnswerList = audio.getEnglishAnswerList();
                if (!audio.getComplete()) {
                    inidialog(6);
                    return;
                }
                // The player is stopped before submitDouble, which replaces the audio view with
                // the next question.
                player.stop();
                submitDouble();
                break;
            case "13":
            case "14":
                All_Blank all_blank = (All_Blank) rlPKContent
                        .findViewWithTag("all_blank");
                englishAnswerList = all_blank.getEnglishAnswerList();
                complete = false;
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                if (!complete) {
                    inidialog(6);

                    return;
                }
                submitDouble();
                break;
            default:
                break;
        }
    }

    /* 提交单个答案 */
    int i = 1;
    /**
     * Set when the countdown reaches zero, so refresh case 125 does not open the report itself;
     * dialog 17's button does that.
     */
    private boolean isTimeOut = false;
    /**
     * Index and result of the question last scored in submitSingle, so a second submit for the
     * same index first takes back the earlier count, score and right answer.
     */
    private int counted_question = -1;
    private String counted_result;
    /**
     * Keeps dialog 18 from appearing again on later 10-second polls that still report the opponent
     * gone.
     */
    private boolean forceOverShown = false;

    /**
     * Builds one answer record for the current question and scores it, then either moves to the
     * next question or, on the last, asks to finish. The record uses the values set in initData
     * and the answer left in AnswerClass by the click handler.
     */
    public void submitSingle() {

        Log.i("sb", "i=" + i + " ';cu= " + current_question);

        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                .size()) {
            i++;
            JSONObject params = new JSONObject();
            try {
                params.put("zhangid", ctype);
                params.put("exerciseId", kdto.getExerciseId());
                params.put("userID", userID);
                params.put("started", "");// 开始做题时间
                params.put("bookid", bookid);// 课本ID
                params.put("ended", "");// 结束时间
                params.put("sub_list", "");
                params.put("parent_id", "0");
                params.put("answer", AnswerClass.getAnswer());
                params.put("type", "1");
                params.put("result", AnswerClass.getResult());
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("course_id", courseid);// 课程ID
                params.put("kids", kdto.getKnowledge_id());
                params.put("jieid", cataid);// 课本课文ID

                Log.i(TAG, "result = " + AnswerClass.getResult()
                        + "; PK size = "
                        + Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()
                        + "; current_question = " + current_question);
                // The result is also stored on the question object itself, which other screens
                // sharing Const.YANWUCHANG_PK can read.
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                        .get(current_question)
                        .setResult(AnswerClass.getResult());

                // Writing at index current_question, not appending, means a resubmitted question
                // replaces its earlier record; org.json fills any skipped lower indices with null.
                answerJsonArray.put(current_question, params);
                // Example with score "5": a right answer gives count 1, score 5, right 1.
                // Resubmitting the same index as wrong first brings these to 0, 0, 0, then counts
                // it again as 1, 0, 0.
                if (counted_question == current_question) {
                    my_complete_count--;
                    if (Const.RESULT_RIGHT.equals(counted_result)) {
                        score = score - Integer.parseInt(kdto.getScore());
                        right_count--;
                    }
                }
                counted_question = current_question;
                counted_result = AnswerClass.getResult();
                my_complete_count++;
                float test = my_complete_count;
                if (AnswerClass.getResult().equals(Const.RESULT_RIGHT)) {
                    score = score + Integer.parseInt(kdto.getScore());
                    right_count++;
                }

            } catch (JSONException e) {
                Log.i(TAG, "437 //异常退出");
                inidialog(20);
            }
        }
        // The index is not advanced on the last question, so it can be submitted again. The finish
        // prompt (15) appears only when more than TIME seconds have elapsed; otherwise dialog 19
        // only acknowledges.
        if (current_question >= Const.YANWUCHANG_PK
                .getKnowledgeDtoArrayList().size() - 1) {
            if (countDown - currentTime > TIME) {
                inidialog(15);
            } else {
                inidialog(19);
            }
        } else {
            current_question++;
            ChangeContent(current_question);
        }
    }

    /* 提交双个答案 */
    public void submitDouble() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK
                .getKnowledgeDtoArrayList();
        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                .size()) {
            // The sub-answers are kept on the question object so they stay attached to that
            // question after the view is replaced.
            Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                    .get(current_question).setEnglishAnswerList(englishAnswerList);
        }

        if (current_question < dtos.size()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("exerciseId", dtos.get(current_question).getExerciseId());
                obj.put("ended", "");
                obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                obj.put("userID", userID);
                obj.put("jieid", cataid);
                obj.put("answer", "");
                obj.put("type", "1");
                obj.put("kids", kdto.getKnowledge_id());
                JSONArray subList = new JSONArray();
                // The parent result starts right and becomes wrong if any sub-answer is not right.
                // With results right, wrong, right it is wrong, and right_count still gains 2. An
                // empty list leaves it right. score is never changed here.
                String result = Const.RESULT_RIGHT;
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    JSONObject subObject = new JSONObject();
                    subObject.put("fenlei", dtos.get(current_question).getFenlei());
                    subObject.put("kids", dtos.get(current_question).getKnowledge_id());
                    // Sub-answer j is paired with the question's j-th sub-item, so both lists are
                    // read in the same order and the sub-item list must be at least as long.
                    subObject.put("exerciseId", dtos.get(current_question)
                            .getEnglishSubList().get(j).getId());
                    subObject.put("score", 0);
                    subObject.put("result", englishAnswerList.get(j).getResult());
                    if (!englishAnswerList.get(j).getResult().equals(Const.RESULT_RIGHT)) {
                        result = Const.RESULT_WRONG;
                    } else {
                        right_count++;
                    }
                    subObject.put("parent_id", dtos.get(current_question)
                            .getExerciseId());
                    subObject.put("answer", englishAnswerList.get(j).getResult());
                    subList.put(subObject);
                }
                obj.put("sub_list", subList);
                obj.put("result", result);
                obj.put("bookid", bookid);
                obj.put("zhangid", ctype);
                obj.put("course_id", courseid);
                obj.put("started", "");
                obj.put("parent_id", "0");
                answerJsonArray.put(obj);
                my_complete_count++;
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question)
                        .setResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unlike submitSingle, the index always moves forward, so after the last question it
        // equals the list size and the finish prompt (16) or dialog 19 follows.
        current_question++;
        if (current_question >= Const.YANWUCHANG_PK
                .getKnowledgeDtoArrayList().size()) {
            if (countDown - currentTime > TIME) {
                inidialog(16);
            } else {
                inidialog(19);
            }
        } else {
            ChangeContent(current_question);
        }
    }

    /**
     * Handles each countdown tick on the main thread. With countDown 180, the first tick at delay
     * 0 shows 179, and the 180th tick reaches 0 and ends the round.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time_count++;
            currentTime--;
            pbCountDown.setProgress(currentTime);
            if (currentTime >= 0) {
                tvCountDown.setVisibility(View.VISIBLE);
                // ParamsUtil.millsecondsToStr takes milliseconds, hence the seconds are multiplied
                // by 1000.
                tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
            } else {
                tvCountDown.setVisibility(View.GONE);
            }
            // The timeout fires only when currentTime is exactly 0 after more than one tick. Later
            // ticks cannot repeat it, because mTimer is cancelled here.
            if (time_count > 1) {
                if (currentTime == 0) {
                    mTimer.cancel();
                    Log.i(TAG, "PKActivity currentTime==0; " + 17
                            + ";timecount=" + time_count);
                    // The time-over dialog is shown before the answers are sent. By the time its
                    // button opens the report, Sendexerciseresultlist has set StopTime.
                    inidialog(17);
                    Sendexerciseresultlist();
                    isTimeOut = true;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCompletePK:
                // With 8 seconds elapsed dialog 13 only informs; with exactly 10 the finish
                // prompts are offered. Multi-part types use dialog 16, which sends through
                // Sendexerciseresultlist_sub, and the rest use 14.
                if (countDown - currentTime < TIME) {
                    inidialog(13);
                } else if ("13".equals(question_type)
                        || "14".equals(question_type)
                        || "20".equals(question_type)
                        || "21".equals(question_type)) {// 听力口语 视频 阅读理解
                    inidialog(16);
                } else {
                    inidialog(14);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        try {
            int type = (Integer) param[0];
            Object obj = param[1];
            switch (type) {
                // Reply to pk_endroompk: every timer except the heartbeat is stopped and the round
                // is marked out. The report opens here unless the countdown already ran out.
                case 125:
                    isOut = true;
                    mTimer.cancel();
                    pkInfoTimer.cancel();
                    MainService.is_del = true;
                    Const.is_YanWuChangWaitActivity = true;
                    // The report receives the start and end times, score, right count and the
                    // seconds still left.
                    if (!isTimeOut) {
                        Intent intent = new Intent(this,
                                YanWuChangReportActivity.class);
                        intent.putExtra("start", StartTime);
                        intent.putExtra("end", StopTime);
                        intent.putExtra("score", score);
                        intent.putExtra("right_count", right_count);
                        intent.putExtra("counttime", currentTime);
                        startActivity(intent);
                        finish();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                // Heartbeat reply: it only dismisses a progress dialog if one is showing.
                case 123:
                    Log.d(TAG, "PKActivity 心跳监听");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                // Poll reply: with finish 3 and count 4 the bar shows 75 and the label "3/4".
                case 128:
                    YanWuChangJinDu yanWuChangJinDu = (YanWuChangJinDu) obj;
                    float finish = yanWuChangJinDu.getFinish();
                    float count = yanWuChangJinDu.getCount();
                    Const.YANWUCHANG_PK_COUNT = yanWuChangJinDu
                            .getCount();
                    pbCountStudent.setProgress((int) ((finish / count) * 100));
                    tv_count.setText((int) finish + "/" + (int) count);
                    Const.YANWUCHANG_PK_COUNT = (int) count;
                    qidstring1 = "";
                    // With my_complete_count 3 this builds "0,1,2"; the trailing comma is cut
                    // below, and with 0 the string stays empty.
                    for (int i = 0; i < my_complete_count; i++) {
                        qidstring1 += i + ",";
                    }
                    // 去掉最后一个“，”
                    if (qidstring1.length() != 0) {
                        qidstring1 = qidstring1.substring(0,
                                qidstring1.length() - 1);
                    }
                    // When the opponent has left, dialog 18 is shown once; the break skips
                    // dismissing the progress dialog.
                    if (yanWuChangJinDu.getDuishou_leave() == 1) {
                        Log.i("huang", "强制交卷");
                        if (!forceOverShown) {
                            forceOverShown = true;
                            inidialog(18);
                        }
                        break;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.i(TAG, "555 //异常退出");
            inidialog(20);
        }

    }

    // 提交答案列表
    public void Sendexerciseresultlist() {
        try {
            Log.i(TAG, "my_complete_count = " + my_complete_count
                    + ";total_question_count = " + total_question_count);
            MainService.is_del = true;
            // total_question_count is a float, so the int index is widened for the comparison.
            for (int i = my_complete_count; i < total_question_count; i++) {
                JSONObject params = new JSONObject();
                try {
                    params.put("zhangid", ctype);
                    params.put("exerciseId", Const.YANWUCHANG_PK
                            .getKnowledgeDtoArrayList().get(i).getExerciseId());
                    params.put("userID", userID);
                    params.put("started", "");// 开始做题时间
                    params.put("bookid", bookid);// 课本ID
                    params.put("ended", "");// 结束时间
                    params.put("sub_list", "");
                    params.put("parent_id", "0");
                    params.put("answer", "");
                    params.put("type", "1");
                    params.put("result", Const.RESULT_WRONG);
                    params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                    params.put("course_id", courseid);// 课程ID
                    params.put(
                            "kids",
                            Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                                    .get(i).getKnowledge_id());
                    params.put("jieid", cataid);// 课本课文ID
                    Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i)
                            .setResult(Const.RESULT_WRONG);
                    Log.i(TAG, "send,result= " + Const.RESULT_WRONG);
                    answerJsonArray.put(params);
                } catch (JSONException e) {
                }
            }
            HashMap<String, Object> tmpmap = new HashMap<String, Object>();
            tmpmap.put("list", answerJsonArray);
            tmpmap.put("userID", userID);
            // The whole answer list is sent as request 124, then StopTime is taken and the
            // end-of-room summary is sent.
            getData(tmpmap, 124);
            StopTime = System.currentTimeMillis();
            pk_endroompk();
        } catch (Exception e) {
            Log.i(TAG, "598 //异常退出");
            inidialog(20);
        }

    }

    /**
     * Filled by index in submitSingle and by appending in submitDouble and both send methods, then
     * sent whole under "list".
     */
    private JSONArray answerJsonArray = new JSONArray();

    /**
     * 听力，口语，视频 等题型把小题的答案提交一下
     * */
    public void Sendexerciseresultlist_sub() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK
                .getKnowledgeDtoArrayList();
        for (int i = my_complete_count; i < dtos.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("exerciseId", dtos.get(i).getExerciseId());
                obj.put("ended", "");
                obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                obj.put("userID", userID);
                obj.put("jieid", cataid);
                obj.put("result", Const.RESULT_WRONG);
                obj.put("answer", "");
                obj.put("type", "1");
                obj.put("kids", dtos.get(i).getKnowledge_id());
                JSONArray subList = new JSONArray();
                obj.put("sub_list", subList);
                obj.put("bookid", bookid);
                obj.put("zhangid", ctype);
                obj.put("course_id", courseid);
                obj.put("started", "");
                obj.put("parent_id", "0");
                answerJsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", answerJsonArray);
        tmpmap.put("userID", userID);
        getData(tmpmap, 322);
        StopTime = System.currentTimeMillis();
        pk_endroompk();

    }

    /**
     * Sends the round summary as request 125, whose reply is handled in refresh. total_time is
     * whole seconds by integer division, so 95,400 ms becomes 95.
     */
    public void pk_endroompk() {
        try {
            // HH is the 24-hour field, so 14:05 is sent as 14:05.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String start = formatter.format(new Date(StartTime));
            String end = formatter.format(new Date(StopTime));
            long time = (StopTime - StartTime) / 1000;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            map.put("total", "" + score);
            map.put("requestUsertype", "1");
            map.put("cataID", cataid);
            map.put("result", "");
            map.put("total_right", "" + right_count);
            Log.d(TAG, "right_count:" + right_count);
            map.put("userID", userID);
            map.put("start_time", start);
            map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
            map.put("end_time", end);
            map.put("total_time", "" + time);
            getData(map, 125);
        } catch (Exception e) {
            Log.i(TAG, "631 //异常退出");
            inidialog(20);
        }

    }

    /**
     * Builds a non-cancelable dialog for a numeric code. Codes 1, 20 and 21 leave through
     * ExitPKActivity; 14, 15 and 18 send through Sendexerciseresultlist; 16 uses
     * Sendexerciseresultlist_sub; 17 opens the report; 6, 13 and 19 only acknowledge. Cancel
     * buttons do nothing.
     */
    public void inidialog(int value) {
        Activity parentActivity = this;
        // When this activity is embedded in a parent activity, the dialog is built on the
        // outermost one.
        while (parentActivity.getParent() != null) {
            parentActivity = parentActivity.getParent();
            Log.i(TAG, "PKActivity dialog，activity = " + parentActivity);
        }

        try {
            MyDialog my = new MyDialog(parentActivity);
            my.setTitle(getResources().getString(R.string.notice));
            switch (value) {
                case 1:
                    my.setMessage(getResources().getString(
                            R.string.areyousurestoppk));
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ExitPKActivity();
                                }
                            });
                    my.setNegativeButton(getResources()
                                    .getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    break;
                case 6: {
                    my.setMessage(getResources().getString(
                            R.string.areyousuresubmitnoanswer));// 您确认不做此题吗？
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    break;
                }
                case 13: {
                    my.setMessage(getResources()
                            .getString(R.string.notonemintue));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    break;
                }
                case 14: {
                    my.setMessage(getResources().getString(
                            R.string.areyousureconfirmpk));
                    my.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sendexerciseresultlist();
                                }
                            });
                    break;
                }
                case 15: {
                    my.setMessage(getResources().getString(
                            R.string.areyousureconfirmpk1));
                    my.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sendexerciseresultlist();
                                }
                            });
                    break;
                }
                case 16: {
                    my.setMessage(getResources().getString(
                            R.string.areyousureconfirmpk1));
                    my.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sendexerciseresultlist_sub();
                                }
                            });
                    break;
                }
                case 17: {
                    my.setMessage(getResources().getString(R.string.time_over));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(PKActivity.this,
                                            YanWuChangReportActivity.class);
                                    intent.putExtra("start", StartTime);
                                    intent.putExtra("end", StopTime);
                                    intent.putExtra("score", score);
                                    intent.putExtra("right_count", right_count);
                                    intent.putExtra("counttime", currentTime);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    break;
                }
                case 18: {
                    my.setMessage(getResources().getString(
                            R.string.areyousureforceover));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sendexerciseresultlist();
                                }
                            });
                    break;
                }
                case 19: {
                    my.setMessage(getResources().getString(
                            R.string.completeinonemintue));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    break;
                }
                case 20: {
                    my.setMessage(getResources().getString(R.string.hasexception));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.exit),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ExitPKActivity();
                                }
                            });
                    break;
                }
                case 21: {
                    my.setMessage(getResources().getString(R.string.loogtime));
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ExitPKActivity();
                                }
                            });
                    my.setNegativeButtonGone();
                    break;
                }
            }
            my.setMessageSize(18f);
            // With cancel disabled, the dialog can only be closed through its buttons. A failing
            // show() is logged and otherwise ignored.
            my.setCancelable(false);
            try {
                my.show();
            } catch (Exception e) {
                Log.i(TAG, "PKActivity  my.show(); " + "dialog异常"
                        + value);
            }
        } catch (Exception e) {
            Log.i(TAG, "953 PKActivity dialog异常" + value);
        }

    }

    /**
     * super is not called, so the back key never closes the screen directly; leaving needs the
     * confirm in dialog 1.
     */
    @Override
    public void onBackPressed() {
        // back键弹出退出确认框
        inidialog(1);
    }

    /**
     * Filled by onSubmitClick from the current multi-part view and read by submitDouble in the
     * same click.
     */
    @SuppressWarnings("unused")
    private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();

    /**
     * Created by heartbeatTimerWork on each resume and cancelled in onPause and ExitPKActivity.
     */
    private Timer heartbeatTimer;
    /**
     * Created once in onCreate; every path that ends the round cancels it.
     */
    private Timer pkInfoTimer;
    private TimerTask heartbeatTimerTask;
    private TimerTask pkInfoTimerTask;

    /**
     * Starts a heartbeat at once and then every 29 seconds. The task only posts arg1 1010, and the
     * handler sends request 123 with user and room on the main thread.
     */
    private void heartbeatTimerWork() {
        heartbeatTimer = new Timer();
        heartbeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.arg1 = 1010;
                    heartbeatHandleProgress.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        heartbeatTimer.schedule(heartbeatTimerTask, 0, 29 * 1000);// 每隔29秒执行一次
    }

    /**
     * Starts a progress poll at once and then every 10 seconds via arg1 1011. The request carries
     * the current qidstring1, so the poll reports what was done as of the last reply.
     */
    private void pkInfoTimerWork() {
        pkInfoTimer = new Timer();
        pkInfoTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.arg1 = 1011;
                    heartbeatHandleProgress.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        pkInfoTimer.schedule(pkInfoTimerTask, 0, 10 * 1000);// 每隔10秒执行一次
    }

    /**
     * One handler serves both timers, told apart by arg1; any other value is ignored.
     */
    Handler heartbeatHandleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1010:
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                    getData(map, 123);
                    Log.d("pkjindu", "----Task发心跳包 ");
                    break;
                case 1011:
                    HashMap<String, String> pkMap = new HashMap<String, String>();
                    pkMap.put("userID", userID);
                    pkMap.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                    pkMap.put("qids", qidstring1);
                    pkMap.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
                    getData(pkMap, 128);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * isOut is set first so the onDestroy that follows finish() neither cancels the timers again
     * nor repeats request 146, which is sent here.
     */
    private void ExitPKActivity() {
        isOut = true;
        mTimer.cancel();
        heartbeatTimer.cancel();
        pkInfoTimer.cancel();
        MainService.is_del = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        getData(map, 146);
        finish();
    }
}

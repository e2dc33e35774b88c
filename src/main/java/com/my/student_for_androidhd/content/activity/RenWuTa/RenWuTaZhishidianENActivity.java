/*
 * Runs an English exercise session for a task. It requests the question list with request code
 * 308, shows one question view at a time in rlMiddle, and after the last question builds a result
 * report, submits it with code 326 and opens ZhenduanReportEnglishActivity with the returned page
 * URL. ChangeContent picks a view class by question type and tags it, so the submit handlers can
 * find it again with findViewWithTag, read its answer, store it on the current KnowledgeDto and
 * move current_page forward. For task types 4 and 5, a one-second timer counts elapsed time and
 * setJindu splits that count into per-question times. Photo questions upload an image with code
 * 368 before the session advances. All server replies arrive through refresh, keyed by request
 * code, and inidialog shows every notice dialog.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.ImgPath;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ImageUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit2;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MyDoubleParent;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.PhoneSubmit;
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

/**
 * Implements PhoneSubmit.ChooseImageIterface so a PhoneSubmit view can ask this activity to open
 * the camera or the gallery, or to clear the chosen picture; the picture comes back through
 * onActivityResult and getPhotoPath.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, PhoneSubmit.ChooseImageIterface {

    /**
     * Book id from the book_id extra; it is echoed as bookid, bookID and bookID2 in the saved
     * answers and the report payloads.
     */
    private String BookID;

    /**
     * Holds at most one question view at a time, because ChangeContent empties it before adding
     * the next one; every findViewWithTag lookup therefore finds the view of the current page.
     */
    private RelativeLayout rlMiddle;// 布局变量
    /**
     * Bottom bar that shows the running time; it is made visible only for task types 4 and 5.
     */
    private RelativeLayout llDown;// 布局变量
    private TextView tvJindu;
    private TextView renwuta_time;// 用时
    /**
     * Its max is set to pagecount when the question list arrives, and ChangeContent sets its
     * progress to the current page.
     */
    private ProgressBar renwuta_pbCountDown;// 进度条

    /**
     * Number of questions, taken from the size of the list returned by request 308; a page number
     * above this value means the session is finished.
     */
    private int pagecount = 0;// 几道题
    /**
     * 1-based page number, so the current question is always knowledgeDtoList.get(current_page -
     * 1). Each accepted answer adds one, and once the value passes pagecount the handlers call
     * getReportEnd instead of ChangeContent.
     */
    private int current_page = 0;// 当前页码
    /**
     * Parsed question_type of the page on screen. It selects the branch in onSubmitClick and tells
     * inidialog, onPause and onDestroy whether an Audio or Video view needs stopping.
     */
    private int current_question_type = 0;// 当前题目类型
    private Button btnrenwu;

    /**
     * Filled only by the cloze branch of onSubmitClick, one entry per question index.
     */
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();
    /**
     * Question list from request 308; the answer, result, img and sub-answer list of each question
     * are written back onto these objects and later read to build the report.
     */
    private List<KnowledgeDto> knowledgeDtoList;// 题目列表
    private List<EnglishAnswer> englishAnswerList;// 答案列表
    private EnglishAnswer englishAnswer;// 单个答案类
    /**
     * The question object of the current page, set by ChangeContent; onBlankSubmitClick appends to
     * its answer list.
     */
    private KnowledgeDto knowledgeDto;// 单道题类
    /**
     * Latch used by the multi-part checks: the loops in onSubmitClick only ever set it to false,
     * and only the confirm button of dialog 3 sets it back to true. A later submit can pass only
     * after that dialog has reset it.
     */
    private boolean complete = true;// 填空题完成

    private boolean isRenWuTa;
    /**
     * Read from the bundle only when the RenWuTaActivity flag is true; otherwise it stays null and
     * is sent as null in the tType and zhenduanType fields.
     */
    private String zhenduanType;// 诊断类型
    private String renwuType; // 任务塔类型
    private String kcId;
    private Bundle renwuta_bundle = new Bundle();
    /**
     * Seconds counted by handleProgress. It grows only after startTimer, which runs only for task
     * types 4 and 5, so for other types every recorded per-question time is 0.
     */
    private int allTime;// 做题总时间
    /**
     * Value of allTime at the previous setJindu call; the difference between the two is the time
     * spent on the page just answered.
     */
    private int nowTime = 0;// 记录上一道时间
    /**
     * One entry is appended per setJindu call, in call order, including attempts that are later
     * rejected. getRenWuPPPReport uses entry i as the time of question i only when this list is at
     * least as long as the question list.
     */
    private List<Integer> timeList;// 记录每道题做题时间

    private String htmlJS;// 报告url
    /**
     * Sub-answer arrays per question index. saveResultToSDcard writes them and getRenWuPPPReport
     * reads them at the same index, so saveResultToSDcard must run first.
     */
    private JSONArray subListArray = new JSONArray();
    /**
     * Wall-clock milliseconds taken at the end of initData; together with StopTime it gives the
     * whole-session seconds in the diagnostic report.
     */
    private long StartTime;
    private long StopTime;
    /**
     * Holds the catalogid extra and is echoed as ctype in the diagnostic report; catalogID below
     * holds the jie_id extra.
     */
    private String ctype;
    private String catalogID;
    private String didStr;
    private String idStr;

    // ----------------------------------------拍照提交开始
    private PhoneSubmit phoneSubmit;
    /**
     * Request codes for startActivityForResult; onActivityResult handles both of them in the same
     * way.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_TAKE_PHOTO = 6;
    /**
     * MediaStore row the camera writes into. It is also saved in the phone preferences, so
     * getPhotoPath can fall back on it when this field is null.
     */
    private Uri photoUri;
    /**
     * File path of the chosen picture. An empty string means no picture, which
     * onPictureSubmitClick treats as giving up the question.
     */
    private String pictureString = "";
    private String filename;
    private String isGiveUp = "0";
    MySingleParent mySingleParent;
    // ----------------------------------------拍照提交结束

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_renwuta_zhishidian_en);

        // initView must run before initData, because initView fills renwuta_bundle, which initData
        // reads to build the request.
        initView();
        initData();
    }

    /**
     * Schedules a tick every 1000 ms, starting at once. The TimerTask runs on the Timer's own
     * background thread, so it only posts message 0 and leaves the change to allTime and the
     * TextView to handleProgress.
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

    /**
     * Binds the views, sends the title back button to the leave dialog (type 1) and reads the
     * launch bundle. Task types 4 and 5 get the visible time bar and the timer; every other type
     * hides the bar.
     */
    private void initView() {

        setMimgTitle(R.drawable.title_renwuta);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        llDown = (RelativeLayout) findViewById(R.id.llDown);
        tvJindu = (TextView) findViewById(R.id.tvJindu);
        renwuta_time = (TextView) findViewById(R.id.renwuta_time);
        renwuta_pbCountDown = (ProgressBar) findViewById(R.id.renwuta_pbCountDown);
        btnrenwu = (Button) findViewById(R.id.btnrenwu);
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inidialog(1);

            }
        });

        // Every later getString call reads from these launch extras.
        renwuta_bundle = getIntent().getExtras();
        renwuType = renwuta_bundle.getString("renwuType");
        kcId = renwuta_bundle.getString("kcId");
        Log.i("======", "英语传过来的renwuType：" + renwuType);
        if ("4".equals(renwuType) || "5".equals(renwuType)) {
            llDown.setVisibility(View.VISIBLE);
            startTimer();
            // btnrenwu is hidden only when both Const description strings are empty. Otherwise
            // inidialog_renwu is called at once and the button stays visible.
            if ("".equals(Const.RENWU_RENWUSHUOMING)
                    && "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
                btnrenwu.setVisibility(View.GONE);
            } else {
                inidialog_renwu();
                btnrenwu.setVisibility(View.VISIBLE);
            }
        } else {
            llDown.setVisibility(View.GONE);
        }
        // Const.RENWUTA_CHARPTER_ID and zhenduanType are set only for launches that carry the
        // RenWuTaActivity flag.
        isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity", false);
        if (isRenWuTa) {
            zhenduanType = renwuta_bundle.getString("zhenduantype");
            Const.RENWUTA_CHARPTER_ID = renwuta_bundle
                    .getString("catalogid");
        }

    }

    /**
     * Sends request 308 with userID and the task id; refresh receives the question list under the
     * same code and draws page 1.
     */
    private void initData() {

        try {
            // 请求试题相关信息
            BookID = renwuta_bundle.getString("book_id");
            ctype = renwuta_bundle.getString("catalogid");
            catalogID = renwuta_bundle.getString("jie_id");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("renwuID", renwuta_bundle.getString("id"));
            getData(map, 308);
            Log.e("测试", "任务塔转圈开始");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // didStr is used as the did of the type 4 and 5 report; idStr is forwarded to the report
        // screen.
        didStr = getIntent().getStringExtra("did");
        idStr = getIntent().getStringExtra("id");
        // The session time is measured from this point, not from the moment the first question is
        // drawn in refresh.
        StartTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnrenwu:// 任务说明
                inidialog_renwu();
                break;
        }
    }

    /**
     * Single callback for every request this screen starts: param[0] is the request code and
     * param[1] the parsed result. An exception inside the switch is printed and swallowed.
     */
    @Override
    public void refresh(Object... param) {
        try {
            int type = (Integer) param[0];
            Object obj = param[1];

            switch (type) {
                // An empty list opens dialog 2, whose only button finishes the activity; otherwise
                // page 1 is drawn. The ArrayList created on the first line is replaced at once by
                // obj.
                case 308:
                    knowledgeDtoList = new ArrayList<KnowledgeDto>();
                    knowledgeDtoList = (List<KnowledgeDto>) obj;
                    englishAnswerList = new ArrayList<EnglishAnswer>();
                    timeList = new ArrayList<Integer>();
                    if (knowledgeDtoList.size() >= 1) {
                        pagecount = knowledgeDtoList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        ChangeContent(current_page);
                    } else {
                        inidialog(2);
                    }
                    break;
                case 326:// 诊断、任务塔提交后的报告
                    ReportDto rdto = (ReportDto) obj;
                    // mTimer exists only for types 4 and 5, because only they call startTimer, so
                    // only they cancel it here.
                    if ("4".equals(renwuType) || "5".equals(renwuType)) {
                        mTimer.cancel();
                    }
                    // On success "1" the retry timer stops and the returned did is added to the
                    // answer_map stored earlier by saveResultToSDcard. The results and the
                    // finish-task event are then sent, and the report screen is opened.
                    if ("1".equals(rdto.success)) {
                        httpTimer.cancel();
                        htmlJS = rdto.getHtmlurl();// 得到做完题下来得数据
                        HashMap<String, Object> tmpmap = (HashMap<String, Object>) Utils.readInfo(this, "answer_map");
                        tmpmap.put("did", rdto.getDid());
                        Utils.writeInfo(this, "answer_map", tmpmap, true);
                        sendResultToDangAnGuan();// 发送练习结果到档案馆

                        HashMap<String, String> map = new HashMap<String, String>();
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("bookID", BookID);
                            jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
                            jo.put("did", rdto.getDid());
                            jo.put("jieID", renwuta_bundle.getString("jie_id"));
                            jo.put("courseID", renwuta_bundle.getString("course_no"));
                            jo.put("tType", zhenduanType);
                            jo.put("renwuID", renwuta_bundle.getString("id"));
                            SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);

                            // FLAG_ACTIVITY_SINGLE_TOP reuses an existing report instance if it is
                            // already on top, and finish() removes this exercise screen from the
                            // back stack.
                            Intent intent = new Intent(RenWuTaZhishidianENActivity.this,
                                    ZhenduanReportEnglishActivity.class);// 进入报告界面
                            intent.putExtra("html", htmlJS);
                            intent.putExtra("did", "200++");
                            intent.putExtra("id", idStr);
                            intent.putExtra("kcId", kcId);
                            intent.putExtra("renwuType", renwuType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    } else if ("3".equals(rdto.success)) {
                        inidialog(8);
                    } else {
                        if (request_time > 55) {
                            inidialog(22);
                        } else {

                            showDialogForRepoet();
                        }
                    }

                    break;
                // Photo upload reply. A null result or state "0" leaves the page unchanged with a
                // toast, so the same picture can be submitted again. Otherwise the returned data
                // becomes the question's img, answer and result are cleared, and the session
                // advances like any other answer.
                case 368:
                    ImgPath imgPath = (ImgPath) obj;
                    if (imgPath != null && !"0".equals(imgPath.getState())) {
                        showToast("上传成功");
                        pictureString = "";
                        knowledgeDtoList.get(current_page - 1).setImg(imgPath
                                .getData());
                        knowledgeDtoList.get(current_page - 1).setAnswer("");
                        knowledgeDtoList.get(current_page - 1).setResult("");
                        current_page = current_page + 1;
                        if (current_page > pagecount) {
                            getReportEnd();
                        } else {
                            ChangeContent(current_page);
                        }
                        Log.i("bug", "填空选点击事件1");
                    } else {
                        showToast("上传失败，请再次提交");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        Log.e("测试", "任务塔转圈结束");
        // Runs after every reply code, including replies that threw inside the switch, so the
        // spinner started with a request never stays up.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();// 结束dialog
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch renwuta_time. Each message adds one second, whatever its what value.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allTime++;
            renwuta_time.setText("时长：" + allTime + "s");
        }
    };

    /**
     * Single-choice answer. MySingleParent.onClickForAnswer works out answer and result from the
     * clicked view, and the answer is stored without the isFastClick and isTrueAnswer checks used
     * by the other handlers.
     */
    public void onSingleClick(View v) {
        setJindu();// 添加页面使用时间
        isViewEnable();// 记录每个题目类型
        mySingleParent = (MySingleParent) rlMiddle
                .findViewWithTag("mysingleparent");
        englishAnswer = mySingleParent.onClickForAnswer(v);// 获取答案和结果
        // 记录答案到集合里的题目
        knowledgeDtoList.get(current_page - 1).setAnswer(
                englishAnswer.getAnswer());
        knowledgeDtoList.get(current_page - 1).setResult(
                englishAnswer.getResult());
        current_page = current_page + 1;
        if (current_page > pagecount) {
            getReportEnd();
        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * Shared submit for types 2, 3, 4, 13, 14, 20 and 21, chosen by current_question_type; any
     * other type does nothing here. Each branch reads the tagged view, shows dialog 3 when the
     * answer is incomplete, calls setJindu, shows dialog 8 when Utils.isTrueAnswer returns an
     * empty string, and otherwise stores the answer and advances.
     */
    public void onSubmitClick(View v) {
        try {
            // When Utils.isFastClick() returns true, the whole click is ignored.
            if (!Utils.isFastClick()) {
                switch (current_question_type) {
                    case 2:// 填空题
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                                .findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.getEnglishAnswer();
                        // The answer counts as given only when the object and its answer string
                        // are both non-null and the string is not empty; otherwise dialog 3 is
                        // shown.
                        if (englishAnswer != null
                                && englishAnswer.getAnswer() != null
                                && !"".equals(englishAnswer.getAnswer())) {
                            setJindu();
                            // setJindu has already run at this point, so an answer rejected here
                            // still adds a time entry.
                            if ("".equals(Utils.isTrueAnswer("2", englishAnswer
                                    .getAnswer()))) {
                                inidialog(8);
                            } else {
                                englishAnswer.setUserID(userID);
                                // 记录答案到集合里的题目
                                knowledgeDtoList.get(current_page - 1).setAnswer(
                                        englishAnswer.getAnswer());
                                knowledgeDtoList.get(current_page - 1).setResult(
                                        englishAnswer.getResult());
                                current_page = current_page + 1;
                                if (current_page > pagecount) {
                                    getReportEnd();
                                } else {
                                    ChangeContent(current_page);
                                }
                            }

                        } else {
                            inidialog(3);
                        }
                        break;
                    case 3:

                        try {
                            JudgeParent judgeParent = (JudgeParent) rlMiddle
                                    .findViewWithTag("judgeparent");
                            englishAnswer = judgeParent.getEnglishAnswer();
                            // An empty answer string means nothing was chosen on the judge view.
                            if ("".equals(englishAnswer.getAnswer())) {
                                inidialog(3);
                            } else {
                                setJindu();
                                if ("".equals(Utils.isTrueAnswer("3",
                                        englishAnswer.getAnswer()))) {
                                    inidialog(8);
                                } else {
                                    englishAnswer.setUserID(userID);
                                    // 记录答案到集合里的题目
                                    knowledgeDtoList.get(current_page - 1)
                                            .setAnswer(
                                                    englishAnswer.getAnswer());
                                    knowledgeDtoList.get(current_page - 1)
                                            .setResult(
                                                    englishAnswer.getResult());
                                    current_page = current_page + 1;
                                    if (current_page > pagecount) {
                                        getReportEnd();
                                    } else {
                                        ChangeContent(current_page);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        MyBlankParent myBlankParent = (MyBlankParent) rlMiddle
                                .findViewWithTag("myblankparent");
                        englishAnswer = myBlankParent.getEnglishAnswer();
                        // Completeness comes from the EnglishAnswer itself; this branch does no
                        // isTrueAnswer check.
                        if (!englishAnswer.getComplete()) {
                            inidialog(3);
                        } else {
                            setJindu();

                            englishAnswer.setUserID(userID);
                            // 记录答案到集合里的题目
                            knowledgeDtoList.get(current_page - 1).setAnswer(
                                    englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(
                                    englishAnswer.getResult());

                            current_page = current_page + 1;
                            if (current_page > pagecount) {
                                getReportEnd();
                            } else {
                                ChangeContent(current_page);
                            }
                        }
                        break;
                    case 13:    // 英语完型填空
                    case 14:    // 英语短文填空
                        All_Blank all_blank = (All_Blank) rlMiddle
                                .findViewWithTag("all_blank");
                        englishAnswerList = all_blank.getEnglishAnswerList();
                        // complete turns false at the first unfinished sub-answer and, being a
                        // field, stays false until dialog 3 resets it.
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            if (!englishAnswerList.get(i).getComplete()) {
                                complete = false;
                                break;
                            }
                        }
                        if (!complete) {
                            inidialog(3);
                        } else {
                            setJindu();

                            // Each sub-answer is checked against the question_type of the
                            // sub-question at the same index, so the view's answer list must line
                            // up with getEnglishSubList. A single rejection shows dialog 8 and
                            // returns before anything is stored.
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                if ("".equals(Utils.isTrueAnswer(
                                        knowledgeDtoList.get(current_page - 1)
                                                .getEnglishSubList().get(i)
                                                .getQuestion_type(),
                                        englishAnswerList.get(i).getAnswer()))) {
                                    inidialog(8);
                                    return;
                                }
                            }

                            // 记录答案到集合里的题目
                            knowledgeDtoList.get(current_page - 1)
                                    .setEnglishAnswerList(englishAnswerList);
                            try {
                                // Writes entry i for every question in the session, each holding
                                // this All_Blank's sqids and answers and the exercise id of
                                // question i. JSONArray.put(index, value) overwrites entries
                                // written by earlier cloze pages.
                                for (int i = 0; i < knowledgeDtoList.size(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("sqids",
                                            all_blank.getQids());
                                    jsonObject.put("id", knowledgeDtoList
                                            .get(i).getExerciseId());
                                    jsonObject.put("answers",
                                            all_blank.getAnswers());
                                    SendDetailtoReportJsonArray.put(i,
                                            jsonObject);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                            current_page = current_page + 1;
                            if (current_page > pagecount) {
                                getReportEnd();
                            } else {
                                ChangeContent(current_page);
                            }
                        }
                        break;

                    case 20:
                        Video video = (Video) rlMiddle.findViewWithTag("video");
                        englishAnswerList = video.getEnglishAnswerList();
                        // Same completeness latch and per-sub-question check as the cloze branch,
                        // applied to the answers collected by the Video view.
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            if (!englishAnswerList.get(i).getComplete()) {
                                complete = false;
                                break;
                            }
                        }
                        if (!complete) {
                            inidialog(3);
                        } else {
                            setJindu();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                if ("".equals(Utils.isTrueAnswer(
                                        knowledgeDtoList.get(current_page - 1)
                                                .getEnglishSubList().get(i)
                                                .getQuestion_type(),
                                        englishAnswerList.get(i).getAnswer()))) {
                                    inidialog(8);
                                    return;
                                }

                            }

                            // 记录答案到集合里的题目
                            knowledgeDtoList.get(current_page - 1)
                                    .setEnglishAnswerList(englishAnswerList);
                            current_page = current_page + 1;
                            if (current_page > pagecount) {
                                getReportEnd();
                            } else {
                                ChangeContent(current_page);
                            }
                        }
                        break;
                    case 21:
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        englishAnswerList = audio.getEnglishAnswerList();
                        // Same completeness latch and per-sub-question check, applied to the
                        // answers collected by the Audio view.
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            if (!englishAnswerList.get(i).getComplete()) {
                                complete = false;
                                break;
                            }
                        }
                        if (!complete) {
                            inidialog(3);
                        } else {
                            setJindu();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                if ("".equals(Utils.isTrueAnswer(
                                        knowledgeDtoList.get(current_page - 1)
                                                .getEnglishSubList().get(i)
                                                .getQuestion_type(),
                                        englishAnswerList.get(i).getAnswer()))) {
                                    inidialog(8);
                                    return;
                                }
                            }

                            // 记录答案到集合里的题目
                            knowledgeDtoList.get(current_page - 1)
                                    .setEnglishAnswerList(englishAnswerList);
                            // Playback is stopped before ChangeContent replaces the Audio view.
                            player.stop();
                            current_page = current_page + 1;
                            if (current_page > pagecount) {
                                getReportEnd();
                            } else {
                                ChangeContent(current_page);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same flow as the type 2 branch of onSubmitClick. The answer comes from
     * MultFillSubmit2.onMultSubmitClick2() instead of getEnglishAnswer(), and no userID is set on
     * it.
     */
    public void onMultSubmitClick(View v) {

        if (!Utils.isFastClick()) {
            try {
                MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                        .findViewWithTag("MultFillSubmit2");
                englishAnswer = multFillSubmit2.onMultSubmitClick2();
                if (englishAnswer != null
                        && englishAnswer.getAnswer() != null
                        && !"".equals(englishAnswer.getAnswer())) {
                    setJindu();
                    if ("".equals(Utils.isTrueAnswer("2",
                            englishAnswer.getAnswer()))) {
                        inidialog(8);
                    } else {
                        // 记录答案到集合里的题目
                        knowledgeDtoList.get(current_page - 1).setAnswer(
                                englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(
                                englishAnswer.getResult());
                        current_page = current_page + 1;
                        if (current_page > pagecount) {
                            getReportEnd();
                        } else {
                            ChangeContent(current_page);
                        }
                    }
                } else {
                    inidialog(3);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Blank-question submit used for MyBlankParent pages, which covers types 4 and 24 to 27. There
     * is no isTrueAnswer check. Besides answer and result, the answer is also appended to the
     * EnglishAnswerList of knowledgeDto, which is the same object ChangeContent took for the
     * current page.
     */
    public void onBlankSubmitClick(View v) {

        if (!Utils.isFastClick()) {
            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle
                    .findViewWithTag("myblankparent");
            englishAnswer = myBlankParent.getEnglishAnswer();
            if (!englishAnswer.getComplete()) {
                inidialog(3);
            } else {
                setJindu();

                // 记录答案到集合里的题目
                knowledgeDtoList.get(current_page - 1).setAnswer(
                        englishAnswer.getAnswer());
                knowledgeDtoList.get(current_page - 1).setResult(
                        englishAnswer.getResult());

                knowledgeDto.getEnglishAnswerList().add(englishAnswer);
                current_page = current_page + 1;
                if (current_page > pagecount) {
                    getReportEnd();
                } else {
                    ChangeContent(current_page);
                }
            }
        }
    }

    /**
     * True/false submit, the same as case 3 of onSubmitClick but without setting userID. An empty
     * answer opens dialog 3, and validation uses type "3".
     */
    public void onJudgeSubmitClick(View v) {

        if (!Utils.isFastClick()) {
            try {
                JudgeParent judgeParent = (JudgeParent) rlMiddle
                        .findViewWithTag("judgeparent");
                englishAnswer = judgeParent.getEnglishAnswer();
                if ("".equals(englishAnswer.getAnswer())) {
                    inidialog(3);
                } else {
                    setJindu();
                    if ("".equals(Utils.isTrueAnswer("3",
                            englishAnswer.getAnswer()))) {
                        inidialog(8);
                    } else {
                        // 记录答案到集合里的题目
                        knowledgeDtoList.get(current_page - 1).setAnswer(
                                englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(
                                englishAnswer.getResult());
                        current_page = current_page + 1;
                        if (current_page > pagecount) {
                            getReportEnd();
                        } else {
                            ChangeContent(current_page);
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the 1-based page given by position: it updates the label and the bar, stores the
     * parsed type and knowledgeDto, then adds one tagged view to rlMiddle. Each tag must match the
     * string its submit handler looks up. A question_type that is not numeric throws in parseInt,
     * which is only printed, and the container stays empty.
     */
    public void ChangeContent(int position) {
        try {
            rlMiddle.removeAllViews();// 添加页面之前先清除
            // The label and bar use current_page, which every caller passes as position. For
            // example, page 3 of 10 shows "3/10" with the bar at 3 of max 10.
            tvJindu.setText(current_page + "/" + pagecount);
            renwuta_pbCountDown.setProgress(current_page);
            String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
            current_question_type = Integer.parseInt(tmp);

            isViewEnable();// 重新设置全局变量，记录每道题的题目类型

            knowledgeDto = knowledgeDtoList.get(position - 1);

            // For task types 4 and 5, a question whose fenlei is "2" is shown as a photo question,
            // whatever its question_type is.
            if (("4".equals(renwuType) || "5".equals(renwuType))
                    && "2".equals(knowledgeDtoList.get(position - 1)
                    .getFenlei())) {
                phoneSubmit = new PhoneSubmit(mContext,
                        knowledgeDtoList.get(position - 1), this);

                if (current_page == pagecount) {
                    phoneSubmit.setSubmitBtn(true);// 判断是否最后提交
                }

                phoneSubmit.setTag("phonesubmit");
                rlMiddle.addView(phoneSubmit);
            } else {
                switch (current_question_type) {
                    case 1:// 单选题
                        mySingleParent = new MySingleParent(mContext,
                                knowledgeDto, "1");
                        mySingleParent.setTag("mysingleparent");
                        rlMiddle.addView(mySingleParent);
                        break;
                    case 2:// 填空题
                        MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(
                                mContext, knowledgeDto);
                        multFillSubmit2.setTag("MultFillSubmit2");
                        rlMiddle.addView(multFillSubmit2);
                        break;
                    case 3:// 判断题
                        JudgeParent judgeParent = new JudgeParent(mContext,
                                knowledgeDto);
                        judgeParent.setTag("judgeparent");
                        rlMiddle.addView(judgeParent);
                        break;
                    // Types 4 and 24 to 27 all share MyBlankParent, always created with mode "4".
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        MyBlankParent myBlankParent = new MyBlankParent(
                                mContext, knowledgeDto, "4");
                        myBlankParent.setTag("myblankparent");
                        // Only the last page gets the btnsubmit_answer drawable on its confirm
                        // button; Video, Audio and MyDoubleParent below follow the same rule.
                        if (position == pagecount) {
                            myBlankParent
                                    .setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                        }
                        rlMiddle.addView(myBlankParent);
                        break;
                    case 13:// 英语完型填空
                    case 14:// 英语短文填空
                        All_Blank all_blank = new All_Blank(mContext,
                                knowledgeDto);
                        all_blank.setTag("all_blank");
                        rlMiddle.addView(all_blank);
                        break;
                    case 20:// 视频
                        Video video = new Video(mContext, knowledgeDto);
                        if (position == pagecount) {
                            video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                        }
                        video.setTag("video");
                        rlMiddle.addView(video);
                        break;
                    case 21:// 音频

                        Audio audio = new Audio(mContext, knowledgeDto);
                        if (position == pagecount) {
                            audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                        }
                        audio.setTag("audio");
                        rlMiddle.addView(audio);
                        break;
                    case 28:// 双文综合
                    case 29:// 单文综合
                        MyDoubleParent myDoubleParent = new MyDoubleParent(
                                mContext, knowledgeDto);
                        if (position == pagecount) {
                            myDoubleParent
                                    .setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                        }
                        myDoubleParent.setTag("myDoubleParent");
                        rlMiddle.addView(myDoubleParent);
                        break;
                }
                // cancleDialog runs only in this branch, after a non-photo question has been
                // added; the photo branch skips it.
                cancleDialog();
                Log.e("测试", "加载题目转圈结束");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Photo-question submit. btn_picture_submit_no clears the picture and sets isGiveUp.
     * btn_picture_next and btn_picture_submit demand a picture first, while any other id goes on
     * without that check. With a picture, it uploads through request 368 and leaves advancing to
     * refresh; without one, it records the question as given up and advances at once.
     */
    public void onPictureSubmitClick(View v) {
        if (!Utils.isFastClick()) {
            if (v.getId() == R.id.btn_picture_submit_no) {
                pictureString = "";
                isGiveUp = "1";
            } else {
                if (v.getId() == R.id.btn_picture_next
                        || v.getId() == R.id.btn_picture_submit) {
                    if ("".equals(pictureString)) {
                        showToast( "请上传图片");
                        return;
                    }
                }
            }
            // setJindu runs before the upload, so a failed upload followed by a retry adds a
            // second time entry for the same page.
            setJindu();

            // Refetches the view from the container, so later getPhotoPath calls update the view
            // that is on screen.
            phoneSubmit = (PhoneSubmit) rlMiddle
                    .findViewWithTag("phonesubmit");

            if (!"".equals(pictureString)) {
                // 上传图片
                showToast("图片上传中。。。");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("userID", userID);
                map.put("img", pictureString);
                getData_new(map, 368);
            } else {
                // 放弃本题，不上传图片
                knowledgeDtoList.get(current_page - 1).setImg(pictureString);
                knowledgeDtoList.get(current_page - 1).setAnswer("我不会");
                knowledgeDtoList.get(current_page - 1).setResult("");
                current_page = current_page + 1;
                if (current_page > pagecount) {
                    getReportEnd();
                } else {
                    ChangeContent(current_page);
                }
                Log.i("bug", "填空选点击事件1");
            }
        }
    }

    /**
     * Submit for types 28 and 29. The view's getComplete() decides completeness, and each
     * sub-answer is checked against the type of its sub-question. The answer list and the view's
     * overall result are then both stored on the question.
     */
    public void onDoubleSubmitClick(View v) {
        if (!Utils.isFastClick()) {
            MyDoubleParent myDoubleParent = (MyDoubleParent) rlMiddle
                    .findViewWithTag("myDoubleParent");
            englishAnswerList = myDoubleParent.getmEnglishAnswers();
            if (englishAnswerList != null && myDoubleParent.getComplete()) {
                setJindu();

                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if ("".equals(Utils.isTrueAnswer(
                            knowledgeDtoList.get(current_page - 1)
                                    .getEnglishSubList().get(i)
                                    .getQuestion_type(),
                            englishAnswerList.get(i).getAnswer()))) {
                        inidialog(8);
                        return;
                    }
                }

                // 记录答案到集合里的题目
                knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(
                        englishAnswerList);
                knowledgeDtoList.get(current_page - 1).setResult(
                        myDoubleParent.getResult());
                current_page = current_page + 1;
                if (current_page > pagecount) {
                    getReportEnd();
                } else {
                    ChangeContent(current_page);
                }
            } else {
                inidialog(3);
            }
        }
    }

    // ---------------------------------------------任务塔开始
    private void getRenWuPPPReport() {

        // Report for task types 4 and 5. saveResultToSDcard runs first, both to write answer_map
        // and to fill subListArray, and a false return ends the method there. One list entry is
        // built per question, then request 326 is sent and the http timer is started; refresh
        // handles the reply.
        if (saveResultToSDcard()) {
            HashMap<String, Object> mapAll = new HashMap<String, Object>();
            mapAll.put("renwuType", renwuType);
            mapAll.put("renwuID", renwuta_bundle.getString("id"));
            mapAll.put("zhenduanType", zhenduanType);
            mapAll.put("did", didStr);
            mapAll.put("userID", userID);
            mapAll.put("time", "");
            JSONArray listArray = new JSONArray();
            try {

                for (int i = 0; i < knowledgeDtoList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("df", knowledgeDtoList.get(i)
                            .getDefficulty_level());
                    object.put("parentID", "0");
                    object.put("id", knowledgeDtoList.get(i).getExerciseId());
                    object.put("kid", knowledgeDtoList.get(i)
                            .getKnowledge_id());
                    object.put("answer", knowledgeDtoList.get(i).getAnswer());
                    object.put("result", knowledgeDtoList.get(i).getResult());
                    // time falls back to an empty string for every question when timeList is
                    // shorter than the list. For example, 5 questions with 4 recorded times send
                    // "" for all five, while 6 recorded times send the first five.
                    object.put("time", timeList.size() >= knowledgeDtoList
                            .size() ? timeList.get(i) : "");
                    object.put("fenlei", knowledgeDtoList.get(i).getFenlei());
                    // Only questions with fenlei "1" are checked again and get a normalised
                    // result; all other fenlei values keep the answer and raw result set above.
                    if (knowledgeDtoList.get(i).getFenlei()!=null&&"1".equals(knowledgeDtoList.get(i)
                            .getFenlei())) {
                        switch (Integer.parseInt(knowledgeDtoList.get(i)
                                .getQuestion_type())) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                                if ("".equals(Utils.isTrueAnswer(
                                        knowledgeDtoList.get(i)
                                                .getQuestion_type(),
                                        knowledgeDtoList.get(i).getAnswer()))) {
                                    inidialog(8);
                                    return;
                                }

                                object.put("answer", knowledgeDtoList.get(i)
                                        .getAnswer());
                                // The result is reduced to "1" or "0"; a null result, or any other
                                // stored value, counts as "0".
                                object.put(
                                        "result",
                                        "1".equals(knowledgeDtoList.get(i)
                                                .getResult()) ? "1" : "0");
                                break;
                            case 13:        // 英语完型填空
                            case 14:        // 英语短文填空
                            case 20:        // 视频
                            case 21:        // 音频

                            case 28:        // 英语组合（双文综合中的综合）
                            case 29:        // 英语组合（单文综合中的综合）
                                // A combined question sends an empty top-level answer. Its result
                                // is "1" only when every sub-answer equals Const.RESULT_RIGHT, and
                                // an empty sub-list also gives "1". The sub-list is the array
                                // saveResultToSDcard stored at index i.
                                object.put("answer", "");
                                String  result = "1";
                                for (int j = 0; j < knowledgeDtoList.get(i)
                                        .getEnglishAnswerList().size(); j++) {
                                    if (!Const.RESULT_RIGHT.equals(knowledgeDtoList
                                            .get(i).getEnglishAnswerList()
                                            .get(j).getResult())) {
                                        result="0";
                                        break;
                                    }
                                }
                                object.put("result",result);
                                object.put("subList", subListArray.get(i));
                                break;
                        }
                    }
                    // An img equal to "10000" is sent as an empty string; any other value is sent
                    // as stored.
                    object.put(
                            "img",
                            ("10000".equals(knowledgeDtoList.get(i)
                                    .getImg()) ? "" : knowledgeDtoList.get(i)
                                    .getImg()));
                    listArray.put(object);

                }
            } catch (Exception e) {
            }
            // If building threw, listArray holds the entries completed so far, and the request is
            // still sent with them.
            mapAll.put("list", listArray);
            getData_new(mapAll, 326);
            httpTimerWork();

        }
    }

    /**
     * Example: with allTime 42 and nowTime 30, 12 is appended and nowTime becomes 42, so the next
     * page is timed from second 42.
     */
    private void setJindu() {
        // 记录时间
        timeList.add(allTime - nowTime);
        nowTime = allTime;
    }

    /**
     * Writes the answer, result and ids of every question into answer_map through Utils.writeInfo,
     * and fills subListArray. It returns false after a dialog when a combined sub-answer fails
     * isTrueAnswer (dialog 8) or when anything throws (dialog 2, which closes the screen).
     */
    private boolean saveResultToSDcard() {
        try {

            // 记录所有练习题目到数组
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < knowledgeDtoList.size(); i++) {
                JSONObject tmpparams = new JSONObject();
                tmpparams.put("type", 4);
                tmpparams.put("userID", userID);// 加入userID

                tmpparams.put("exerciseId", knowledgeDtoList.get(i)
                        .getExerciseId());
                tmpparams.put("bookid", BookID);
                tmpparams.put("answer", knowledgeDtoList.get(i).getAnswer());
                // This copy codes right as "1" and anything else as "2"; a null getResult() throws
                // here and ends in dialog 2.
                tmpparams
                        .put("result",
                                knowledgeDtoList.get(i).getResult()
                                        .equals("1") ? "1" : "2");
                tmpparams.put("zhangid",
                        renwuta_bundle.getString("zhang_id"));
                tmpparams.put("jieid",
                        renwuta_bundle.getString("jie_id"));
                tmpparams.put("course_id",
                        renwuta_bundle.getString("course_no"));
                tmpparams.put("kids",
                        knowledgeDtoList.get(i).getKnowledge_id());
                tmpparams.put("df", knowledgeDtoList.get(i)
                        .getDefficulty_level());
                tmpparams.put("fenlei", knowledgeDtoList.get(i)
                        .getFenlei());
                switch (Integer.parseInt(knowledgeDtoList.get(i)
                        .getQuestion_type())) {
                    case 13:        // 英语完型填空
                    case 14:        // 英语短文填空
                    case 20:        // 视频
                    case 21:        // 音频

                    case 28:        // 英语组合（双文综合中的综合）
                    case 29:        // 英语组合（单文综合中的综合）
                        // Combined questions start as Const.RESULT_RIGHT and switch to
                        // Const.RESULT_WRONG at the first sub-answer that is not right; an empty
                        // sub-list stays right.
                        String result = Const.RESULT_RIGHT;
                        for (int j = 0; j < knowledgeDtoList.get(i)
                                .getEnglishAnswerList().size(); j++) {
                            if (!Const.RESULT_RIGHT.equals(knowledgeDtoList
                                    .get(i).getEnglishAnswerList().get(j)
                                    .getResult())) {
                                result = Const.RESULT_WRONG;
                                break;
                            }
                        }
                        tmpparams.put("result", result);
                        tmpparams.put("answer", "");
                        JSONArray array_sub = new JSONArray();
                        List<EnglishAnswer> answerList = knowledgeDtoList.get(i)
                                .getEnglishAnswerList();

                        for (int k = 0; k < answerList.size(); k++) {
                            JSONObject obj_sub = new JSONObject();

                            // A sub-answer rejected by isTrueAnswer stops saving altogether, so
                            // answer_map is not written and no report is sent.
                            if ("".equals(Utils.isTrueAnswer(knowledgeDtoList
                                    .get(i).getEnglishSubList().get(k)
                                    .getQuestion_type(), answerList.get(k)
                                    .getAnswer()))) {
                                inidialog(8);
                                return false;
                            }

                            obj_sub.put("answer", answerList.get(k).getAnswer());
                            obj_sub.put("df", "");
                            obj_sub.put("parentID", knowledgeDtoList.get(i)
                                    .getExerciseId());

                            obj_sub.put("id", answerList.get(k).getExerciseId());
                            obj_sub.put("kids", "");
                            obj_sub.put("kid", "");
                            obj_sub.put("getscore", "0");
                            obj_sub.put("score", "0");
                            obj_sub.put("fenlei",
                                    knowledgeDtoList.get(i).getEnglishSubList()
                                            .get(k).getFenlei());
                            obj_sub.put("AsScore", "0");
                            obj_sub.put("exerciseId", answerList.get(k)
                                    .getExerciseId());
                            obj_sub.put("pid", "");
                            // Sub-answer results are coded "1" for right and "0" otherwise, unlike
                            // the "1"/"2" coding of the parent entries.
                            obj_sub.put(
                                    "result",
                                    "1"
                                            .equals(answerList.get(k)
                                                    .getResult()) ? "1" : "0");
                            array_sub.put(obj_sub);

                            // 记录子题结果，用于提交报告取子题结果
                            subListArray.put(i, array_sub);
                        }
                        tmpparams.put("sub_list", array_sub);
                        break;
                }
                jsonArray.put(i, tmpparams);
            }
            HashMap<String, Object> tmpmap = new HashMap<String, Object>();
            tmpmap.put("userID", userID);// 加入userID
            tmpmap.put("list", jsonArray);
            // 记录所有参与图片提交的题目的集合
            JSONArray imgArray = new JSONArray();
            // Every question whose img is not "10000" goes into imgArray, including questions
            // whose img is null or empty.
            for (KnowledgeDto dto : knowledgeDtoList) {
                if (!"10000".equals(dto.getImg())) {
                    JSONObject object = new JSONObject();
                    object.put("qid", dto.getExerciseId());
                    object.put("imgPath", dto.getImg());
                    imgArray.put(object);
                }
            }
            tmpmap.put("imgArray", imgArray);
            // answer_map is read and updated again by refresh once the report reply brings a did.
            Utils.writeInfo(this, "answer_map", tmpmap, true);// 答案保存在sd卡上

        } catch (Exception e) {
            inidialog(2);
            return false;
        }
        return true;
    }

    private void getRenWuZhenDuanReport() {

        // Report for task type 3, sent only after saveResultToSDcard succeeds. It sends request
        // 326 with the results of single-answer questions, details for combined questions and a
        // summary list object that repeats the ids and the time; did is always "0" here.
        if (saveResultToSDcard()) {
            StopTime = System.currentTimeMillis();

            HashMap<String, Object> mapAll = new HashMap<String, Object>();// 要传过去服务器的message消息集合
            mapAll.put("renwuType", renwuType);
            mapAll.put("zhenduanType", zhenduanType);
            mapAll.put("renwuID", renwuta_bundle.getString("id"));
            mapAll.put("ctype", ctype);
            // Whole seconds by integer division: 125400 ms becomes "125".
            mapAll.put("time", "" + (StopTime - StartTime) / 1000);
            Log.d("RenWuTaZhiShiDian", "诊断传递时间:" + (StopTime - StartTime));
            mapAll.put("zhangid", renwuta_bundle.getString("zhang_id"));
            mapAll.put("did", "0");
            mapAll.put("bookID2", BookID);
            mapAll.put("userID", userID);
            mapAll.put("catalogID", catalogID);
            JSONArray array_list = new JSONArray(); // list
            JSONArray array_detail = new JSONArray(); // 子题目详情数组
            JSONArray array_results = new JSONArray(); // results

            // 组装数据，最后完成接口提交
            try {
                for (int i = 0; i < knowledgeDtoList.size(); i++) {
                    int type = Integer.parseInt(knowledgeDtoList.get(i)
                            .getQuestion_type());
                    switch (type) {
                        case 1:// 单选题
                        case 2:// 填空题
                        case 3:// 判断题
                        case 4:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            // Single-answer questions are checked again with their own type; a
                            // rejection shows dialog 8 and returns before anything is sent.
                            JSONObject obj_results_1 = new JSONObject();
                            if ("".equals(Utils.isTrueAnswer(type + "",
                                    knowledgeDtoList.get(i).getAnswer()))) {
                                inidialog(8);
                                return;
                            }
                            obj_results_1.put("uAnswer", knowledgeDtoList.get(i)
                                    .getAnswer());
                            obj_results_1.put("id", knowledgeDtoList.get(i)
                                    .getExerciseId());
                            obj_results_1.put("result", "1".equals(knowledgeDtoList
                                    .get(i).getResult()) ? "1" : "0");
                            array_results.put(obj_results_1);
                            break;
                        case 13:		// 英语完型填空
                        case 14:		// 英语短文填空
                        case 20:		// 视频
                        case 21:		// 音频

                        case 28:		// 英语组合（双文综合中的综合）
                        case 29:		// 英语组合（单文综合中的综合）
                            // 组合子题目详情
                            JSONObject obj_detail = new JSONObject();
                            // Example: sub-answers with ids 11 (right, answer A) and 12 (wrong,
                            // answer B) give sqids "11:2,12:1" and answers "11:A,12:B" once the
                            // trailing comma is cut off. Right is coded 2 here and 1 in results.
                            StringBuffer sb_sqids = new StringBuffer();    // 该数据表示里面小题目的正确与否
                            StringBuffer sb_answers = new StringBuffer();  // 该数据表示各个小题目的答案
                            List<EnglishAnswer> list_sub = knowledgeDtoList.get(i)
                                    .getEnglishAnswerList();
                            for (int j = 0; j < list_sub.size(); j++) {
                                EnglishAnswer answer = list_sub.get(j);
                                String result = Const.RESULT_RIGHT.equals(answer.getResult()) ? "2"
                                        : "1";
                                sb_sqids.append(answer.getExerciseId() + ":"
                                        + result + ",");

                                sb_answers.append(answer.getExerciseId() + ":"
                                        + answer.getAnswer() + ",");
                            }
                            // An empty sub-answer list makes substring(0, -1) throw. The empty
                            // catch below swallows this, so the summary object is never added to
                            // array_list, while the partly built arrays are still sent.
                            obj_detail.put(
                                    "sqids",
                                    sb_sqids.toString().substring(0,
                                            sb_sqids.length() - 1));

                            obj_detail.put(
                                    "answers",
                                    sb_answers.toString().substring(0,
                                            sb_answers.length() - 1));
                            obj_detail.put("id", knowledgeDtoList.get(i)
                                    .getExerciseId());
                            array_detail.put(obj_detail);
                            // 接口传递数据results
                            JSONObject obj_results_13 = new JSONObject();
                            obj_results_13.put("uAnswer", "");
                            obj_results_13.put("id", knowledgeDtoList.get(i)
                                    .getExerciseId());
                            // Same rule as in the other report: "1" only when every sub-answer is
                            // right.
                            String result = "1";
                            for (int j = 0; j < knowledgeDtoList.get(i)
                                    .getEnglishAnswerList().size(); j++) {
                                if (!Const.RESULT_RIGHT.equals(knowledgeDtoList
                                        .get(i).getEnglishAnswerList().get(j)
                                        .getResult())) {
                                    result = "0";
                                    break;
                                }
                            }
                            obj_results_13.put(
                                    "result",
                                    result);
                            array_results.put(obj_results_13);
                            break;
                        default:
                            break;
                    }
                }
                JSONObject obj_list_1 = new JSONObject();// 上传服务器的总结表
                obj_list_1.put("renwuID", renwuta_bundle.getString("id"));
                obj_list_1.put("results", array_results);
                obj_list_1.put("resultExerciseDetail", array_detail);
                obj_list_1.put("ctype", ctype);
                obj_list_1.put("time", "" + (StopTime - StartTime) / 1000);
                obj_list_1.put("catalogID", catalogID);
                obj_list_1.put("bookID2", BookID);
                obj_list_1.put("userID", userID);
                obj_list_1.put("zhangid", renwuta_bundle.getString("zhang_id"));
                array_list.put(obj_list_1);
            } catch (Exception e) {
            }
            // These arrays go into mapAll whether or not building finished.
            mapAll.put("resultExerciseDetail", array_detail);
            mapAll.put("list", array_list);
            mapAll.put("results", array_results);
            getData_new(mapAll, 326);
            httpTimerWork();// 开始转计时器
        }
    }

    /**
     * Builds a MyDialog whose default confirm button stops the player and timer of an Audio page,
     * if one is showing, and then finishes the activity. The type sets the message and may replace
     * that button: 1 asks before leaving and keeps cancel; 2 and 8 keep only confirm, so
     * confirming closes the screen; 3 only resets complete and closes the dialog; 22 gets a
     * blank-labelled button that calls showDialogForRepoet. Any other type shows no message.
     */
    public void inidialog(int type) {
        try {
            MyDialog my = new MyDialog(RenWuTaZhishidianENActivity.this);

            my.setTitle(getResources().getString(R.string.notice));
            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            if (current_question_type == 21) {
                                Audio audio = (Audio) rlMiddle
                                        .findViewWithTag("audio");
                                Player player = audio.getPlayer();
                                audio.mTimer.cancel();
                                player.stop();
                            }
                            finish();// 结束前关闭这个界面
                        }
                    });
            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();// 取消退出
                        }
                    });

            switch (type) {
                case 1:
                    my.setMessage(getResources()
                            .getString(R.string.areyousurestop));
                    break;

                case 2:
                    my.setMessage(getResources().getString(
                            R.string.areyousurenodata));
                    my.setNegativeButtonGone();
                    break;
                case 3:
                    my.setMessage(getResources()
                            .getString(R.string.areyousuregonull));
                    my.setNegativeButtonGone();

                    my.setPositiveButton(getResources().getString(
                            R.string.comfirm), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            complete = true;

                            dialog.cancel();// 取消退出
                        }
                    });

                    break;
                case 8:
                    my.setMessage(getResources().getString(R.string.error_answer));
                    my.setNegativeButtonGone();
                    break;
                case 22:
                    my.setMessage(getResources().getString(R.string.msg_no_net));
                    my.setPositiveButton("", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            showDialogForRepoet();
                        }
                    });
                    my.setNegativeButtonGone();
                    break;
            }

            my.setMessageSize(18);
            my.setCancelable(false);// 不接受返回键操作
            my.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * On leaving the foreground, an Audio page unchecks its play checkbox and a Video page pauses
     * a player that is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }
        }
        if (current_question_type == 20) {
            Video video = (Video) rlMiddle.findViewWithTag("video");
            if (video.getPlayer().isPlaying()) {
                video.getPlayer().pause();
            }
        }
    }

    /**
     * Cancels the tick timer and removes queued tick messages, so handleProgress cannot run after
     * destruction; the player of an Audio page is then stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        handleProgress.removeCallbacksAndMessages(null);
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so holding the back key shows one
        // dialog. The back key is consumed here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                inidialog(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ----------------------------------------实现拍照接口的方法，拍照提交开始
    @Override
    public void onTakePhotoItemclick() {
        // Creates an empty MediaStore image row titled with a yyyy_MM_dd_HH_mm_ss timestamp and
        // passes its Uri as EXTRA_OUTPUT, so the camera writes into it. The Uri is also saved
        // under phone/photoUri, so getPhotoPath can recover it if photoUri is null when the result
        // arrives.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss");
        filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        photoUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        SharedPreferences sharedPreferences = getSharedPreferences("phone", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("photoUri", photoUri + "");
        editor.commit();
        Log.e("2", ">>>>>>>>>>>>>>>>>>>>>>>>>>photoUri == " + photoUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, FLAG_TAKE_PHOTO);
    }

    @Override
    public void onChoosePhotoItemclick() {
        // Opens a picker for any image type; the chosen item's Uri comes back as data.getData().
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    @Override
    public void clearPicturePath() {
        // Once the picture is cleared, btn_picture_next and btn_picture_submit ask for a picture
        // again.
        pictureString = "";
    }

    // ----------------------------------------实现拍照接口的方法，拍照提交结束

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes resolve the picture the same way; cancelled or failed results are
        // ignored and any earlier pictureString is kept.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            getPhotoPath(data);
        } else if (requestCode == FLAG_TAKE_PHOTO && resultCode == RESULT_OK) {
            getPhotoPath(data);
        }
    }

    /**
     * Turns the result into a file path by reading the MediaStore DATA column. A camera result
     * without data uses photoUri or the Uri saved in preferences, and a picker result uses
     * data.getData(). On success the path is stored, PhoneSubmit's button state is updated and a
     * 90 by 80 thumbnail is shown; any exception shows a toast and clears pictureString.
     */
    public void getPhotoPath(Intent data) {
        try {
            Uri uri = null;
            Cursor cursor = null;
            String path = null;
            if (null == data || data.getData() == null) {
                String imgUri;
                if (photoUri != null) {
                    uri = photoUri;
                } else {
                    imgUri = getSharedPreferences("phone", 0).getString(
                            "photoUri", "");
                    if (!imgUri.equals("")) {
                        uri = Uri.parse(imgUri);
                    }
                }

                if (uri == null) {
                    Toast.makeText(RenWuTaZhishidianENActivity.this,
                            "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
                    return;
                }

                String[] proj = {MediaStore.Images.Media.DATA};
                // A null cursor or an empty result makes getColumnIndexOrThrow or getString throw,
                // which ends in the catch below.
                cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                if (path == null) {
                    Toast.makeText(RenWuTaZhishidianENActivity.this,
                            "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                if (path == null) {
                    Toast.makeText(RenWuTaZhishidianENActivity.this,
                            "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (cursor != null) {
                if (!cursor.isClosed()) {
                    // The cursor from managedQuery is left to the activity on API 14 and later; it
                    // is closed here only on older versions.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
            }
            // pictureString is set before the thumbnail is made, so if the bitmap step throws, the
            // catch clears it again.
            pictureString = path;
            phoneSubmit.setBtnState();

            Bitmap bm = ImageUtil.createBitmap(path);
            bm = ImageUtil.getThumbnail(bm, 90, 80);

            phoneSubmit.setImageViewAnswer(bm, path);

        } catch (Exception e) {
            pictureString = "";
            Toast.makeText(RenWuTaZhishidianENActivity.this, "本地无法找到该图片！",
                    Toast.LENGTH_SHORT).show();
        }
        Log.e("2222", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>打印pictureString == "
                + pictureString);
    }
    // ---------------------------------------------任务塔结束

    @Override
    public void getRequestReport() {
        // Runs the base behaviour and then builds and sends the report again through getReportEnd.
        super.getRequestReport();
        getReportEnd();
    }

    private void getReportEnd() {
        // Chooses the report by renwuType: "3" sends the diagnostic report, "4" or "5" the task
        // report, and any other value shows dialog 2, which closes the screen. A null renwuType
        // throws at this call.
        if (renwuType.equals("3")) {
            getRenWuZhenDuanReport();
        } else if (renwuType.equals("4") || renwuType.equals("5")) {
            getRenWuPPPReport();
        } else {
            inidialog(2);
        }
    }

}

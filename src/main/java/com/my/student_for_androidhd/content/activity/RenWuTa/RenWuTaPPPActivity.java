/*
 * Runs a student through a task's questions one at a time, starting from a serialized RenWuTiMuPPP
 * extra. changeContent clears the container and adds one answer view chosen by question type.
 * onNextClick and the submit handlers find that view again by its tag, reject empty answers with a
 * dialog, and hand the answer to submitSingle, which posts it with code 358. refresh handles the
 * 358 reply: it either swaps in the next question and calls changeContent again, or requests the
 * report with code 360. A successful 360 reply opens the report screen and finishes. A one-second
 * timer counts the seconds spent on the current question, and photo answers arrive through the
 * PppPhoneSubmit callbacks into imageUrls.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MyDoubleParent;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.PppPhoneSubmit;
import com.my.student_for_androidhd.content.view.Video;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the PppPhoneSubmit image interface so the photo answer view can send camera, gallery
 * and clear actions back here; the chosen paths collect in imageUrls and are read by submitSingle.
 */
public class RenWuTaPPPActivity extends BaseActivity implements View.OnClickListener, PppPhoneSubmit.ChooseImageIterface {
    private RelativeLayout rlZhishidian;
    private TextView tv_time_ppp, tv_number_ppp;
    private ProgressBar pbCountDown_ppp;

    /**
     * Answer for the single-answer question types, read by submitSingle's default branch; each
     * submit path replaces it, and photo questions leave it as a fresh empty EnglishAnswer.
     */
    private EnglishAnswer AnswerClass;
    /**
     * Number of the current question shown in the counter, parsed from ppp's order; it stays -1
     * until the first question is loaded.
     */
    private int tiMu_num = -1;
    /**
     * type is "1" for answers given in the view and "2" for photo questions; it is sent as
     * question_type and also gates the img upload. pictureString holds the last picked path.
     */
    private String type, pictureString = "", zhenduantype, renwuId;
    /**
     * Seconds spent on the current question: incremented by handleProgress, reset by changeContent
     * and sent as usetime.
     */
    private int allTime = 0;
    private RenWuTiMuPPP ppp;
    /**
     * Set by the sub-question loops in onNextClick; true when at least one sub-answer reports
     * complete.
     */
    private boolean complete = false;
    /**
     * Sent as is_give_up; changeContent resets it to "0" and the give-up button sets it to "1".
     */
    private String isGiveUp = "0";
    private Button btn_next, btn_tijiao;
    /**
     * True while a photo-type question is shown; changeContent resets it before choosing the view.
     */
    private boolean showSuccess = false;
    /**
     * Set after the give-up button is pressed; it lets a photo question pass onNextClick with no
     * images and makes submitSingle send an empty img.
     */
    private boolean isNotPress = false;

    private Timer mTimer;
    /**
     * Created with the activity on the main thread, so messages are handled there; the timer
     * thread only posts empty messages, and the text update happens here.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allTime++;
            tv_time_ppp.setText("用时：" + allTime + "秒");
        }
    };

    /**
     * Sub-answers for question types 13, 14, 20, 21, 28 and 29. submitSingle pairs entry i here
     * with entry i of the question's English sub list, so the two lists must line up by index.
     */
    private List<EnglishAnswer> englishAnswerList, temp_englishAnswerList;
    private ArrayList<List<EnglishAnswer>> allAnswer;

    private KnowledgeDto knowledgeDto;
    private int question_type;
    private String fenlei;


    /**
     * Request codes for the gallery pick and the camera capture, matched again in
     * onActivityResult.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_TAKE_PHOTO = 6;
    private Uri photoUri;


    /**
     * Fixed locations under the external storage root, resolved once when the class loads.
     */
    public static final String IMAGE_PATH = "sample_user";
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images");
    private String filename;
    /**
     * Set when an option is tapped in the single-choice view and cleared when refresh loads the
     * next question; onNextClick requires it for type 1.
     */
    private boolean danxuan = false;
    /**
     * "1" marks the current question as the last; refresh uses it to decide whether a successful
     * submit leads to the report.
     */
    String is_last = "";

    SharedPreferences sharedPreferences;


    PppPhoneSubmit phoneSubmit;

    /**
     * Paths of the photos picked or taken for the current question. getPhotoPath appends to it,
     * changeContent clears it, and the add button is hidden once it holds three.
     */
    List<String> imageUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initData needs those
        // views to show the first question.
        BaseSetContentView(R.layout.activity_zhishidian_ppp);
        initView();
        initData();

    }

    private void initView() {
        setMimgTitle(R.drawable.title_renwuta);
        rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian_ppp);

        tv_time_ppp = (TextView) findViewById(R.id.tv_time_ppp);
        tv_number_ppp = (TextView) findViewById(R.id.tv_number_ppp);
        pbCountDown_ppp = (ProgressBar) findViewById(R.id.pbCountDown_ppp);

        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 退出课程
                inidialog(1);
            }
        });
        btn_next = (Button) findViewById(R.id.bt_next);
        btn_tijiao = (Button) findViewById(R.id.bt_tijiao);
        // renwuId goes into every request made here; zhenduantype is logged as tType when the
        // report succeeds.
        renwuId = getIntent().getStringExtra("renwu_id");
        zhenduantype = getIntent().getStringExtra("zhenduantype");

    }

    private void initData() {

        // The question arrives serialized in the extras; when it is null, dialog 2 is shown and
        // its only button finishes the activity.
        ppp = (RenWuTiMuPPP) getIntent().getExtras().getSerializable("ppp");
        if (ppp != null) {
            is_last = ppp.getIs_last();
            knowledgeDto = ppp.getKnowledgeDto();
            // For example, order "3" and counts "10" give a counter of "3/10" and a progress bar
            // at 3 of 10 once changeContent runs.
            tiMu_num = Integer.parseInt(ppp.getOrder());
            pbCountDown_ppp.setMax(Integer.parseInt(ppp.getCounts()));
            changeContent();
            // The timer is started only here; later questions reuse it, and changeContent resets
            // allTime instead.
            startTimer();
        } else {
            inidialog(2);
        }
    }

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
        // The delay is 0 and the period is 1000 ms, so the first tick arrives at once: after
        // changeContent sets allTime to 0, the display shows 1 second almost immediately.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before pending messages are removed, so no new tick is queued
        // after the queue is cleared and the text view is not touched after destroy.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handleProgress.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onSingleClick(View v) {
        // The tag was set by changeContent for question type 1; since the container holds only the
        // current question's view, the lookup finds that view.
        MySingleParent mySingleParent = (MySingleParent) rlZhishidian.findViewWithTag("mysingleparent");

        AnswerClass = new EnglishAnswer();
        // A null result from the view becomes a wrong answer with empty text. danxuan records that
        // an option was tapped, which is what lets Next submit.
        AnswerClass = mySingleParent.onClickForAnswer(v);
        if (AnswerClass == null) {
            AnswerClass = new EnglishAnswer();
            AnswerClass.setResult(Const.RESULT_WRONG);
            AnswerClass.setAnswer("");
        }
        danxuan = true;
    }

    public void onMultSubmitClick(View v) {
        // Utils.isFastClick works as a debounce, so a quick second tap does not send the answer
        // twice.
        if (!Utils.isFastClick()) {
            MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
            AnswerClass = new EnglishAnswer();

            AnswerClass = multFillSubmit.onMultSubmitClick();
            // A null or empty answer shows dialog 6, whose button only dismisses it, and the
            // student stays on the question.
            if (AnswerClass != null && !"".equals(AnswerClass.getAnswer())) {
                submitSingle();
            } else {
                inidialog(6);
            }
        }
    }

    public void onBlankSubmitClick(View v) {
        if (!Utils.isFastClick()) {
            MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian.findViewWithTag("myblankparent");
            AnswerClass = new EnglishAnswer();
            AnswerClass = myBlankParent.getEnglishAnswer();
            // A blank answer must be non-null, non-empty and report itself complete before it is
            // sent.
            if (AnswerClass == null || "".equals(AnswerClass.getAnswer()) || AnswerClass.getComplete() == false) {
                inidialog(6);
            } else {
                submitSingle();
            }
        }
    }

    public void onJudgeSubmitClick(View v) {
    }

    public void onPictureSubmitClick(View v) {
        if (!Utils.isFastClick()) {
            AnswerClass = new EnglishAnswer();
            switch (v.getId()) {
                case R.id.btn_picture_submit_no:
                    // Giving up works only before any picture is added. It sends a fixed answer
                    // text, sets is_give_up to "1", hides the send button and, through isNotPress,
                    // makes submitSingle send no images.
                    if (imageUrls.size() == 0) {
                        AnswerClass.setAnswer("我不会");
                        isGiveUp = "1";
                        phoneSubmit = (PppPhoneSubmit) rlZhishidian
                                .findViewWithTag("phonesubmit");
                        isNotPress = true;
                        phoneSubmit.setSendBtnGone();
                        submitSingle();
                    }
                    break;
            }
            Log.i("bug", "填空选点击事件1");
        }
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request code the data was requested with, and param[1] is the parsed
        // result object for that code.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 358:
                RenWuTiMuPPP ppp_current = (RenWuTiMuPPP) obj;
                if (ppp_current != null) {
                    // Status and order from the reply are copied onto the current ppp first, so a
                    // later resubmit of the same question uses the server's values even when the
                    // question does not advance.
                    if (ppp_current.getQue_status() != null) {
                        ppp.setQue_status(ppp_current.getQue_status());
                    }
                    if (ppp_current.getOrder() != null) {
                        ppp.setOrder(ppp_current.getOrder());
                    }
                    // State "1" is success. After the last question it fetches the report.
                    // Otherwise only que_status "2" or "3" moves on to the question in the reply;
                    // any other status just shows the server message.
                    if ("1".equals(ppp_current.getState())) {
                        if ("1".equals(is_last)) {
                            getReportPPP();
                        } else {
                            if ("2".equals(ppp_current.getQue_status()) || "3".equals(ppp_current.getQue_status())) {
                                ppp = ppp_current;
                                is_last = ppp.getIs_last();
                                // Next is swapped for Submit only when the new question is the
                                // last and Next is currently visible; in every other case Next is
                                // shown and Submit hidden.
                                if ("1".equals(is_last) && btn_next.getVisibility() == View.VISIBLE) {
                                    btn_next.setVisibility(View.INVISIBLE);
                                    btn_tijiao.setVisibility(View.VISIBLE);
                                } else {
                                    btn_next.setVisibility(View.VISIBLE);
                                    btn_tijiao.setVisibility(View.INVISIBLE);
                                }
                                danxuan = false;
                                knowledgeDto = ppp.getKnowledgeDto();
                                tiMu_num = Integer.parseInt(ppp.getOrder());
                                pbCountDown_ppp.setMax(Integer.parseInt(ppp.getCounts()));
                                changeContent();
                            } else {
                                showToast(ppp_current.message);
                            }
                        }
                    } else {
                        // On a failed state, course status "4" or "5" still leads to the report;
                        // anything else only shows the message.
                        if ("4".equals(ppp_current.getCourse_status()) || "5".equals(ppp_current.getCourse_status())) {
                            getReportPPP();
                        } else {
                            showToast(ppp_current.message);
                        }
                    }

                } else {
                    showToast("信息获取失败");
                }


                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                break;

            case 360:
                ReportDto rdto = (ReportDto) obj;
                // On success it logs a finish-task behaviour with the course ids, stops the retry
                // timer started by getReportPPP, opens the report page with its HTML, and finishes
                // this activity.
                if ("1".equals(rdto.success)) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("bookID", getIntent().getStringExtra("bookID"));
                        jo.put("jieID", getIntent().getStringExtra("jieID"));
                        jo.put("zhangID", getIntent().getStringExtra("zhangID"));
                        jo.put("did", getIntent().getStringExtra("did"));
                        jo.put("tType", zhenduantype);
                        jo.put("courseID", getIntent().getStringExtra("courseID"));
                        jo.put("renwuID", renwuId);
                        SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    httpTimer.cancel();
                    String htmlJS = rdto.getHtmlurl();
                    Intent intent = new Intent(this,
                            ZhenduanReportEnglishActivity.class);
                    intent.putExtra("did", "200++");
                    intent.putExtra("html", htmlJS);
                    intent.putExtra("id", renwuId);
                    intent.putExtra("renwuType", "7");
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the report activity if it is already at the
                    // top of the stack instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // request_time counts report attempts; past 55 the no-network dialog finishes
                    // the activity, and below that showDialogForRepoet is called.
                    if (request_time > 55) {
                        inidialog(22);
                    } else {
                        showDialogForRepoet();
                    }

                }

                break;

            default:
                break;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void changeContent() {
        // Per-question state is reset before the new view is built, so the timer, the give-up flag
        // and the photo mode never carry over from the previous question.
        allTime = 0;
        isNotPress = false;
        isGiveUp = "0";
        pbCountDown_ppp.setProgress(Integer.parseInt(ppp.getOrder()));
        tv_number_ppp.setText(tiMu_num + "/" + Integer.parseInt(ppp.getCounts()));
        // question_type drives both this switch and the one in onNextClick; a non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        question_type = Integer.parseInt(knowledgeDto
                .getQuestion_type());
        // Removing the old view keeps exactly one question view in the container, so the
        // findViewWithTag lookups find the current one.
        rlZhishidian.removeAllViews();
        showSuccess = false;
        type = "1";

        fenlei = knowledgeDto.getFenlei();
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrls.clear();
        }
        switch (question_type) {
            case 1:// 选择题
                MySingleParent mySingleParent = new MySingleParent(
                        mContext, knowledgeDto, "1");
                mySingleParent.setTag("mysingleparent");
                rlZhishidian.addView(mySingleParent);
                break;
            case 2:// 多选题
            case 19:
            case 22:
                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, knowledgeDto);
                multFillSubmit.setTag("multfillsubmit");
                multFillSubmit.setBtnVisibility(View.GONE);
                rlZhishidian.addView(multFillSubmit);
                break;

            case 3:
                JudgeParent judgeParent = new JudgeParent(mContext, knowledgeDto);
                judgeParent.setTag("judgeparent");
                judgeParent.setBtnVisibility(View.GONE);
                rlZhishidian.addView(judgeParent);
                break;
            case 4:// 填空
            case 24:
            case 25:
            case 26:
            case 27:
                // Only fenlei "1" gets the blank view. For any other fenlei the break is skipped
                // and the case falls through to the photo-upload branch below.
                if ("1".equals(knowledgeDto.getFenlei())) {
                    MyBlankParent myBlankParent = new MyBlankParent(mContext, knowledgeDto, "4");
                    myBlankParent.setTag("myblankparent");
                    myBlankParent.setBtnVisibility(View.GONE);
                    rlZhishidian.addView(myBlankParent);
                    break;
                }
                // 其余分类按拍照上传处理
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 23:
            case 30:
                // Photo questions switch type to "2" so that submitSingle attaches imageUrls.
                // INVISIBLE hides the view's own button but, unlike GONE, keeps its space in the
                // layout.
                showSuccess = true;
                type = "2";
                phoneSubmit = new PppPhoneSubmit(mContext, knowledgeDto, this);
                phoneSubmit.setTag("phonesubmit");
                phoneSubmit.setBtnVisibility(View.INVISIBLE);
                rlZhishidian.addView(phoneSubmit);
                break;

            case 13:
            case 14:
                All_Blank all_blank = new All_Blank(mContext, knowledgeDto);
                all_blank.setTag("all_blank");
                all_blank.setBtnVisibility(View.GONE);
                rlZhishidian.addView(all_blank);
                break;

            case 20:
                Video video = new Video(mContext, knowledgeDto);
                video.setTag("video");
                video.setBtnVisibility(View.GONE);
                rlZhishidian.addView(video);
                break;

            case 21:
                Audio audio = new Audio(mContext, knowledgeDto);
                audio.setTag("audio");
                audio.setBtnVisibility(View.GONE);
                rlZhishidian.addView(audio);
                break;


            case 28:
            case 29:
                MyDoubleParent myDoubleParent = new MyDoubleParent(mContext,
                        knowledgeDto);
                myDoubleParent.setBtnVisibility(View.GONE);
                myDoubleParent.setTag("myDoubleParent");
                rlZhishidian.addView(myDoubleParent);
                break;


        }
    }

    public void submitSingle() {
        // Builds the request for the current question and sends it; refresh's 358 branch handles
        // the reply.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("student_id", userID);
        map.put("renwu_id", renwuId);
        // Images are attached only for a photo question that was not given up and has at least one
        // path; in all other cases img is the empty string.
        if (!isNotPress && type.equals("2") && imageUrls.size() != 0) {
            map.put("img", imageUrls);
        } else {
            map.put("img", "");
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("is_last_ti", ppp.getIs_last());
            obj.put("last_qid", knowledgeDto.getExerciseId());
            obj.put("is_give_up", isGiveUp);
            obj.put("last_parentid", knowledgeDto.getParent_id());
            obj.put("score", "0");
            obj.put("last_score", "0");
            // An empty knowledge id is sent as "0".
            obj.put("kid", "".equals(knowledgeDto.getKnowledge_id()) ? "0" : knowledgeDto.getKnowledge_id());
            obj.put("kdid", "0");
            obj.put("kd_type", "7");
            obj.put("df", knowledgeDto.getDefficulty_level());
            obj.put("usetime", allTime + "");
            obj.put("question_type", type);

            // Sub-question types send one JSON object per sub-item and a last_true of "1" only
            // when every sub-answer is RESULT_RIGHT. For example, results right, wrong, right give
            // "0", and an empty list gives "1".
            switch (Integer.parseInt(knowledgeDto.getQuestion_type())) {
                case 13://填空题
                case 14:
                case 20://视频
                case 21://音频
                case 28:
                case 29:
                    JSONArray ja_subAnswerList = new JSONArray();
                    int i;
                    for (i = 0; i < knowledgeDto.getEnglishSubList().size(); i++) {
                        JSONObject jo_subAns = new JSONObject();
                        jo_subAns.put("id", knowledgeDto.getEnglishSubList().get(i).getId());
                        jo_subAns.put("parent_id", knowledgeDto.getEnglishSubList().get(i).getPid());
                        jo_subAns.put("answer", englishAnswerList.get(i).getAnswer());
                        jo_subAns.put("knowledge_id", knowledgeDto.getEnglishSubList().get(i).getKids());
                        jo_subAns.put("difficulty_level", knowledgeDto.getEnglishSubList().get(i).getDf());
                        jo_subAns.put("score", knowledgeDto.getEnglishSubList().get(i).getScore());
                        jo_subAns.put("getscore", "0");
                        jo_subAns.put("result", Const.RESULT_RIGHT.equals(englishAnswerList.get(i).getResult()) ? "1" : "0");
                        ja_subAnswerList.put(jo_subAns);
                    }
                    String result = "1";
                    for (i = 0; i < englishAnswerList.size(); i++) {
                        if (!Const.RESULT_RIGHT.equals(englishAnswerList.get(i).getResult())) {
                            result = "0";
                            break;
                        }
                    }
                    obj.put("sub_question", ja_subAnswerList);
                    obj.put("last_answer", "");
                    obj.put("last_true", result);
                    break;
                default:
                    // Single-answer types send the answer text, with empty text sent as "0", and
                    // map the result to "1" for RESULT_RIGHT and "0" for anything else.
                    obj.put("last_answer", "".equals(AnswerClass.getAnswer()) ? "0" : AnswerClass.getAnswer());
                    obj.put("last_true", Const.RESULT_RIGHT.equals(AnswerClass.getResult()) ? "1" : "0");
                    obj.put("sub_question", "");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When que_status is "1", the order sent is one less, as an Integer: order "5" becomes 4.
        // Otherwise the order string is sent unchanged.
        if ("1".equals(ppp.getQue_status())) {
            map.put("order", Integer.parseInt(ppp.getOrder()) - 1);
        } else {
            map.put("order", ppp.getOrder());
        }
        map.put("answer_info", obj);
        map.put("que_status", ppp.getQue_status());
        getData_new(map, 358);
    }

    /**
     * Requests the report with code 360 and starts httpTimerWork, whose timer refresh cancels once
     * a report succeeds.
     */
    private void getReportPPP() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put("renwuID", renwuId);
        getData_new(map, 360);
        httpTimerWork();
    }

    /**
     * Dialog 1 asks before exiting and offers Cancel. Dialogs 2, 8 and 22 have one button that
     * finishes the activity. Dialog 6 has one button that only closes it. Any other value shows
     * just the title. setCancelable(false) means a button must be pressed to close it.
     */
    public void inidialog(int type) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestop));

                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2:
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 6:
                my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 8:
                my.setMessage(getResources().getString(R.string.error_answer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 22:
                my.setMessage(getResources().getString(R.string.msg_no_net));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 keeps a held Back key from stacking exit dialogs. The
        // Back key is consumed here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                inidialog(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTakePhotoItemclick() {
        // The camera path needs mounted external storage; otherwise only a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/tfw");
            if (!dir.exists()){
                // mkdir creates only the last directory level, which is enough here because the
                // parent is the storage root.
                dir.mkdir();
            }
            // The yyyyMMddHHmmss pattern gives a 14-digit name, so photos taken in different
            // seconds get different files.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            File file = new File(dir, sdf.format(new Date()) + ".jpg");
            photoUri = Uri.parse(file.getPath());
            Log.d("RenWuTaPPPActivity", "photoUri:" + photoUri);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                    , FLAG_TAKE_PHOTO);

        } else {
            showToast("请检查SDCard！");
        }
    }

    @Override
    public void onChoosePhotoItemclick() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Opens the gallery for any image type; the result returns to onActivityResult under
        // FLAG_CHOOSE_IMG.
        startActivityForResult(intent, FLAG_CHOOSE_IMG);

    }

    @Override
    public void clearPicturePath() {
        // Replaces the list with a new empty one, so later appends start from zero.
        imageUrls = new ArrayList<String>();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both request codes are passed to getPhotoPath; a cancelled result or any other code is
        // ignored.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            // 当直接从相册中选一幅图来编辑时
            getPhotoPath(data);
        } else if (requestCode == FLAG_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            getPhotoPath(data);
        }

    }

    public void getPhotoPath(Intent data) {
        try {

            String path = "";
            // A gallery result carries a content Uri, which is resolved to a file path through the
            // DATA column. With no Uri in the result, the camera file saved in photoUri is used.
            if (data != null && data.getData() != null) {
                // 当直接从相册中选一张图片来编辑时
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                // The cursor comes from managedQuery, whose lifecycle the activity manages; it is
                // closed by hand only below API 14.
                if (!cursor.isClosed() && Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
            } else if (photoUri != null) {
                // 当直接从相机中选一张图片来编辑时
                path = photoUri.toString();
            }
            // A null path from the cursor shows a toast and returns before the three-picture
            // check.
            if (path != null) {
                this.pictureString = path;

                imageUrls.add(pictureString);

                // The photo view is refreshed with the whole list each time, not only the newest
                // path.
                phoneSubmit.setImageViewAnswer(imageUrls);
                phoneSubmit.setBtnState();
            } else {
                Toast.makeText(this,
                        "本地无法找到该图片！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            // Any failure resets the list to empty, which also drops pictures added earlier for
            // this question.
            imageUrls = new ArrayList<String>();
            Toast.makeText(this,
                    "本地无法找到该图片！",
                    Toast.LENGTH_SHORT).show();
        }
        // The add button is hidden when exactly three paths are held.
        if(imageUrls.size()==3){
            phoneSubmit.setAddBtnGone();
        }
        Log.e("2222", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>打印pictureString == " + imageUrls.toString());

    }

    //  练习提交
    private void sendExerciseResult() {

        // Builds a flat string map for request code 363. The answer comes from Utils.isTrueAnswer,
        // and the result is "2" when that answer is empty and the AnswerClass result otherwise.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("course_id", getIntent().getStringExtra("courseID"));
        map.put("bookid", getIntent().getStringExtra("bookID"));
        map.put("zhangid", getIntent().getStringExtra("zhangID"));
        map.put("jieid", getIntent().getStringExtra("jieID"));
        map.put("exerciseId", AnswerClass.getExerciseId());
        map.put("type", "4");
        map.put("answer", Utils.isTrueAnswer(question_type + "", AnswerClass.getAnswer()));
        map.put("result", "".equals(map.get("answer")) ? "2" : AnswerClass.getResult());
        map.put("kids", getIntent().getStringExtra("kids"));
        getData_new(convertMap(map), 363);
    }

    /**
     * Puts every map entry into one JSON object and wraps it as element 0 of the array under
     * "list", next to userID. Under org.json rules, putting a null value removes the key, so an
     * extra missing from the intent is left out of the object.
     */
    public HashMap<String, Object> convertMap(HashMap<String, String> map) {
        JSONObject params2 = new JSONObject();
        String value;
        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            value = map.get(name);
            try {
                params2.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(0, params2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        return tmpmap;
    }

    // 下一题按钮
    public void onNextClick(View v) {
        // The dispatch mirrors changeContent's switch, so each case looks up the tag that
        // changeContent set for the same question type.
        if (!Utils.isFastClick()) {

            switch (question_type) {
                case 1:// 选择题
                    // A single-choice question is submitted only after an option was tapped; the
                    // answer itself was already captured in onSingleClick.
                    if (danxuan) {
                        submitSingle();

                    } else {
                        inidialog(6);
                    }
                    break;
                case 2:// 多选题
                case 19:
                case 22:
                    MultFillSubmit multFillSubmit = (MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit");
                    AnswerClass = new EnglishAnswer();
                    AnswerClass = multFillSubmit.onMultSubmitClick();
                    if (AnswerClass != null && !"".equals(AnswerClass.getAnswer())) {
                        submitSingle();
                    } else {
                        inidialog(6);
                    }
                    break;
                case 3:
                    JudgeParent judgeParent = (JudgeParent) rlZhishidian.findViewWithTag("judgeparent");
                    AnswerClass = new EnglishAnswer();
                    AnswerClass = judgeParent.getEnglishAnswer();
                    // A judge answer with empty text shows dialog 6 instead of being sent.
                    if ("".equals(AnswerClass.getAnswer())) {
                        inidialog(6);
                    } else {
                        submitSingle();
                    }
                    break;
                case 4:// 填空
                case 24:
                case 25:
                case 26:
                case 27:
                    if ("1".equals(knowledgeDto.getFenlei())) {
                        MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian.findViewWithTag("myblankparent");
                        AnswerClass = new EnglishAnswer();
                        AnswerClass = myBlankParent.getEnglishAnswer();
                        if (AnswerClass == null || "".equals(AnswerClass.getAnswer()) || AnswerClass.getComplete() == false) {
                            inidialog(6);
                        } else {
                            submitSingle();
                        }
                        break;
                    }
                    // 其余分类按拍照上传处理
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 12:
                case 23:
                case 30:
                    AnswerClass = new EnglishAnswer();
                    // A photo question needs at least one image unless the student gave up, in
                    // which case it is sent with no images.
                    if (isNotPress == false && (imageUrls==null || imageUrls.size()==0)) {
                        showToast("请上传图片");

                    } else {
                        phoneSubmit = (PppPhoneSubmit) rlZhishidian
                                .findViewWithTag("phonesubmit");
                        submitSingle();
                        Log.i("bug", "填空选点击事件1");
                    }
                    break;

                case 13:
                case 14:
                    All_Blank all_blank = (All_Blank) rlZhishidian.findViewWithTag("all_blank");
                    all_blank.setBtnVisibility(View.GONE);
                    englishAnswerList = all_blank.getEnglishAnswerList();
                    complete = false;
                    // The loop stops at the first complete sub-answer: with four blanks and only
                    // one filled, complete is true and the answers are sent.
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == true) {
                            complete = true;
                            break;
                        }
                    }
                    if (!complete) {
                        inidialog(6);
                    } else {
                        submitSingle();
                    }
                    break;
                case 20:
                    Video video = (Video) rlZhishidian.findViewWithTag("video");
                    video.setBtnVisibility(View.GONE);
                    englishAnswerList = video.getEnglishAnswerList();
                    complete = false;
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == true) {
                            complete = true;
                            break;
                        }
                    }
                    if (!complete) {
                        inidialog(6);
                    } else {
                        submitSingle();
                    }
                    break;


                case 21:
                    Audio audio = (Audio) rlZhishidian.findViewWithTag("audio");
                    audio.setBtnVisibility(View.GONE);
                    englishAnswerList = audio.getEnglishAnswerList();
                    Player player = audio.getPlayer();
                    // Playback is stopped before the answer is sent, so audio does not keep
                    // playing into the next question.
                    player.stop();
                    complete = false;
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == true) {
                            complete = true;
                            break;
                        }
                    }
                    if (!complete) {
                        inidialog(6);
                    } else {
                        submitSingle();
                    }
                    break;

                case 28:
                case 29:
                    MyDoubleParent myDoubleParent = (MyDoubleParent) rlZhishidian.findViewWithTag("myDoubleParent");
                    englishAnswerList = myDoubleParent.getmEnglishAnswers();
                    // The double view reports completeness itself; a null list or an incomplete
                    // view shows dialog 6.
                    if (englishAnswerList == null || myDoubleParent.getComplete() == false) {
                        inidialog(6);
                    } else {
                        submitSingle();
                    }
                    break;

            }

        }
    }
}

/*
 * Runs one practice session: it loads a question set from the server, shows the questions one at a
 * time in rlMiddle, records each answer, and uploads the results when the last question is done.
 * Request 94 fetches the questions, and an empty reply is retried. ChangeContent builds the view
 * for the current 1-based page, and that view is chosen by question type. The submit handlers read
 * the answer back from that view, append it to englishAnswerList and score_every, and then advance
 * current_page. After the last question, SendSingleMapToList sends requests 222, 223 and 224, and
 * refresh opens LianGongFangReportActivity with en_intent once three replies have come back.
 * Self-rated question types can only be submitted after one of the rating dialogs has set
 * hasChecked.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.YuWenPingFenActivity;
import com.my.student_for_androidhd.content.dto.En_Intent;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ToastUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.All_Blank_YuWen;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit2;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理科练功房
 */

public class ChallengeLKActivity extends BaseActivity implements OnClickListener {
    /**
     * Number of questions in the loaded set, taken from knowledgeDtoList.size() in refresh case
     * 94. Handlers compare current_page with it to decide between showing the next question and
     * submitting.
     */
    private int pagecount = 0;
    /**
     * One-based index of the question on screen, so ChangeContent reads
     * knowledgeDtoList.get(position - 1). Handlers increment it after recording an answer, and a
     * value above pagecount means every question has been answered.
     */
    private int current_page = 0;
    /**
     * Parsed from the current question's type string in ChangeContent. It picks the view that is
     * built there and the branch that is taken in onSubmitClick.
     */
    private int current_question_type = 0;
    private RelativeLayout rlMiddle;    //题目界面
    /**
     * Answer most recently read back from the question view. It is overwritten on each submit
     * before it is appended to englishAnswerList.
     */
    private EnglishAnswer englishAnswer; //答案信息
    /**
     * Holds only the return value of MultFillSubmit2.onMultSubmitClick2, and is used as a null
     * check there.
     */
    private EnglishAnswer answerClass;
    private List<KnowledgeDto> knowledgeDtoList;
    /**
     * Grows by one entry per submitted answer, in page order. The cancel button in showDialog2
     * removes the last entry again.
     */
    private List<EnglishAnswer> englishAnswerList; //保存答题信息和分数
    /**
     * Set when the first question of a set is shown. SendSingleMapToList uses it as the session
     * start for the time stamps and the elapsed seconds.
     */
    public static long StartTime;  //开始时间
    private long StopTime;  //结束时间
    private En_Intent en_intent;
    /**
     * Each final submission adds score_every here as one row. The whole list is handed to
     * en_intent for the report screen.
     */
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    /**
     * One string per recorded answer, in step with englishAnswerList. It holds the answer's result
     * for objective types and the self-rated score for types 4, 5 to 8 and 12.
     */
    private ArrayList<String> score_every;

    private Button btn_PingFen_Self;
    private Button btn_close, btn_ok;
    private RadioGroup rg_btn;//自我评分选项
    /**
     * Id of the radio button picked in a rating dialog. When the dialog is opened again for the
     * same question, this id is used to show the earlier choice as checked and locked.
     */
    private int rbtnId;
    private RadioButton rbt;
    /**
     * onScoreClick leaves it in the range 3 to 13, and ChangeContent resets it to 3. onCScoreClick
     * overwrites it with a percentage share instead.
     */
    public static int score;//自我评分分数
    private double cscore;
    private Button btn_next;//语文作文下一题
    /**
     * Set to true only when a rating is confirmed, and reset by ChangeContent. onSubmitClick
     * refuses to record a self-rated question while it is false.
     */
    private Boolean hasChecked = false;//是否选择了评分
    private String catalogID, ctype, dif_lev;
    /**
     * Counts replies to the three upload requests 222, 223 and 224. When it reaches 3, the report
     * screen opens.
     */
    private int refresh_num = 0;
    /**
     * Tells refresh whether to dismiss the progress dialog at the end of a callback. It is kept
     * false during retries and between the first two upload replies.
     */
    private boolean isProgressDialogShow = false;
    /**
     * Copy of the last question request's parameters, so a retry in refresh can resend exactly the
     * same request.
     */
    private HashMap<String, String> request_map = new HashMap<String, String>();
    private int request_int = 0;
    private int width, height;//宽和高
    /**
     * Counts the resends of request 94 made after empty replies. It is reset to 0 each time
     * initData builds a new request.
     */
    private int request_retain_liangongfang_startexam1 = 0;
    private EditText et_answers;
    private String fenlei;
    private int tag;
    /**
     * Used both as the request code for InputAnswerActivity and as the resultCode that
     * onActivityResult accepts. Inside this class the unqualified name refers to this field, with
     * value 1, rather than to the constant inherited from Activity.
     */
    public final int RESULT_OK = 1;
    /**
     * Last answer text returned by InputAnswerActivity. It is written into both
     * Const.tempAnswerMap and the matching sub-item.
     */
    private String tempAnswer = "";
    /**
     * Trimmed text from the answer box in showMyDialog1. An empty value blocks moving on to the
     * rating dialog.
     */
    private String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's default background, so that only the content layout is drawn behind
        // the question views.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // Views are bound before the request starts because refresh writes into rlMiddle as soon
        // as the question data arrives.
        initView();
        initData();
    }

    /**
     * Reads the chosen difficulty from Const, binds the question container, and routes the title
     * bar's back button to the exit confirmation. It also stores the screen size, which the rating
     * dialogs later use to size their windows.
     */
    private void initView() {
        setMimgTitle(R.drawable.title_liangongfang);
        dif_lev = Const.LIANGONGFANG_DF;
        Log.i("==========", "接收到的难易度：" + dif_lev);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        getMbtnBack().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
        // The pixel size is measured once here. For example, on a 1280 x 800 screen, showMyDialog
        // uses 1124 x 550, and showMyDialog1 and showMyDialog2 fill the whole 1280 x 800.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        score_every = new ArrayList<String>();

    }

    /**
     * Builds and sends request 94 for the question set. It creates en_intent and tempScoreResultAL
     * only if they do not exist yet, so calling it again keeps the existing objects.
     */
    private void initData() {
        if (en_intent == null) {
            en_intent = new En_Intent();
        }
        if (tempScoreResultAL == null) {
            tempScoreResultAL = new ArrayList<ArrayList<String>>();
        }
        ctype = Const.LIANGONGFANG_CHARPTER_ID;
        catalogID = Const.LIANGONGFANG_SECTION_ID;
        isProgressDialogShow = false;

        // Subjects other than "07" send the chosen difficulty and pass ctype as "ctype". Subject
        // "07" always asks for difficulty "1" and sends the same value under "zhangID" instead.
        if (!"07".equals(Const.LIANGONGFANG_SUBJECT)) {
            /**
             * 获取理科试题数据
             */
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("courseID", Const.LIANGONGFANG_SUBJECT);
            map.put("difficulty_level", Const.LIANGONGFANG_DF);
            map.put("catalogID", catalogID);
            map.put("ctype", ctype);
            map.put("qtype", "0");
            // The copy into request_map lets refresh resend the same parameters if this request
            // returns an empty list.
            catchQuestDataMap(request_map, map);
            request_int = 94;
            request_retain_liangongfang_startexam1 = 0;
            getData(map, 94);
        } else {
            /**
             * 获取语文试题数据
             */
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("courseID", "07");
            map.put("difficulty_level", "1");
            map.put("catalogID", catalogID);
            map.put("zhangID", ctype);
            map.put("qtype", "0");
            catchQuestDataMap(request_map, map);
            request_int = 94;
            request_retain_liangongfang_startexam1 = 0;
            getData(map, 94);
        }
    }

    /**
     * The switch has only a default branch, so any click delivered to this listener does nothing.
     * The question views are driven by the separate public handlers below, which each take a View.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * Turns a 0 to 10 rating radio into score. The view's tag must be set, because only the tag
     * "10" marks the answer as right in Const.is_right; every other tag marks it as "2". For
     * example, ziwo_score_7 sets score to 7, and the offset below then makes it 10.
     */
    public void onScoreClick(View v) {        //自我评分
        switch (v.getId()) {

            case R.id.ziwo_score_0:
                score = 0;
                break;
            case R.id.ziwo_score_1:
                score = 1;
                break;
            case R.id.ziwo_score_2:
                score = 2;
                break;
            case R.id.ziwo_score_3:
                score = 3;
                break;
            case R.id.ziwo_score_4:
                score = 4;
                break;
            case R.id.ziwo_score_5:
                score = 5;
                break;
            case R.id.ziwo_score_6:
                score = 6;
                break;
            case R.id.ziwo_score_7:
                score = 7;
                break;
            case R.id.ziwo_score_8:
                score = 8;
                break;
            case R.id.ziwo_score_9:
                score = 9;
                break;
            case R.id.ziwo_score_10:
                score = 10;
                break;
            default:
                break;
        }
        if (v.getTag().toString().equals("10")) {
            Const.is_right = "1";
        } else {
            Const.is_right = "2";

        }
        // The offset of 3 matches the value ChangeContent resets score to, so a rating of 0 and no
        // rating at all both end up as 3.
        score += 3;

    }

    /**
     * Turns a grade radio into a fraction of the question's maximum, Const.pingfen_num, which
     * showMyDialog2 sets before these radios are shown. For example, with pingfen_num 4 and
     * ziwo_grade_3, cscore is 0.75 and is_right is "2" unless the tag is "4". An id not listed
     * leaves cscore at its previous value.
     */
    public void onCScoreClick(View v) {        //自我评分
        switch (v.getId()) {
            case R.id.ziwo_grade_0:
                cscore = 0.0;
                break;
            case R.id.ziwo_grade_1:
                cscore = 1.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_2:
                cscore = 2.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_3:
                cscore = 3.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_4:
                cscore = 4.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_5:
                cscore = 5.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_6:
                cscore = 6.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_7:
                cscore = 7.0 / Const.pingfen_num;
                break;
            case R.id.ziwo_grade_8:
                cscore = 8.0 / Const.pingfen_num;
                break;
            default:
                break;
        }
        if (v.getTag().toString().equals(Const.pingfen_num + "")) {
            Const.is_right = "1";
        } else {
            Const.is_right = "2";

        }
        // Spreads the fraction over the whole set and truncates it. For example, 0.75 * 100 / 10
        // questions = 7.5, which becomes 7. The list must already be loaded, or this throws.
        score = (int) (cscore * 100 / knowledgeDtoList.size());
        Log.i("score", ":" + score + " isright" + Const.is_right);

    }

    /**
     * Shows a notice with a single confirm button. When dismissParent is true, confirming also
     * closes parentDialog, so callers that pass null as the parent must pass false.
     */
    public void showDialog1(String message, final Dialog parentDialog, final Boolean dismissParent) {
        MyDialog my = new MyDialog(ChallengeLKActivity.this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(message);
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dismissParent) {
                            parentDialog.dismiss();
                        }
                    }
                });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    /**
     * Callback for server replies: params[0] is the request code and params[1] is the result. Code
     * 94 delivers the question list, and 222 to 224 are the replies to the three uploads started
     * by SendSingleMapToList.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {

        int type = (Integer) params[0];
        Object obj = params[1];
        Log.i("理科练功房obj", " " + obj);

        switch (type) {

            case 94:
                isProgressDialogShow = true;
                try {
                    if (knowledgeDtoList == null) {
                        knowledgeDtoList = new ArrayList<KnowledgeDto>();
                    }
                    // The result must be a List of KnowledgeDto. A null or wrongly typed result
                    // throws inside the try, and the catch then shows the no-data dialog.
                    knowledgeDtoList = (List<KnowledgeDto>) obj;
                    //清空知识点id集合中的元素
                    Const.LIANGONGFANG_LIST_KNOWID.clear();
                    // Const.knowledgeDtos refers to the same list object, so changes made to a
                    // KnowledgeDto here, such as setAnswer in showMyDialog1, can be seen through
                    // it as well.
                    Const.knowledgeDtos = knowledgeDtoList;
                    if (knowledgeDtoList.size() > 0) {
                        // Knowledge ids go into a list that was just cleared. Exercise ids are
                        // added to Const.cuoti_id without clearing it first, so ids from earlier
                        // loads stay in it.
                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i).getKnowledge_id());
                            //记录题目id
                            Const.cuoti_id.add(knowledgeDtoList.get(i).getExerciseId());
                        }
                        // The answer list only exists once questions have arrived, and every
                        // submit handler appends to it.
                        englishAnswerList = new ArrayList<EnglishAnswer>();
                        pagecount = knowledgeDtoList.size();
                        current_page = 1;
                        // The clock starts when page 1 is rendered. The time spent waiting for the
                        // server is not counted in total_time.
                        StartTime = System.currentTimeMillis();
                        ChangeContent(current_page);
                    } else {
                        // 没有取到题目时最多重试5次
                        if (++request_retain_liangongfang_startexam1 <= 5) {
                            isProgressDialogShow = false;
                            getData(request_map, request_int);
                        } else {
                            inidialog(2);
                        }
                    }
                } catch (Exception e) {
                    inidialog(2);
                }

                break;

            case 222:
            case 223:
            case 224:
                // Each upload reply adds one, whatever order the replies arrive in. The report
                // screen opens only when the count reaches exactly 3.
                refresh_num++;
                isProgressDialogShow = false;
                if (refresh_num == 3) {
                    //跳转到成绩界面
                    isProgressDialogShow = true;
                    try {
                        StopTime = System.currentTimeMillis();
                        // The report screen receives en_intent, whose score rows and
                        // question/analysis pairs are filled at the end of SendSingleMapToList.
                        Intent intentEN = new Intent(this, LianGongFangReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("en_result_intent_key", en_intent);
                        intentEN.putExtras(bundle);
                        startActivity(intentEN);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
        try {
            // The dialog is dismissed only when the flag is set. That happens after a usable or
            // failed question load, and after the third upload reply, but not while a retry or an
            // upload is still pending.
            if (progressDialog != null && progressDialog.isShowing() && isProgressDialogShow) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the question at a 1-based position. It resets hasChecked and score, publishes the type
     * and subject to Const, and replaces rlMiddle's content with a single view tagged by kind. The
     * submit handlers find that view again with findViewWithTag. A type with no case leaves
     * rlMiddle empty.
     */
    public void ChangeContent(int position) {
        try {
            hasChecked = false;
            score = 3;
            String tmp = knowledgeDtoList.get(position - 1)
                    .getQuestion_type();
            // A non-numeric type throws here, before removeAllViews runs, so the catch leaves the
            // previous question's view on screen.
            current_question_type = Integer.parseInt(tmp);
            Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
            Log.i("current_question_type", " " + current_question_type);
            Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
            fenlei = knowledgeDtoList.get(position - 1).getFenlei();
            rlMiddle.removeAllViews();
            switch (current_question_type) {
                case 1:// 单选题
                    MySingleParent mySingleParent = new MySingleParent(
                            mContext, knowledgeDtoList.get(position - 1), "1");
                    mySingleParent.setTag("mysingleparent");
                    rlMiddle.addView(mySingleParent);
                    break;
                case 2:// 简答题
                // Types 2, 19 and 22 share one view class and one tag. They are submitted through
                // onSubmitClick or onMultSubmitClick, and both of those look up "MultFillSubmit2".
                case 19:// 阅读题单选和多填公用一个类
                case 22:// 完形填空
                    Const.CURRENT_QUESTION_TYPE = 2;
                    MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(
                            mContext, knowledgeDtoList.get(position - 1));
                    multFillSubmit2.setTag("MultFillSubmit2");
                    rlMiddle.addView(multFillSubmit2);
                    break;
                case 3:// 判断题
                    Const.CURRENT_QUESTION_TYPE = 3;
                    JudgeParent judgeParent = new JudgeParent(mContext,
                            knowledgeDtoList.get(position - 1));
                    judgeParent.setTag("judgeparent");
                    rlMiddle.addView(judgeParent);
                    break;
                case 4:
                    /**
                     * 练功房填空题按分类显示
                     */
                    Log.i("======", "填空题的分类：" + fenlei);
                    // Type 4 is split by fenlei. "2" shows a self-rated written answer, "1" shows
                    // a fill-in-the-blank view, and any other value, including null, adds no view
                    // at all.
                    if (fenlei != null && fenlei.equals("2")) {
                        Log.i("======", "填空题2.1：");
                        final KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
                        XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                        xieZuoSubmit.setTag("XieZuoSubmit");
                        rlMiddle.removeAllViews();
                        rlMiddle.addView(xieZuoSubmit);
                        String scores = kdto.getScore();
                        btn_PingFen_Self = (Button) rlMiddle
                                .findViewById(R.id.btn_PingFen_Self);

                        Log.i("XieZuo", ">>>>>" + Const.subjectID + "score " + scores);
                        // For subject "07" the next button is hidden, and the rating button first
                        // asks for a typed answer through showMyDialog1. Other subjects go
                        // straight to the rating dialog.
                        if (Const.subjectID.equals("07")) {
                            btn_next = (Button) rlMiddle
                                    .findViewById(R.id.btn_Next_Self);
                            btn_next.setVisibility(View.GONE);
                            btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showMyDialog1(kdto);
                                }
                            });
                        } else {
                            btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showMyDialog(kdto);
                                }
                            });
                        }
                        // On the last question the next button shows the submit image.
                        if (current_page == pagecount) {
                            btn_next = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);
                            btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
                        }
                        break;

                    } else if (fenlei != null && fenlei.equals("1")) {
                        MyBlankParent myBlankParent = new MyBlankParent(mContext, knowledgeDtoList.get(position - 1), "4");
                        myBlankParent.setTag("myblankparent");
                        // Every blank page first gets the next image, and the last page then swaps
                        // it for the submit image.
                        myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
                        if (current_page == pagecount) {
                            myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                        }
                        rlMiddle.removeAllViews();
                        rlMiddle.addView(myBlankParent);
                        break;
                    } else {
                        break;
                    }
                case 5:
                case 6:
                case 7:
                case 8:
                case 12:
                    // Types 5 to 8 and 12 use the same written-answer view as type 4 with fenlei
                    // "2", but under a separate tag. Their rating button always opens
                    // showMyDialog.
                    final KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                    xieZuoSubmit.setTag("XieZuoSubmit5678");
                    Log.i("chinese", "sss ");
                    rlMiddle.addView(xieZuoSubmit);
                    Button btn_PingFen_Self = (Button) rlMiddle
                            .findViewById(R.id.btn_PingFen_Self);
                    btn_PingFen_Self.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMyDialog(kdto);
                        }
                    });
                    if (current_page == pagecount) {
                        btn_next = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);
                        btn_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
                    }
                    break;
                case 13:
                    //语文练习
                    Const.tempEngSubList = knowledgeDtoList.get(position - 1).getEnglishSubList();
                    All_Blank_YuWen all_blank = new All_Blank_YuWen(mContext, knowledgeDtoList.get(position - 1));
                    all_blank.setTag("all_blank");
                    rlMiddle.addView(all_blank);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开语文答题页面
     *
     * @param v
     */
    public void onInputAnswerClick(View v) {
        // The view's tag must be an Integer index into Const.tempEngSubList. It is kept in a field
        // so that onActivityResult writes the returned answer back to the same sub-item. Any
        // earlier answer is passed along for editing.
        tag = (Integer) v.getTag();
        Intent intent = new Intent();
        intent.setClass(this, InputAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("html", Const.tempEngSubList.get(tag).getHtml());
        bundle.putString("tempAnswer", Const.tempAnswerMap.get(tag));

        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_OK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the resultCode value 1 is handled, and every other result is ignored. The returned
        // text is stored even when it is empty, but only a non-empty answer changes the item's
        // background through setBackGround.
        switch (resultCode) {
            case RESULT_OK:
                tempAnswer = data.getExtras().getString("answer");
                Const.tempAnswerMap.put(tag, tempAnswer);
                Const.tempEngSubList.get(tag).setUser_answer(tempAnswer);
                if (!"".equals(tempAnswer)) {

                    All_Blank_YuWen all_blank = (All_Blank_YuWen) rlMiddle
                            .findViewWithTag("all_blank");
                    all_blank.setBackGround(tag);
                }
                break;
        }


    }

    /**
     * 单选点击事件
     *
     * @param v
     */
    public void onSingleClick(View v) {
        // Handles a tap on a single-choice option. A tap that comes too soon after the previous
        // one is undone through onReturn, and nothing is recorded.
        MySingleParent mySingleParent = (MySingleParent) rlMiddle
                .findViewWithTag("mysingleparent");

        if (Utils.isFastClick()) {
            showToast("请不要过快点击!");
            mySingleParent.onReturn();
        } else {
            englishAnswer = mySingleParent.onClickForAnswer(v);
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);
            current_page++;
            score_every.add(englishAnswer.getResult());

            // Unlike most other handlers, a single-choice answer on the last page submits straight
            // away without the confirmation dialog. Its score row is also added here, not in
            // showDialog2.
            if (current_page > pagecount) {
                tempScoreResultAL.add(score_every);
                try {
                    SendSingleMapToList(englishAnswerList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ChangeContent(current_page);
            }
        }

    }

    /**
     * 填空点击事件
     *
     * @param v
     */
    public void onBlankSubmitClick(View v) {
        // Records a fill-in-the-blank answer and advances. As with single choice, finishing the
        // last page uploads immediately without a confirmation dialog.
        MyBlankParent myBlankParent = (MyBlankParent) rlMiddle
                .findViewWithTag("myblankparent");
        englishAnswer = myBlankParent.getEnglishAnswer();
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);
        score_every.add(englishAnswer.getResult());
        current_page++;

        if (current_page <= pagecount) {
            ChangeContent(current_page);
        } else {
            tempScoreResultAL.add(score_every);
            try {
                SendSingleMapToList(englishAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交事件
     *
     * @param v
     */
    public void onSubmitClick(View v) {
        // Submit handler for every type except single choice and blanks. showMyDialog2 also calls
        // it directly after a rating. Nothing is recorded without a network connection.
        Log.i("sssaaa", "ssssss");
        Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
        if (!Utils.hasInternet(ChallengeLKActivity.this)) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.no_internet));
        } else {
            switch (current_question_type) {
                case 2:// 简答题
                case 19:// 阅读题
                case 22:// 完形填空
                    try {
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                                .findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.getEnglishAnswer();
                        englishAnswer.setUserID(userID);
                        // An answer the view reports as incomplete is forced to the wrong result,
                        // but it is still recorded and the page still advances.
                        if (!englishAnswer.getComplete()) {
                            englishAnswer.setResult(Const.RESULT_WRONG);
                        }
                        englishAnswerList.add(englishAnswer);
                        score_every.add(englishAnswer.getResult());
                        current_page++;
                        //最后一题时弹框提示提交
                        if (current_page <= pagecount) {
                            ChangeContent(current_page);
                        } else {
                            showDialog2(englishAnswerList, 1);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JudgeParent judgeParent = (JudgeParent) rlMiddle
                                .findViewWithTag("judgeparent");

                        englishAnswer = judgeParent.getEnglishAnswer();
                        // An empty judgement shows the empty-answer notice and leaves the page and
                        // both lists unchanged.
                        if ("".equals(englishAnswer.getAnswer())) {
                            inidialog(3);
                        } else {
                            englishAnswer.setUserID(userID);
                            englishAnswerList.add(englishAnswer);
                            current_page++;
                            score_every.add(englishAnswer.getResult());
                            //判断是否是最后一题
                            if (current_page <= pagecount) {
                                ChangeContent(current_page);
                            } else {
                                showDialog2(englishAnswerList, 1);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    /**
                     * 填空题2.1
                     */
                    Log.i("=====", "fenlei:" + fenlei);
                    XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
                            .findViewWithTag("XieZuoSubmit");
                    englishAnswer = xieZuoSubmit.getEnglishAnswer();
                    // A self-rated type 4 answer records score, either the 3 to 13 value or the
                    // percentage share, instead of the view's result. It is blocked until a rating
                    // has been confirmed.
                    if (!hasChecked) {
                        showDialog1(getResources().getString(
                                R.string.no_pingjia), null, false);
                    } else {
                        englishAnswer.setUserID(userID);
                        englishAnswerList.add(englishAnswer);
                        score_every.add(score + "");
                        current_page++;
                        //最后一题时弹框提示提交
                        if (current_page <= pagecount) {
                            ChangeContent(current_page);
                        } else {
                            showDialog2(englishAnswerList, 2);
                        }
                    }
                    break;
                case 5:   //自己批改

                case 6:

                case 7:

                case 8:

                case 12:
                    try {
                        final XieZuoSubmit xieZuoSubmit5678 = (XieZuoSubmit) rlMiddle
                                .findViewWithTag("XieZuoSubmit5678");
                        englishAnswer = xieZuoSubmit5678.getEnglishAnswer();
                        englishAnswer.setUserID(userID);
                        if (!hasChecked) {
                            showDialog1(getResources().getString(
                                    R.string.no_pingjia), null, false);
                        } else {
                            englishAnswerList.add(englishAnswer);
                            score_every.add(score + "");

                            // In this branch current_page is not incremented on the last question,
                            // so it stays equal to pagecount while the confirmation dialog is
                            // open. The submit image is applied again before that dialog is shown.
                            if (current_page + 1 > pagecount) {
                                if (btn_next == null) {
                                    btn_next = (Button) rlMiddle
                                            .findViewById(R.id.btn_Next_Self);
                                }
                                btn_next.setBackgroundResource(R.drawable.btnsubmit_answer);
                                showDialog2(englishAnswerList, 2);
                            } else {
                                current_page++;
                                hasChecked = false;
                                ChangeContent(current_page);

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 13:
                    //语文练习
                    All_Blank_YuWen wen = (All_Blank_YuWen) rlMiddle.findViewWithTag("all_blank");
                    current_page++;
                    if (current_page <= pagecount) {
                        ChangeContent(current_page);
                    } else {
                        startActivity(new Intent(ChallengeLKActivity.this, YuWenPingFenActivity.class));
                        finish();
                    }
                    break;
            }

        }
    }

    /**
     * 多选点击事件
     *
     * @param v
     */
    public void onMultSubmitClick(View v) {
        // Multiple-choice submit. A null result from onMultSubmitClick2 marks the answer as wrong,
        // but it is still recorded. The last page goes through the confirmation dialog.
        try {
            MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
                    .findViewWithTag("MultFillSubmit2");
            answerClass = new EnglishAnswer();
            answerClass = multFillSubmit2.onMultSubmitClick2();
            englishAnswer = multFillSubmit2.getEnglishAnswer();

            if (answerClass == null) {
                englishAnswer.setResult(Const.RESULT_WRONG);
            }
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);
            current_page++;
            score_every.add(englishAnswer.getResult());

            //最后一题时弹框提示提交
            if (current_page <= pagecount) {
                ChangeContent(current_page);
            } else {
                showDialog2(englishAnswerList, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断题点击事件
     *
     * @param v
     */
    public void onJudgeSubmitClick(View v) {
        // Judgement submit with the same rules as case 3 of onSubmitClick: an empty answer is
        // refused, and otherwise the answer is recorded and the page advances.
        try {
            JudgeParent judgeParent = (JudgeParent) rlMiddle
                    .findViewWithTag("judgeparent");
            englishAnswer = judgeParent.getEnglishAnswer();
            if ("".equals(englishAnswer.getAnswer())) {
                inidialog(3);
            } else {
                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);
                current_page++;
                score_every.add(englishAnswer.getResult());
                //判断是否是最后一题
                if (current_page <= pagecount) {
                    ChangeContent(current_page);
                } else {
                    showDialog2(englishAnswerList, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 提交确认弹框
     */
    public void showDialog2(final List<EnglishAnswer> list_englishanswer, final int which_type) {
        MyDialog my = new MyDialog(ChallengeLKActivity.this);
        my.setTitle(getResources().getString(R.string.notice));
        try {
            my.setMessage(getResources().getString(
                    R.string.score_commit));
            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only confirm moves the per-question scores into tempScoreResultAL
                            // and starts the three uploads.
                            tempScoreResultAL.add(score_every);
                            try {
                                SendSingleMapToList(list_englishanswer);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Cancel takes the last answer back, so submitting again records it once.
                            list_englishanswer.remove(list_englishanswer.size() - 1);
                            score_every.remove(score_every.size() - 1);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();

    }

    /**
     * 提交答案
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList) throws JSONException {
        try {

            ArrayList<String> kidArray = new ArrayList<String>();
            for (int i = 0; i < englishAnswerList.size(); i++) {
                String kid = englishAnswerList.get(i).getExerciseId();
                kidArray.add(kid);
            }

            //将用户提交上来的答题信息上传到服务器
            HashMap<String, Object> tmpmap = new HashMap<String, Object>();
            tmpmap.put("userID", userID);

            tmpmap.put("bookID", englishAnswerList.get(0).getBookid());
            // The difficulty sent with this request is always "2", whatever difficulty was used to
            // load the questions.
            tmpmap.put("difficult_level", "2");
            tmpmap.put("zhangID", englishAnswerList.get(0).getZhangid());
            tmpmap.put("jieId", englishAnswerList.get(0).getJieid());
            tmpmap.put("courseID", englishAnswerList.get(0).getCourse_id());
            tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
            tmpmap.put("kid", kidArray);
            getData(tmpmap, 222);

            StopTime = System.currentTimeMillis();
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = new Date(StartTime);
            String startDate = timeFormat.format(startTime);
            Date endTime = new Date(StopTime);
            String endDate = timeFormat.format(endTime);
            Log.d("ChallengeENActivity", "练功房答题开始时间：" + startDate);
            Log.d("ChallengeENActivity", "练功房答题结束时间：" + endDate);

            //统计正确的题目数目
            int total_right = 0;
            // Counts only answers whose result equals Const.RESULT_RIGHT. Self-rated answers count
            // according to the result their view produced, not the rating.
            for (int i = 0; i < englishAnswerList.size(); i++) {
                if (Const.RESULT_RIGHT.equals(englishAnswerList.get(i).getResult())) {
                    total_right++;
                }
            }
            Log.i("理科练功房", "total_right =  " + total_right);
            // Elapsed time in whole seconds, truncated. For example, a session of 125900 ms is
            // sent as "125".
            String total_time_str = String.valueOf((StopTime - StartTime) / 1000);

            //上传分数
            HashMap<String, Object> tmpmap2 = new HashMap<String, Object>();
            // "total" is the size of the loaded set, which can differ from the number of recorded
            // answers, for example for type 13 pages.
            tmpmap2.put("total", pagecount);
            tmpmap2.put("userID", userID);
            tmpmap2.put("start_time", startDate);
            tmpmap2.put("end_time", endDate);
            tmpmap2.put("qid", kidArray);
            tmpmap2.put("total_right", total_right);
            tmpmap2.put("total_time", total_time_str);
            getData(tmpmap2, 223);

            // This reads the englishAnswerList field rather than the parameter. The two are the
            // same list in every call shown.
            sendExamResultList(startDate, endDate);

            // Old rows are cleared before the new lists are set, so the report reflects only this
            // submission.
            if (en_intent.getScoreResultAL() != null) {
                en_intent.getScoreResultAL().clear();
            }

            if (en_intent.getQuestion_analysis_ResultAL() != null) {
                en_intent.getQuestion_analysis_ResultAL().clear();
            }

            ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<Map<String, String>>();
            // Builds one question/analysis pair per loaded question, in page order, whether or not
            // that question was answered.
            if (knowledgeDtoList != null && pagecount > 0) {
                for (int i = 0; i < pagecount; i++) {
                    String question_html = knowledgeDtoList.get(i).getHtml();
                    String analysis_html = knowledgeDtoList.get(i)
                            .getAnalysis_html();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("question_html_key", question_html);
                    map.put("analysis_html_key", analysis_html);
                    question_analysis_ResultAL.add(map);
                }
            }

            en_intent.setScoreResultAL(tempScoreResultAL);
            en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传练功房答题信息和客观分数
     *
     * @throws JSONException
     */
    private void sendExamResultList(String startDate, String endDate) throws JSONException {
        // Builds one JSON object per recorded answer, with the array index equal to its position
        // in englishAnswerList. The book, chapter, section and course come from Const, not from
        // the answer. "type" is always "2", and "type_id" is sent empty.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < englishAnswerList.size(); i++) {

            JSONObject tmpparams = new JSONObject();
            tmpparams.put("jieid", Const.LIANGONGFANG_SECTION_ID);
            tmpparams.put("answer", englishAnswerList.get(i).getAnswer());
            tmpparams.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
            tmpparams.put("bookid", Const.LIANGONGFANG_BOOKID);
            tmpparams.put("course_id", Const.LIANGONGFANG_SUBJECT);
            tmpparams.put("type", "2");
            tmpparams.put("result", englishAnswerList.get(i).getResult());
            tmpparams.put("userID", userID);
            tmpparams.put("kids", englishAnswerList.get(i).getKids());
            tmpparams.put("type_id", "");
            tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
            tmpparams.put("started", startDate);
            tmpparams.put("ended", endDate);
            jsonArray.put(i, tmpparams);
        }

        //上传答题，分数信息
        HashMap<String, Object> tmpmap3 = new HashMap<String, Object>();
        tmpmap3.put("userID", userID);
        tmpmap3.put("list", jsonArray);
        getData(tmpmap3, 224);
    }


    //======================= 理科练功房自我评分弹框 =====================

    public void showMyDialog(final KnowledgeDto kdto) {
        try {
            Log.i("2015.6.20", "对话框里的kdto：" + kdto);
            View view = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
            final Dialog builder = new Dialog(mContext, R.style.MyDialog);
            WebView webview_answer = (WebView) (view.findViewById(R.id.webview_answer));
            rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);
            TextView noWeb_answer = (TextView) (view.findViewById(R.id.noWeb_answer));
            btn_close = (Button) view.findViewById(R.id.btn_close);
            btn_ok = (Button) view.findViewById(R.id.btn_ok);
            if (hasChecked) {
                btn_ok.setEnabled(false);
                btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                rbt = (RadioButton) view.findViewById(rbtnId);
                rbt.setChecked(true);//初始化读取数据后点中用户自评分
                for (int i = 0; i < rg_btn.getChildCount(); i++) {
                    (((RadioButton) rg_btn.getChildAt(i)))
                            .setEnabled(false);
                }
            }

            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no radio selected, the notice is shown with dismissParent false, so the
                    // rating dialog stays open for another try.
                    if (rg_btn.getCheckedRadioButtonId() < 0) {
                        hasChecked = false;
                        showDialog1(getResources().getString(
                                R.string.no_pingjia), builder, false);
                    } else {
                        hasChecked = true;
                        btn_ok.setEnabled(false);
                        rbtnId = rg_btn.getCheckedRadioButtonId();
                        btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                        showDialog1(getResources().getString(
                                R.string.has_pingjia), builder, true);
                        for (int i = 0; i < rg_btn.getChildCount(); i++) {
                            RadioButton btn = (((RadioButton) rg_btn
                                    .getChildAt(i)));
                            btn.setEnabled(false);
                        }
                    }

                }
            });
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            WebSettings webSettings = webview_answer.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);

            Log.i("======", "要加载的网页是：" + kdto.getAnswer_biaozhun_html());
            String ans_html = kdto.getAnswer_biaozhun_html();
            // An empty reference URL hides the web view and shows the text view in its place.
            if (!("").equals(ans_html)) {

                webview_answer.loadUrl(ans_html);
                webview_answer.setWebViewClient(new webViewClient());
            } else {
                webview_answer.setVisibility(View.GONE);
                noWeb_answer.setVisibility(View.VISIBLE);
            }

            builder.setContentView(view);
            builder.show();
            builder.setCancelable(false);

            getWindowManager();
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            // For example, with width 1280 and height 800, the dialog becomes 1280*4/5+100 = 1124
            // pixels wide and 800*3/4-50 = 550 pixels high.
            lp.width = width * 4 / 5 + 100;
            lp.height = height * 3 / 4 - 50;
            builder.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //语文答题输入答案
    public void showMyDialog1(final KnowledgeDto kdto) {
        // Full-screen dialog that shows the topic page and an answer box. Confirming with
        // non-blank text stores the text on the KnowledgeDto, opens the rating dialog, and closes
        // this one. Blank text shows a notice and keeps this dialog open.
        try {
            View view = getLayoutInflater().inflate(R.layout.inputanswer_pingfen_chinese, null);
            final Dialog builder = new Dialog(mContext, R.style.MyDialog);
            builder.getWindow().setSoftInputMode(32);

            WebView webview_answer = (WebView) (view.findViewById(R.id.wbContent));

            et_answers = (EditText) (view.findViewById(R.id.et_answer));
            btn_ok = (Button) view.findViewById(R.id.confirm);
            btn_close = (Button) view.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            WebSettings webSettings = webview_answer.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);

            Log.i("======", "要加载的网页是：" + kdto.getAnswer_biaozhun_html());
            String top_html = kdto.getTopic_html();
            // An empty topic URL hides the web view, and only the answer box is shown.
            if (!("").equals(top_html)) {

                webview_answer.loadUrl(top_html);
                webview_answer.setWebViewClient(new webViewClient());
            } else {
                webview_answer.setVisibility(View.GONE);
            }


            builder.setContentView(view);
            builder.show();
            builder.setCancelable(false);

            getWindowManager();
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            lp.width = width;
            lp.height = height;
            builder.getWindow().setAttributes(lp);


            btn_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    answer = et_answers.getText().toString().trim();
                    if (answer.length() == 0) {
                        Log.i("length", " " + answer);
                        showDialog1(getResources().getString(
                                R.string.no_answer), builder, false);
                    } else {
                        btn_ok.setEnabled(false);
                        kdto.setAnswer(answer);
                        showMyDialog2(kdto);
                        btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                        builder.dismiss();


                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //语文答题查看自评
    public void showMyDialog2(final KnowledgeDto kdto) {
        // Full-screen rating dialog for a typed answer. It takes the maximum score from the
        // question, so a score that is not a number throws here, and the catch means no dialog is
        // shown. Confirming needs both a selection and a network connection. It then locks the
        // rating button, records the rating and submits the page directly.
        try {
            Log.i("2015.12.15", "对话框里的kdto：" + kdto);
            View view = getLayoutInflater().inflate(R.layout.item_pingfen_chinese, null);
            final Dialog builder = new Dialog(mContext, R.style.MyDialog);
            Const.pingfen_num = Integer.parseInt(kdto.getScore());
            Log.i("numscore", " " + Const.pingfen_num);

            WebView webview_answer = (WebView) (view.findViewById(R.id.wbAnswer));
            WebView wbTopic = (WebView) (view.findViewById(R.id.wbTopic));
            rg_btn = (RadioGroup) view.findViewById(R.id.radioGroup);

            TextView my_answer = (TextView) view.findViewById(R.id.tv_myAnswer);
            my_answer.setText(kdto.getAnswer());
            final ImageButton ib_confirm = (ImageButton) view.findViewById(R.id.btn_complete_Pingfen);


            if (hasChecked) {
                ib_confirm.setEnabled(false);
                ib_confirm.setBackgroundResource(R.drawable.queding_enbale);
                rbt = (RadioButton) view.findViewById(rbtnId);
                rbt.setChecked(true);//初始化读取数据后点中用户自评分
                // Radios 0 to pingfen_num inclusive are shown. For example, a score of "5" reveals
                // six radios, so the group needs at least pingfen_num + 1 children.
                for (int i = 0; i <= Const.pingfen_num; i++) {
                    RadioButton btn = (((RadioButton) rg_btn.getChildAt(i)));
                    btn.setEnabled(false);
                    btn.setVisibility(View.VISIBLE);
                }
            } else {
                for (int i = 0; i <= Const.pingfen_num; i++) {
                    RadioButton btn = (((RadioButton) rg_btn.getChildAt(i)));
                    btn.setVisibility(View.VISIBLE);
                }
            }

            WebSettings webSettings = webview_answer.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);

            Log.i("======", "要加载的网页是：" + kdto.getAnswer_biaozhun_html());
            String ans_html = kdto.getAnswer_biaozhun_html();
            String top_html = kdto.getTopic_html();
            wbTopic.loadUrl(top_html);
            if (!("").equals(ans_html)) {

                webview_answer.loadUrl(ans_html);
                webview_answer.setWebViewClient(new webViewClient());
            } else {
                webview_answer.setVisibility(View.GONE);
            }


            builder.setContentView(view);
            builder.show();
            builder.setCancelable(false);

            getWindowManager();
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            lp.width = width;
            lp.height = height;
            builder.getWindow().setAttributes(lp);
            ib_confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (rg_btn.getCheckedRadioButtonId() < 0) {
                        hasChecked = false;
                        showDialog1(getResources().getString(
                                R.string.no_pingjia), builder, false);
                    } else if (!Utils.hasInternet(ChallengeLKActivity.this)) {
                        ToastUtil.showMessage(mContext, getResources().getString(R.string.no_internet));
                    } else {

                        // btn_PingFen_Self is the field assigned in the type 4 branch of
                        // ChangeContent. That branch is the only one that opens showMyDialog1 and
                        // so reaches this dialog.
                        btn_PingFen_Self.setEnabled(false);
                        btn_PingFen_Self.setBackgroundResource(R.drawable.input_answer_unclickable);


                        hasChecked = true;
                        rbtnId = rg_btn.getCheckedRadioButtonId();
                        // hasChecked is set first, so onSubmitClick, which still sees
                        // current_question_type 4, records the rating and moves to the next page
                        // or the confirmation dialog.
                        onSubmitClick(ib_confirm);
                        builder.dismiss();
                    }

                }
            });


        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
// ======================================================================

    public void inidialog(int type) {
        MyDialog my = new MyDialog(ChallengeLKActivity.this);
        my.setTitle(getResources().getString(R.string.notice));
        try {
            switch (type) {
                case 1:// 结束答题弹框
                    my.setMessage(getResources().getString(
                            R.string.areyousurestop));
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {

                                    if (current_question_type == 21) {
                                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                        Player player = audio.getPlayer();
                                        audio.mTimer.cancel();
                                        player.stop();
                                    }
                                    finish();
                                }
                            });
                    my.setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                }
                            });
                    break;
                case 2://没获取到数据弹框
                    my.setMessage(getResources().getString(
                            R.string.areyousurenodatalgf));
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (current_question_type == 21) {
                                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                        Player player = audio.getPlayer();
                                        audio.mTimer.cancel();
                                        player.stop();
                                    }

                                    finish();

                                }
                            });
                    my.setNegativeButtonGone();
                    break;
                case 3://提交空内容
                    // The message depends on the position. The last page gets one message and
                    // earlier pages get another. If current_page is already past pagecount, no
                    // message is set.
                    if (current_page == pagecount) {

                        my.setMessage(getResources().getString(
                                R.string.lastquestionnocomplete));
                    } else if (current_page < pagecount) {
                        my.setMessage(getResources().getString(
                                R.string.areyousuregonull));
                    }
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    my.setNegativeButtonGone();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is intercepted, and it shows the exit confirmation.
        // Repeat events from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // 弹出对话框

            inidialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 捕获消息体里的内容(内容赋别名)
    public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
        if (mapDesc.size() > 0) {
            mapDesc.clear();
        }
        Iterator iter = mapSrc.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            mapDesc.put(key, mapSrc.get(key));
        }
    }

    /**
     * Keeps link navigation inside the dialog: every URL the page requests is loaded into the same
     * WebView, and returning true stops any other handler from taking it.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

}

/*
 * Runs a practice quiz as an Android screen: it requests the question list (request code 95),
 * shows one question at a time in rlMiddle, and reads each answer back from that page's tagged
 * view. current_page is 1-based and drives paging, so ChangeContent must build a page before any
 * submit handler can find its tagged view. Answers gather in englishAnswerList and, as one group
 * per page, in allAnswer. After the last page, SendSingleMapToList sends three requests (220, 221,
 * 322). Once refresh has counted three responses, it opens LianGongFangReportActivity with
 * en_intent, which carries the answers, result rows and question/analysis HTML.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.dto.En_Intent;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.MultFillSubmit2;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.Video;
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
 * @ClassName: ChallengeENActivity
 * @Description: 练功房答题界面
 */
public class ChallengeENActivity extends BaseActivity implements OnClickListener {

    /**
     * Difficulty sent with the question request; initView copies it from Const.LIANGONGFANG_DF.
     */
    private String dif_lev;

    private String fenlei;
    /**
     * Number of questions received; set from the list size in refresh case 95.
     */
    private int pagecount = 0;
    /**
     * 1-based index of the page on screen: 0 before the questions arrive, 1 for the first page,
     * and one past pagecount once the last page is submitted, which is how the handlers detect the
     * end.
     */
    private int current_page = 0;
    /**
     * Numeric question type of the page on screen, parsed in ChangeContent; onSubmitClick,
     * inidialog, onPause and onDestroy branch on it.
     */
    private int current_question_type = 0;
    /**
     * Result bundle handed to the report activity; SendSingleMapToList fills its score rows and
     * question/analysis list, and sendResultDouble sets its answer groups.
     */
    private En_Intent en_intent;
    private EnglishAnswer answerClass;

    /**
     * One entry per submitted page, each holding that page's answers; SendSingleMapToList uses it
     * to count fully right pages and to build the per-answer JSON.
     */
    private ArrayList<List<EnglishAnswer>> allAnswer;
    private List<KnowledgeDto> knowledgeDtoList;

    private EnglishAnswer englishAnswer;
    /**
     * Answers so far; single-answer types append to it, while types 13, 14, 20 and 21 replace it
     * with the list from the page's view.
     */
    private List<EnglishAnswer> englishAnswerList;

    private boolean complete = false;

    private RadioGroup rg_btn;
    private RadioButton rbt;
    private Button btn_close;
    private Button btn_Next_Self;
    private Button btn_Submit_Self22;
    private RelativeLayout rlMiddle;
    private Button btn_ok;

    /**
     * True once the learner has confirmed a rating in the rating dialog; the self-rated pages will
     * not advance or submit until it is set, and it is reset to false after each self-rated page.
     */
    private Boolean hasChecked = false;

    /**
     * Answers of the page on screen; ChangeContent replaces it with a new empty list, so each page
     * adds its own group to allAnswer.
     */
    private List<EnglishAnswer> temp_englishAnswerList;

    private String ctype;
    private String catalogID;

    /**
     * Counts the responses to requests 220, 221 and 322; the report opens when it reaches 3.
     */
    private int refresh_num = 0;
    private long StartTime, StopTime;
    private int width, height;

    private boolean isProgressDialogShow = false;

    /**
     * Copy of the question request parameters, kept so an empty result can be requested again with
     * the same values.
     */
    private HashMap<String, String> request_map = new HashMap<String, String>();

    /**
     * Request code to repeat on retry; initData sets it to 95.
     */
    private int request_int = 0;
    /**
     * Retries made after an empty question list; after more than 5 the no-data dialog is shown.
     */
    private int request_retain_liangongfang_startexam2 = 0;

    /**
     * Set when a multi-answer page (13, 14, 20, 21) on the last position triggers sending, so
     * later taps skip reading the view and go straight to the final branch.
     */
    private boolean isFinish = false;

    /**
     * initView must run before initData, because initData reads fields and lists that initView
     * sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // current_page is still 0 only before the question list has arrived, so answers left from
        // an earlier run are dropped only at that stage.
        if (allAnswer.size() != 0 && current_page == 0) {
            allAnswer.clear();
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // The back button in the title bar asks for confirmation (dialog type 1) instead of
        // leaving at once.
        setMimgTitle(R.drawable.title_liangongfang);
        dif_lev = Const.LIANGONGFANG_DF;
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        getMbtnBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });

        // 获得屏幕的宽度和高度
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen size in pixels, used later to size the self-rating dialog.
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        scoreList = new ArrayList<String>();
        scoreLists = new ArrayList<ArrayList<String>>();
        allAnswer = new ArrayList<List<EnglishAnswer>>();
    }

    /**
     * 获取数据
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

        // Parameters of the question request; userID comes from the base activity.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);// 用户id
        map.put("courseID", Const.LIANGONGFANG_SUBJECT);// 课程id
        map.put("difficulty_level", dif_lev);// 难度系数
        map.put("catalogID", catalogID);// 节id
        map.put("ctype", ctype);// 章id

        // 保存请求参数，用于重新请求
        catchQuestDataMap(request_map, map);
        // Remembered with request_map so that refresh can repeat exactly this request if the list
        // comes back empty.
        request_int = 95;
        request_retain_liangongfang_startexam2 = 0;

        // 获取题目信息
        getData(map, 95);

        Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Submit button on the last self-rated page; it only asks for confirmation after a
            // rating was confirmed in the rating dialog.
            case R.id.btn_Submit_Self22:// 自我评分最后一页
                if (hasChecked == false) {
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, null, false);
                } else {
                    String message = getResources().getString(R.string.score_commit);
                    showDialog2(message);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 自我评分
     *
     * @param v
     */
    public void onScoreClick(View v) {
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
        // The stored score is the tapped value plus 3, so ziwo_score_5 gives 8 and ziwo_score_0
        // gives 3; an unknown id adds 3 to the previous score.
        score = score + 3;
    }

    /**
     * 弹出提示框设定 自我评分提交后的显示内容
     */
    public void showDialog1(String message, final Dialog a, final Boolean b) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(message);
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only when b is true is the second dialog a dismissed as well, so callers may
                // pass null for a together with false.
                if (b) {
                    a.dismiss();
                }
            }

        });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    /**
     * 发送最终结果
     *
     * @param list_englishanswer
     */
    private void sendResultDouble(List<EnglishAnswer> list_englishanswer) {

        try {
            // Builds and sends the three final requests, then stores allAnswer in en_intent for
            // the report.
            SendSingleMapToList(list_englishanswer, allAnswer);
            en_intent.setAllAnswer(allAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last self-rating, already raised by 3 in onScoreClick.
     */
    public int score;
    /**
     * Ratings of the self-rated pages, one string per page, in page order.
     */
    private ArrayList<String> scoreList;
    /**
     * Result rows shown on the report, each a list of answer results; handed to en_intent in
     * SendSingleMapToList.
     */
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    /**
     * Wraps scoreList when the self-rated run is submitted in showDialog2.
     */
    private ArrayList<ArrayList<String>> scoreLists;

    /**
     * 弹出提示框，自我评分确定
     */
    public void showDialog2(String message) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        try {
            my.setMessage(getResources().getString(R.string.score_commit));
            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On confirm, the last page's rating is added and the rating rows
                            // become the report rows, replacing any result rows gathered before.
                            scoreList.add("" + score);
                            scoreLists.add(scoreList);
                            tempScoreResultAL = scoreLists;

                            try {
                                // The final requests are sent directly here, so en_intent's answer
                                // groups are not set on this path, unlike in sendResultDouble.
                                SendSingleMapToList(englishAnswerList, allAnswer);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request code and param[1] the parsed response.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 95:
                isProgressDialogShow = true;
                // 获取数据信息
                try {
                    if (knowledgeDtoList == null) {
                        knowledgeDtoList = new ArrayList<KnowledgeDto>();
                    }
                    // The shared question list in Const is emptied and then pointed at the new
                    // list, so other screens see the current run's questions.
                    if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO != null) {
                        Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.clear();
                    }
                    knowledgeDtoList = (List<KnowledgeDto>) obj;

                    Const.LIANGONGFANG_LIST_KNOWLEDGEDTO = knowledgeDtoList;
                    Const.LIANGONGFANG_LIST_KNOWID.clear();

                    // An empty list counts as a failed load and leads to the retry branch below.
                    if (knowledgeDtoList.size() > 0) {
                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            /** 第一题题型为13时取catalog_id **/
                            if ("13".equals(knowledgeDtoList.get(0).getQuestion_type())) {
                                Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i).getCatalog_id());
                            } else {
                                Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeDtoList.get(i).getKnowledge_id());
                            }
                            // Exercise ids are appended to Const.cuoti_id, which is not cleared
                            // here.
                            Const.cuoti_id.add(knowledgeDtoList.get(i).getExerciseId());
                        }

                        englishAnswerList = new ArrayList<EnglishAnswer>();
                        pagecount = knowledgeDtoList.size();
                        // Paging starts at 1 and the timer starts now; StartTime later gives the
                        // start date and the duration sent in request 221.
                        current_page = 1;

                        StartTime = System.currentTimeMillis();

                        // 切换内容
                        ChangeContent(current_page);

                    } else {

                        // Each empty result adds one retry; with the check at 5, at most six
                        // requests are sent in all before the no-data dialog.
                        request_retain_liangongfang_startexam2++;
                        if (request_retain_liangongfang_startexam2 <= 5) {
                            // 再次获取题目信息
                            isProgressDialogShow = false;
                            getData(request_map, request_int);
                        } else {
                            inidialog(2);
                        }
                    }

                } catch (Exception e) {
                    //遇到错误，就不再请求
                    inidialog(2);
                }
                break;

            case 220:
            case 221:
            case 322:
                // Requests 220, 221 and 322 are all sent by SendSingleMapToList, and each response
                // increments the counter once, so the report opens only after the third response,
                // whatever order they come in.
                refresh_num++;
                if (refresh_num == 3) {
                    isProgressDialogShow = true;

                    StopTime = System.currentTimeMillis();

                    Intent intentEN = new Intent(this, LianGongFangReportActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("en_result_intent_key", en_intent);
                    intentEN.putExtras(bundle);
                    intentEN.putExtra("subjectID", Const.LIANGONGFANG_SUBJECT);

                    startActivity(intentEN);

                    finish();
                }
                break;
        }
        // During a retry isProgressDialogShow is false, so the progress dialog stays up until a
        // usable response arrives or loading gives up.
        if (progressDialog != null && progressDialog.isShowing() && isProgressDialogShow) {
            progressDialog.dismiss();
        }
    }

    /**
     * 单选题
     */
    public void onSingleClick(View v) {
        // A single-choice page is submitted by tapping an option; the view turns the tap into the
        // answer.
        MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
        englishAnswer = mySingleParent.onClickForAnswer(v);
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);

        temp_englishAnswerList.add(englishAnswer);
        allAnswer.add(temp_englishAnswerList);

        // Moving past the last page adds one row of every result so far and sends the final
        // requests; otherwise the next page is built.
        current_page++;
        if (current_page > pagecount) {
            try {
                ArrayList<String> scoreResultAL_1 = new ArrayList<String>();
                for (int i = 0; i < englishAnswerList.size(); i++) {

                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL_1.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_1);
                // 上传结果到服务器
                sendResultDouble(englishAnswerList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * 按当前题型提交答案
     */
    public void onSubmitClick(View v) {
        // The page's type is also published to Const so shared views can read it.
        Const.LIANGONGFANG_EN_TIMU_YUEDU = "" + current_question_type;

        Log.i("current_question_type", "" + current_question_type);
        switch (current_question_type) {

            case 2:// 多选题
            case 19:
            case 22:
                MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                englishAnswer = multFillSubmit2.getEnglishAnswer();
                // An answer the view reports as incomplete is recorded as wrong instead of being
                // blocked.
                if (!englishAnswer.getComplete()) {
                    englishAnswer.setResult(Const.RESULT_WRONG);
                }
                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);

                temp_englishAnswerList.add(englishAnswer);
                allAnswer.add(temp_englishAnswerList);

                // For this type a row with every result gathered so far is added on each page, not
                // only on the last.
                ArrayList<String> scoreResultAL_22 = new ArrayList<String>();
                for (int i = 0; i < englishAnswerList.size(); i++) {

                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL_22.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_22);

                current_page++;
                if (current_page > pagecount) {// 最后一页单独处理

                    try {
                        sendResultDouble(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            case 4:// 句子翻译
                // The view is read only while a page is on screen; the tag depends on whether the
                // page is self-rated (fenlei "2") or a fill-in page.
                if (current_page <= pagecount) {
                    KnowledgeDto pageKdto = knowledgeDtoList.get(current_page - 1);
                    String pageFenlei = pageKdto.getFenlei();
                    if (pageFenlei != null && knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {

                        XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle.findViewWithTag("XieZuoSubmit");
                        englishAnswer = xieZuoSubmit.getEnglishAnswer();
                    } else {
                        MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                        englishAnswer = myBlankParent.getEnglishAnswer();

                    }

                }

                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);

                temp_englishAnswerList.add(englishAnswer);
                allAnswer.add(temp_englishAnswerList);

                current_page++;
                if (current_page > pagecount) {// 最后一页单独处理

                    try {
                        ArrayList<String> scoreResultAL_40 = new ArrayList<String>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {

                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL_40.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL_40);

                        sendResultDouble(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            case 13:// 每日一句
            case 14:
                // Types 13 and 14 hand back a whole list of blanks, which replaces
                // englishAnswerList and becomes this page's group in allAnswer.
                if (!isFinish) {
                    All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                    englishAnswerList = all_blank.getEnglishAnswerList();
                    complete = false;
                    // 信息完整验证
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete()) {
                            complete = true;
                            break;
                        }
                    }
                    if (!complete) {
                        inidialog(3);
                        break;
                    } else {

                        // For these types the result row holds only this page's results, because
                        // englishAnswerList was just replaced.
                        temp_englishAnswerList = englishAnswerList;
                        allAnswer.add(temp_englishAnswerList);

                        ArrayList<String> scoreResultAL_14 = new ArrayList<String>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {

                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL_14.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL_14);

                        current_page++;
                    }

                }

                // Reached on the last page as well as on taps after isFinish is set; either way
                // current_page is past pagecount, so the final requests are sent.
                if (current_page > pagecount) {
                    try {
                        isFinish = true;
                        sendResultDouble(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            case 15:// 自我评分题点击完成需要有弹出框
                // Self-rated pages require a confirmed rating; the rating is stored in scoreList
                // and hasChecked is reset for the next page.
                if (hasChecked == false) {
                    String message = getResources().getString(R.string.no_pingjia);
                    showDialog1(message, null, false);

                } else {
                    current_page++;
                    scoreList.add(score + "");

                    hasChecked = false;

                    ChangeContent(current_page);
                    // When the page just built is the last one, Next is hidden and the submit
                    // button, handled in onClick, takes its place.
                    if (current_page == pagecount) {

                        btn_Next_Self.setVisibility(View.GONE);
                        btn_Submit_Self22.setVisibility(View.VISIBLE);
                        btn_Submit_Self22.setOnClickListener(this);
                    }

                }

                break;

            case 20:// 视屏填空
                if (!isFinish) {
                    Video video = (Video) rlMiddle.findViewWithTag("video");
                    englishAnswerList = video.getEnglishAnswerList();
                    complete = false;
                    // 信息完整验证
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete()) {
                            complete = true;
                            break;
                        }
                    }
                    if (!complete) {
                        inidialog(3);
                        break;
                    } else {

                        temp_englishAnswerList = englishAnswerList;
                        allAnswer.add(temp_englishAnswerList);

                        ArrayList<String> scoreResultAL_20 = new ArrayList<String>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {

                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL_20.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL_20);

                        current_page++;
                    }

                }
                if (current_page > pagecount) {
                    try {
                        isFinish = true;
                        sendResultDouble(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            case 21:// 音频填空
                if (!isFinish) {
                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    // Audio pages check completeness through the view itself, not by looking at
                    // each blank.
                    if (!audio.getComplete()) {
                        inidialog(3);
                        break;
                    } else {
                        temp_englishAnswerList = englishAnswerList;
                        allAnswer.add(temp_englishAnswerList);
                        // Playback is stopped before leaving the page, because the audio view is
                        // about to be removed.
                        player.stop();

                        ArrayList<String> scoreResultAL_21 = new ArrayList<String>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {

                            String scoreStr = englishAnswerList.get(i).getResult();
                            scoreResultAL_21.add(scoreStr);
                        }
                        tempScoreResultAL.add(scoreResultAL_21);

                        current_page++;
                    }

                }

                if (current_page > pagecount) {
                    try {
                        isFinish = true;
                        sendResultDouble(englishAnswerList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 多选题提交
     */
    public void onMultSubmitClick(View v) {
        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
        answerClass = new EnglishAnswer();
        // The value from new EnglishAnswer() is replaced at once; a null from onMultSubmitClick2
        // means nothing is recorded and the page stays.
        answerClass = multFillSubmit2.onMultSubmitClick2();
        if (answerClass != null) {
            englishAnswer = multFillSubmit2.getEnglishAnswer();
            if (answerClass.getResult().isEmpty()) {
                englishAnswer.setResult(Const.RESULT_WRONG);
            }
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);

            temp_englishAnswerList.add(englishAnswer);
            allAnswer.add(temp_englishAnswerList);

            ArrayList<String> scoreResultAL_22 = new ArrayList<String>();
            for (int i = 0; i < englishAnswerList.size(); i++) {

                String scoreStr = englishAnswerList.get(i).getResult();
                scoreResultAL_22.add(scoreStr);
            }
            tempScoreResultAL.add(scoreResultAL_22);

            current_page++;
            // On the last page the final requests are sent directly and allAnswer is then cleared,
            // so en_intent's answer groups are not set on this path.
            if (current_page > pagecount) {// 最后一页单独处理
                try {
                    SendSingleMapToList(englishAnswerList, allAnswer);
                    allAnswer.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ChangeContent(current_page);
            }
        }
    }

    public void onJudgeSubmitClick(View v) {

    }

    /**
     * 填空题及自我评分题提交
     */
    public void onBlankSubmitClick(View v) {
        // current_page - 1 turns the 1-based page into a list index; page 3 reads entry 2.
        KnowledgeDto pageKdto = knowledgeDtoList.get(current_page - 1);
        String pageFenlei = pageKdto.getFenlei();
        if (pageFenlei != null && knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {

            XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle.findViewWithTag("XieZuoSubmit");
            englishAnswer = xieZuoSubmit.getEnglishAnswer();
        } else {
            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
            englishAnswer = myBlankParent.getEnglishAnswer();
            // Only fill-in pages are checked for completeness; self-rated pages are taken as they
            // are.
            if (!englishAnswer.getComplete()) {
                inidialog(3);
                return;
            }

        }
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);

        temp_englishAnswerList.add(englishAnswer);
        allAnswer.add(temp_englishAnswerList);

        current_page++;
        if (current_page > pagecount) {// 最后一页单独处理
            try {
                ArrayList<String> scoreResultAL_1 = new ArrayList<String>();
                for (int i = 0; i < englishAnswerList.size(); i++) {

                    String scoreStr = englishAnswerList.get(i).getResult();
                    scoreResultAL_1.add(scoreStr);
                }
                tempScoreResultAL.add(scoreResultAL_1);

                sendResultDouble(englishAnswerList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * 题目替换
     *
     * @param position
     */
    public void ChangeContent(int position) {
        // A fresh list per page means each page's answers form their own group when added to
        // allAnswer.
        temp_englishAnswerList = new ArrayList<EnglishAnswer>();
        String tmp = knowledgeDtoList.get(position - 1).getQuestion_type();
        // Question types arrive as strings and must be numeric, or parseInt throws
        // NumberFormatException.
        current_question_type = Integer.parseInt(tmp);
        // Only one page view sits in rlMiddle at a time, so the findViewWithTag lookups in the
        // handlers reach the current page.
        rlMiddle.removeAllViews();
        Const.LIANGONGFANG_EN_TIMU_YUEDU = "" + current_question_type;
        Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
        fenlei = knowledgeDtoList.get(position - 1).getFenlei();
        switch (current_question_type) {
            case 1:// 单选题
                MySingleParent mySingleParent = new MySingleParent(mContext, knowledgeDtoList.get(position - 1),
                        "1");
                mySingleParent.setTag("mysingleparent");
                rlMiddle.addView(mySingleParent);
                break;

            case 2:// 多选题
            case 19:
            case 22:
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext, knowledgeDtoList.get(position - 1));
                multFillSubmit2.setTag("MultFillSubmit2");
                rlMiddle.addView(multFillSubmit2);
                break;

            case 4:// 句子翻译
                KnowledgeDto pageKdto = knowledgeDtoList.get(position - 1);
                String pageFenlei = pageKdto.getFenlei();
                if (pageFenlei != null && knowledgeDtoList.get(position - 1).getFenlei().equals("2")) {

                    final KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                    xieZuoSubmit.setTag("XieZuoSubmit");
                    rlMiddle.addView(xieZuoSubmit);

                    Button btn_PingFen_Self = (Button) rlMiddle.findViewById(R.id.btn_PingFen_Self);
                    btn_PingFen_Self.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showMyDialog(kdto);
                        }
                    });
                } else {
                    MyBlankParent myBlankParent = new MyBlankParent(mContext, knowledgeDtoList.get(position - 1),
                            "4");
                    myBlankParent.setTag("myblankparent");
                    // On the last page the confirm button shows the submit image instead of the
                    // next image.
                    if (position == pagecount) {
                        myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                    }
                    rlMiddle.addView(myBlankParent);
                }

                break;

            case 13:// 每日一句
            case 14:// 角色扮演
                // fenlei "1" builds a fill-in page, "2" a self-rated page, and any other value
                // ends the run with the no-data dialog.
                if (fenlei.equals("1")) {
                    All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(position - 1));
                    all_blank.setTag("all_blank");
                    rlMiddle.addView(all_blank);
                } else if (fenlei.equals("2")) {// 如果每日一句和角色扮演是自我评分题

                    final KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                    xieZuoSubmit.setTag("XieZuoSubmit");

                    rlMiddle.addView(xieZuoSubmit);

                    Button btn_PingFen_Self = (Button) rlMiddle.findViewById(R.id.btn_PingFen_Self);
                    btn_PingFen_Self.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            showMyDialog(kdto);

                        }
                    });

                    btn_Next_Self = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);

                    btn_Submit_Self22 = (Button) rlMiddle.findViewById(R.id.btn_Submit_Self22);
                    // When the last page is self-rated, Next is hidden and the submit button is
                    // shown and wired to onClick.
                    if (current_page == pagecount) {
                        btn_Next_Self.setVisibility(View.GONE);
                        btn_Submit_Self22.setVisibility(View.VISIBLE);
                        btn_Submit_Self22.setOnClickListener(this);
                    }
                } else {
                    inidialog(2);
                }

                break;

            case 15:// 自我评分题

                final KnowledgeDto kdto = knowledgeDtoList.get(position - 1);
                XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext, knowledgeDtoList.get(position - 1));
                xieZuoSubmit.setTag("XieZuoSubmit");

                rlMiddle.addView(xieZuoSubmit);

                Button btn_PingFen_Self = (Button) rlMiddle.findViewById(R.id.btn_PingFen_Self);
                btn_PingFen_Self.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMyDialog(kdto);

                    }
                });

                btn_Next_Self = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);

                btn_Submit_Self22 = (Button) rlMiddle.findViewById(R.id.btn_Submit_Self22);
                if (current_page == pagecount) {
                    btn_Next_Self.setVisibility(View.GONE);
                    btn_Submit_Self22.setVisibility(View.VISIBLE);
                    btn_Submit_Self22.setOnClickListener(this);
                }

                break;

            case 20:// 视屏
                Video video = new Video(mContext, knowledgeDtoList.get(position - 1));
                if (position == pagecount) {// 最后一道题，背景需要改变
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                video.setTag("video");
                rlMiddle.addView(video);
                break;

            case 21:// 音频
                Audio audio = new Audio(mContext, knowledgeDtoList.get(position - 1));
                if (position == pagecount) {// 最后一道题，背景需要改变
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                audio.setTag("audio");
                rlMiddle.addView(audio);
                break;

            default:
                break;
        }
    }

    /**
     * 自我评分的弹窗
     *
     * @param kdto
     */
    public void showMyDialog(KnowledgeDto kdto) {

        // Shows the model answer for a self-rated question in a WebView, together with radio
        // buttons for the learner's rating.
        View view = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
        final Dialog builder = new Dialog(this, R.style.MyDialog);
        builder.setContentView(view);

        final WebView webview_answer = (WebView) view.findViewById(R.id.webview_answer);

        rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);

        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String str;
                if (rg_btn.getCheckedRadioButtonId() < 0) {

                    hasChecked = false;
                    str = getResources().getString(R.string.no_pingjia);
                    showDialog1(str, builder, false);

                } else {

                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();

                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);

                    str = getResources().getString(R.string.has_pingjia);
                    showDialog1(str, builder, true);

                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                        btn.setEnabled(false);
                    }
                }
            }
        });

        // Reopening the dialog after a rating was confirmed restores the saved choice by rbtnId
        // and keeps the buttons locked.
        if (hasChecked) {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.queding_enbale);
            rbt = (RadioButton) view.findViewById(rbtnId);
            rbt.setChecked(true);

            for (int i = 0; i < rg_btn.getChildCount(); i++) {
                RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                btn.setEnabled(false);
            }
        }

        // Setting a listener again replaces the one set above, so this listener is the one that
        // runs; it confirms a chosen rating, locks the choices and closes both dialogs.
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rg_btn.getCheckedRadioButtonId() < 0) {

                    hasChecked = false;
                    showDialog1(getResources().getString(R.string.no_pingjia), builder, false);

                } else {

                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();

                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                    showDialog1(getResources().getString(R.string.has_pingjia), builder, true);

                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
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

        // The model answer is loaded from the URL in the question data, with JavaScript and file
        // access turned on for it.
        webview_answer.loadUrl(kdto.getAnswer_biaozhun_html());

        webview_answer.setWebViewClient(new webViewClient());
        builder.setContentView(view);

        builder.show();

        getWindowManager();
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Sizes the dialog from the screen: on 1280x800 it becomes 1024+100 = 1124 wide and 600-50
        // = 550 high.
        lp.width = ((width * 4) / 5) + 100;
        lp.height = ((height * 3) / 4) - 50;
        builder.getWindow().setAttributes(lp);
    }

    /**
     * 在当前WebView中打开链接
     */
    private class webViewClient extends WebViewClient {
        /**
         * Links are loaded in the same WebView, and returning true tells the WebView the load was
         * handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList, ArrayList<List<EnglishAnswer>> allAnswer)
            throws JSONException {

        // Exercise ids of every question, in list order, used in all three requests.
        ArrayList<String> kidArray = new ArrayList<String>();
        for (int i = 0; i < knowledgeDtoList.size(); i++) {
            String kid = knowledgeDtoList.get(i).getExerciseId();
            kidArray.add(kid);
        }
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("userID", userID);
        tmpmap.put("bookID", Const.LIANGONGFANG_BOOKID);
        tmpmap.put("difficult_level", "2");
        tmpmap.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("jieId", Const.LIANGONGFANG_SECTION_ID);
        tmpmap.put("courseID", Const.LIANGONGFANG_SUBJECT);
        tmpmap.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        tmpmap.put("kid", kidArray);

        // First of the three final requests; its response is counted in refresh under code 220.
        getData(tmpmap, 220);

        StopTime = System.currentTimeMillis();

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime = new Date(StartTime);
        String startDate = timeFormat.format(startTime);
        Date endTime = new Date(StopTime);
        String endDate = timeFormat.format(endTime);

        // Counts pages that are wholly right: it starts at the number of groups and removes one
        // for each group holding any answer not equal to RESULT_RIGHT. With 3 groups where group 2
        // has one wrong answer out of 2, the result is 2.
        int total_right = allAnswer.size();

        for (int i = 0; i < allAnswer.size(); i++) {
            for (int j = 0; j < allAnswer.get(i).size(); j++) {
                if (!allAnswer.get(i).get(j).getResult().equals(Const.RESULT_RIGHT)) {
                    total_right--;
                    break;
                }
            }
        }

        Log.i("EN练功房", "total_right =  " + total_right);

        // Duration in whole seconds; integer division drops the rest, so 125400 ms gives "125".
        String total_time_str = String.valueOf((StopTime - StartTime) / 1000);

        HashMap<String, Object> tmpmap2 = new HashMap<String, Object>();
        tmpmap2.put("total", pagecount);
        tmpmap2.put("userID", userID);
        tmpmap2.put("start_time", startDate);
        tmpmap2.put("end_time", endDate);
        tmpmap2.put("qid", kidArray);
        tmpmap2.put("total_right", total_right);
        tmpmap2.put("total_time", total_time_str);

        // Second final request, carrying the summary: question count, right count, times and
        // duration.
        getData(tmpmap2, 221);

        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < knowledgeDtoList.size(); j++) {

            // Question j is paired with group j of allAnswer, so the order of the groups must
            // match the question order; questions with no group send nothing.
            if (j < allAnswer.size()) {
                for (int i = 0; i < allAnswer.get(j).size(); i++) {
                    JSONObject tmpparams = new JSONObject();

                    tmpparams.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    tmpparams.put("answer", allAnswer.get(j).get(i).getAnswer());
                    tmpparams.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    tmpparams.put("bookid", Const.LIANGONGFANG_BOOKID);

                    tmpparams.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    tmpparams.put("type", "2");
                    tmpparams.put("result", allAnswer.get(j).get(i).getResult());

                    tmpparams.put("userID", userID);
                    tmpparams.put("kids", knowledgeDtoList.get(j).getExerciseId());
                    tmpparams.put("type_id", "");
                    // 记录做题时各题目的唯一id号
                    tmpparams.put("exerciseId", knowledgeDtoList.get(j).getExerciseId());
                    tmpparams.put("started", startDate);
                    tmpparams.put("ended", endDate);

                    // Each sub-answer is appended, so every answer of question j is sent; a
                    // page with an empty group adds nothing.
                    jsonArray.put(tmpparams);
                }
            }
        }

        HashMap<String, Object> tmpmap3 = new HashMap<String, Object>();
        tmpmap3.put("userID", userID);
        tmpmap3.put("list", jsonArray);
        // Third request, sent through getData_new with every answer as a JSON list.
        getData_new(tmpmap3, 322);

        if (en_intent.getScoreResultAL() != null) {
            en_intent.getScoreResultAL().clear();
        }
        if (en_intent.getQuestion_analysis_ResultAL() != null) {
            en_intent.getQuestion_analysis_ResultAL().clear();
        }

        ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<Map<String, String>>();

        // One map of question HTML and analysis HTML per question, for the report screen.
        if (knowledgeDtoList != null && pagecount > 0) {

            // 题目及解析信息，用于报告页显示
            for (int i = 0; i < pagecount; i++) {

                String question_html = knowledgeDtoList.get(i).getHtml();
                String analysis_html = knowledgeDtoList.get(i).getAnalysis_html();

                Map<String, String> map = new HashMap<String, String>();
                map.put("question_html_key", question_html);
                map.put("analysis_html_key", analysis_html);
                question_analysis_ResultAL.add(map);
            }
        }

        // en_intent holds tempScoreResultAL itself, not a copy, so later changes to that list show
        // in the report data.
        en_intent.setScoreResultAL(tempScoreResultAL);
        en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);

    }

    /**
     * 弹出提示框
     *
     * @param type 1：结束答题时 2：没有数据时 3：没有做答时
     */
    public void inidialog(int type) {
        // Type 1 confirms leaving, type 2 reports that there is no usable data and closes the
        // screen, and type 3 reports an unanswered page.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Audio playback and its timer are stopped before closing, so
                                // sound does not go on after the screen ends.
                                if (current_question_type == 21) {// 如果在做音频填空
                                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                    Log.i("退出", "21");
                                }

                                Log.i("退出", "");
                                // When started with activityName "guozijian", leaving opens
                                // MainActivity before this screen finishes.
                                if (getIntent().getStringExtra("activityName") != null
                                        && getIntent().getStringExtra("activityName").equals("guozijian")) {
                                    Intent intent = new Intent(ChallengeENActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }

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
                my.setMessage(getResources().getString(R.string.areyousurenodatalgf));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (current_question_type == 21) {// 如果在做音频填空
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

            case 3:
                // The message depends on whether this is the last page; past the last page no
                // message is set.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                }

                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                my.setNegativeButtonGone();
                break;
        }

        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();

    }

    /**
     * Id of the confirmed rating button, used to restore the choice when the rating dialog is
     * reopened.
     */
    private int rbtnId;

    /**
     * 如果界面销毁，音频就停止
     */
    public void onDestroy() {
        super.onDestroy();
        // Audio pages need their player stopped here, since removing the view alone is not shown
        // to stop it.
        if (current_question_type == 21) {// 如果在做音频填空
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    /**
     * 重写返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows the leave confirmation and consumes the event; repeated key
        // events from holding the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            inidialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将mapSrc中的参数复制到mapDesc
     *
     * @param mapDesc
     * @param mapSrc
     */
    public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
        // The destination is emptied first, so it ends up holding the source's entries only; the
        // values themselves are shared, not copied.
        if (mapDesc.size() > 0) {
            mapDesc.clear();
        }
        Iterator it = mapSrc.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            mapDesc.put(key, mapSrc.get(key));
        }
    }

    protected void onPause() {
        super.onPause();
        // Leaving the screen unchecks the audio play toggle and pauses a video, resetting its
        // button to the play image.
        if (current_question_type == 21) {// 如果在做音频填空
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);

        }
        if (current_question_type == 20) {// 如果在做视频填空

            Video video = (Video) rlMiddle.findViewWithTag("video");
            DWMediaPlayer player = video.getPlayer();
            player.pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }
    }
}

/*
 * Runs a three-stage English diagnostic quiz and opens the report page when the server's report is
 * ready. Stage "1" asks for questions by parent id. Stage "2" sends back the previous answer's id,
 * result, answer, knowledge ids and difficulty. Stage "3" asks for listening items and sends the
 * prior listening sub-answers. Each request goes through getData_new with tag 255 and comes back
 * in refresh. That method fills knowledgeDtoList, sets the page count and draws page 1 with
 * ChangeContent. Answer handlers add to englishAnswerList and call SendSingleMapToList. That
 * method either shows the next page or packs the answers, updates the last-question fields and
 * calls nextExercise. When the server ends stage 3, a tag-309 report request is polled until it
 * succeeds.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnZhiShi;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.LastQuestion;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.Audio1;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.Video1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnZhiShiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current stage: "1", "2" or "3". It decides which parameters getTiMu sends and how refresh
     * handles a response. It is static, so it outlives this activity instance.
     */
    public static String typeEN = "1";
    /**
     * 弹出对话框所在的Activity
     */
    Activity activity;
    /**
     * Questions from the latest tag-255 response, one per page. Page n shows element n-1, and
     * answer i is matched to element i when answers are packed.
     */
    private List<KnowledgeDto> knowledgeDtoList;
    private EnZhiShi enZhiShi;
    /**
     * Answers collected for the current set. Single-choice and blank pages append one entry per
     * page. Video and audio pages replace the whole list with the view's own list.
     */
    private List<EnglishAnswer> englishAnswerList;
    private EnglishAnswer englishAnswer;
    private RelativeLayout rlMiddle;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * 1 易
     * 2 中
     * 3 难
     */
    private String df = "2";
    /**
     * State of the last answered question, written by SendSingleMapToList and sent with the next
     * stage-2 request. clearLast blanks these fields whenever the stage changes.
     */
    private String lastqid;
    private String lasttrue;
    private String lastanswer;
    private String kids;
    /**
     * fenlei and exerciseId of the listening parent item, taken from the first question of a
     * stage-3 response and used to build the listening answer.
     */
    private String fenlei_tingli;
    private String exerciseId_tingli;
    /**
     * Number of pages in the current set: the list size in stage 1 and 1 in stages 2 and 3.
     */
    private int pagecount = 0;
    /**
     * 1-based page being answered. Each accepted answer increments it, and a value above pagecount
     * means the set is finished.
     */
    private int current_page = 0;
    private int current_question_type = 0;
    /**
     * Cleared when any listening sub-answer is incomplete. Only the confirm button of dialog 3
     * sets it back to true.
     */
    private boolean complete = true;
    /**
     * One entry per listening sub-answer from the last submission. A stage-3 getTiMu call reads it
     * and then clears it.
     */
    private List<LastQuestion> listLast = new ArrayList<>();
    /**
     * Listening sub-answer array. It is rebuilt only while listLast is empty; otherwise the
     * previous array is sent again.
     */
    JSONArray subAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // Reset because the static field may still hold "2" or "3" from an earlier run of this
        // screen.
        typeEN = "1";
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduan);
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        // Holds the "zhishi" flag, which becomes true once a report has been received.
        sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
        editor = sp.edit();

        // Back goes through the exit confirmation (dialog 1) instead of finishing directly.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
    }

    private void initData() {
        Log.i("EnZhenduanReport", "语言知识parentid：" + Const.HUIYIGUAN_PARENTID);
        getTiMu();
    }

    /**
     * 按当前 typeEN 获取习题
     */
    private void getTiMu() {
        // Builds the question request for the current stage and sends it with tag 255, so the
        // response arrives in refresh case 255.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userID", userID);
        map.put("bookID", Const.Englishbook.getBookID());
        map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        map.put("type", typeEN);
        map.put("type2", "3");
        // Only stage 1 sends parent_id. Stages 2 and 3 identify the session by zhenduanid instead.
        if (typeEN.equals("1")) {
            map.put("parent_id", Const.HUIYIGUAN_PARENTID);
        }
        if (typeEN.equals("2")) {
            map.put("kid", kids);
            map.put("lastQid", lastqid);
            map.put("last_true", lasttrue);
            map.put("last_answer", lastanswer);
            map.put("df", df);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);

        } else if (typeEN.equals("3")) {
            // Entry i pairs the i-th sub-question of the first listening item with listLast[i].
            // For example, three stored sub-answers produce three entries, and a stored last_true
            // of "0" becomes result "2".
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listLast.size(); i++) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("kids", knowledgeDtoList.get(0).getEnglishSubList().get(i).getKids());
                    obj.put("pid", knowledgeDtoList.get(0).getEnglishSubList().get(i).getPid());
                    obj.put("AsScore", 0);
                    obj.put("score", knowledgeDtoList.get(0).getEnglishSubList().get(i).getScore());
                    obj.put("fenlei", knowledgeDtoList.get(0).getEnglishSubList().get(i).getFenlei());
                    obj.put("exerciseId", knowledgeDtoList.get(0).getEnglishSubList().get(i).getId());
                    obj.put("result", (listLast.get(i).getLast_true().equals("1") ? "1" : "2"));
                    obj.put("answer", listLast.get(i).getLast_answer());
                    obj.put("df", "");
                    jsonArray.put(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("EnZhiShiActivity", "168错误信息:" + e);
                }
            }
            map.put("list", jsonArray);
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            // When there is no previous question list, df and lastQid are sent as null.
            if (knowledgeDtoList != null && knowledgeDtoList.size() > 0 && knowledgeDtoList.get(0) != null) {
                map.put("df", knowledgeDtoList.get(0).getDefficulty_level());
                map.put("lastQid", knowledgeDtoList.get(0).getExerciseId());
            } else {
                map.put("df", null);
                map.put("lastQid", null);
            }
            map.put("last_true", lasttrue);
        }
        LogUtil.print("english/startPart1.php");
        // listLast is cleared after the request is built, so each set of listening sub-answers is
        // sent only once.
        getData_new(map, 255);
        listLast.clear();
    }

    /**
     * 清空上一题的记录
     */
    private void clearLast() {
        // Blanks the per-question state. Because df becomes "" as well, a stage-2 request sent
        // before a new response arrives carries an empty difficulty.
        kids = "";
        lastqid = "";
        lasttrue = "";
        lastanswer = "";
        df = "";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request tag (255 or 309) and param[1] is the parsed response for that
        // tag.
        int type = (Integer) param[0];
        Object object = param[1];
        switch (type) {
            case 255:
                enZhiShi = (EnZhiShi) object;
                String success = enZhiShi.getSuccess();
                switch (success) {
                    case "1":
                        // success "1" means a new set of questions arrived. englishAnswerList is
                        // reset so the answers of the new set start at index 0.
                        knowledgeDtoList = new ArrayList<>();
                        knowledgeDtoList = enZhiShi.getList();
                        englishAnswerList = new ArrayList<>();
                        sendResultToDangAnGuan();


                        // An empty list shows the no-data dialog, whose confirm button closes the
                        // screen.
                        if (knowledgeDtoList == null || knowledgeDtoList.size() == 0) {
                            inidialog(2);
                        } else {
                            // The first question's difficulty becomes df, which is sent back with
                            // every answer in this set.
                            df = knowledgeDtoList.get(0).getDefficulty_level();
                            switch (typeEN) {
                                case "1":
                                    // Within case "1" typeEN is always "1", so this test is false
                                    // and the whole list becomes the page set, starting at page 1.
                                    if (typeEN.equals("3") && knowledgeDtoList.get(0).getEnglishSubList().size() == 0) {
                                        inidialog(2);
                                    } else {
                                        pagecount = knowledgeDtoList.size();
                                        current_page = 1;
                                        ChangeContent(current_page);
                                    }
                                    break;
                                // A stage-2 response is handled as one page, and the first
                                // question is drawn.
                                case "2":
                                    pagecount = 1;
                                    current_page = 1;
                                    ChangeContent(current_page);
                                    break;
                                case "3":
                                    // A listening set with no sub-questions is treated the same as
                                    // having no data.
                                    if (knowledgeDtoList.get(0).getEnglishSubList().size() == 0) {
                                        inidialog(2);
                                        break;
                                    }
                                    fenlei_tingli = knowledgeDtoList.get(0).getFenlei();
                                    exerciseId_tingli = knowledgeDtoList.get(0).getExerciseId();
                                    pagecount = 1;
                                    current_page = 1;
                                    ChangeContent(current_page);
                                    break;
                            }
                        }
                        cancleDialog();
                        break;
                    // success "2" ends the current stage. Stage 2 moves on to stage 3, stage 3
                    // moves on to the report, and stage 1 does nothing.
                    case "2":
                        cancleDialog();
                        switch (typeEN) {
                            case "2":
                                // The first stage-3 request carries an empty list, df 2 and blank
                                // last values, because no listening answer exists yet.
                                typeEN = "3";
                                englishAnswerList.clear();
                                clearLast();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("userID", userID);
                                map.put("bookID", Const.Englishbook.getBookID());
                                map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                                map.put("type", "3");
                                map.put("type2", "3");
                                map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                                JSONArray jsonArray = new JSONArray();
                                map.put("list", jsonArray);
                                map.put("df", 2);
                                map.put("lastQid", "");
                                map.put("last_true", "");
                                getData_new(map, 255);
                                break;
                            case "3":
                                // After stage 3 the report is requested with tag 309, and
                                // httpTimerWork is started so getRequestReport can ask again until
                                // the report is ready.
                                sendResultToDangAnGuan();
                                clearLast();
                                HashMap<String, Object> map1 = new HashMap<>();
                                map1.put("userID", userID);
                                map1.put("did", Const.HUIYIGUAN_ZHENDUANID);
                                LogUtil.print("接口：english/getPart1Report.php");
                                getData_new(map1, 309);
                                httpTimerWork();
                                break;
                            case "1":
                                break;
                        }
                        break;
                    // success "3" shows the data-error dialog, which closes the screen.
                    case "3":
                        inidialog(8);
                        cancleDialog();
                        break;
                    default:
                        inidialog(2);
                        cancleDialog();
                        break;
                }

                break;
            case 309:
                // Response to the report request, coming either from the first request or from a
                // later getRequestReport call.
                ReportDto reportDto = (ReportDto) object;
                if (reportDto != null && reportDto.success.equals("1")) {
                    httpTimer.cancel();
                    // The report is marked as done in the "newEnglish" preferences before the
                    // activity leaves.
                    editor.putBoolean("zhishi", true);
                    editor.commit();
                    String html = reportDto.getHtmlurl_js();
                    // Opens the report page with the report's html and level. This activity then
                    // finishes, so back does not return to the quiz.
                    Intent intent = new Intent(this, ZhenduanReportShareActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("html", html);
                    intent.putExtra("did", "");
                    intent.putExtra("fromTo", "4");
                    intent.putExtra("level", reportDto.getLevel());
                    Log.i("EnZhiShiActivity", "跳页面诊断id：" + Const.HUIYIGUAN_ZHENDUANID);
                    Log.i("EnZhiShiActivity", "跳页面诊断html：" + html);
                    startActivity(intent);
                    finish();
                } else {
                    // If the report is not ready, request_time above 55 shows the no-network
                    // dialog; otherwise showDialogForRepoet is called.
                    if (request_time > 55) {
                        inidialog(22);
                    } else {
                        showDialogForRepoet();
                    }
                }
                cancleDialog();
                break;

        }
    }

    /**
     * 请求数据
     */
    @Override
    public void getRequestReport() {
        // Sends the same report request as refresh's stage-3 end branch, so each retry is handled
        // by case 309.
        super.getRequestReport();
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("userID", userID);
        map2.put("did", Const.HUIYIGUAN_ZHENDUANID);
        LogUtil.print("接口：english/getPart1Report.php =" + map2.toString());
        getData_new(map2, 309);
    }

    /**
     * 获取下一组习题，type=1 时切换到 type=2
     */
    private void nextExercise() {
        // Only the step from stage 1 to stage 2 wipes the last-question state. Stages 2 and 3 keep
        // the values just written by SendSingleMapToList, because the next request needs them.
        if (typeEN.equals("1")) {
            typeEN = "2";
            clearLast();
            listLast.clear();
        }
        getTiMu();
    }

    /**
     * 根据 current_page去更改中部区域
     *
     * @param positon 当前页码
     */
    public void ChangeContent(int positon) {
        // positon is 1-based. The question_type string must parse as an int, or Integer.parseInt
        // throws. Types other than 1, 4, 20 and 21 leave the middle area empty.
        String tmp = knowledgeDtoList.get(positon - 1).getQuestion_type();
        Log.i("=======", "题目类型是：" + tmp);
        current_question_type = Integer.parseInt(tmp);
        isViewEnable();
        // Exactly one question view sits in rlMiddle at a time, which lets the tag lookups in the
        // click handlers find it.
        rlMiddle.removeAllViews();
        switch (current_question_type) {


            ///************************** All The Types Of English Exercise ******************///
            case 1:
                /**
                 * 单选通用引导句  type=1
                 */
                Const.CURRENT_QUESTION_TYPE = 1;

                MySingleParent mySingleParent = new MySingleParent(mContext, knowledgeDtoList.get(positon - 1), "1");
                // The click handlers find this view again through the tag "mysingleparent", so the
                // two strings must stay the same.
                mySingleParent.setTag("mysingleparent");
                rlMiddle.addView(mySingleParent);
                break;
            case 4:
                /**
                 * 填空题    type=4
                 */
                Const.CURRENT_QUESTION_TYPE = 4;
                MyBlankParent myBlankParent = new MyBlankParent(mContext, knowledgeDtoList.get(positon - 1), "4");
                myBlankParent.setTag("myblankparent");
                // A blank page always shows the submit-style button, while video and audio show it
                // only on the last page.
                myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                rlMiddle.addView(myBlankParent);
                break;
            case 20:
                /**
                 * 听力视频题  type=20 VideoPlayurl
                 */
                Video1 video = new Video1(mContext, knowledgeDtoList.get(positon - 1));
                Log.i("=======", "VideoPlayurl:" + knowledgeDtoList.get(positon - 1).getTopic_pic());
                // Only the last page gets the submit background. Since listening sets have
                // pagecount 1, their first page is also their last.
                if (positon == pagecount)
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                video.setTag("video");
                rlMiddle.addView(video);
                break;
            case 21:
                /**
                 * 听力音频题  type=21
                 */
                Audio1 audio = new Audio1(mContext, knowledgeDtoList.get(positon - 1));
                Log.i("=======", "Audioplayurl:" + knowledgeDtoList.get(positon - 1).getTopic_pic());
                if (positon == pagecount)
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                audio.setTag("audio");
                rlMiddle.addView(audio);
                break;
        }
    }


    /**
     * 单选通用点击事件
     *
     * @param v
     */
    public void onSingleClick(View v) {
        // A fast click only shows a toast, and the answer is not recorded.
        if (Utils.isFastClick())
            showToast("请不要过快点击!");
        else {
            // The page number goes up before the answer is recorded, so SendSingleMapToList sees
            // the number of the next page. With pagecount 3, the third answer makes current_page
            // 4, which ends the set.
            current_page++;
            MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
            englishAnswer = new EnglishAnswer();
            englishAnswer = mySingleParent.onClickForAnswer(v);
            // No selection counts as a wrong answer with an empty answer string.
            if (englishAnswer == null) {
                englishAnswer = new EnglishAnswer();
                englishAnswer.setResult(Const.RESULT_WRONG);
                englishAnswer.setAnswer("");
            }
            englishAnswerList.add(englishAnswer);
            try {
                SendSingleMapToList(englishAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填空 点击提交
     *
     * @param v
     */
    public void onBlankSubmitClick(View v) {
        if (!Utils.isFastClick()) {
            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
            englishAnswer = new EnglishAnswer();
            englishAnswer = myBlankParent.getEnglishAnswer();
            // An incomplete blank shows dialog 3 and does not move to the next page. A fast click
            // is ignored without a toast.
            if (!englishAnswer.getComplete())
                inidialog(3);
            else {
                current_page++;
                englishAnswerList.add(englishAnswer);
                try {
                    SendSingleMapToList(englishAnswerList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Handles the confirm button of video and audio questions. The answers come from the view's
     * own list, not from this activity's appends.
     */
    public void onSubmitClick(View v) {
        if (Utils.isFastClick())
            showToast("请不要过快点击!");
        else {

            /**
             * 视频题 音频题
             * 从各自View里面拿到answer
             */
            switch (current_question_type) {
                case 20:
                    Video1 video = (Video1) rlMiddle.findViewWithTag("video");
                    // englishAnswerList now points to the list held by the video view.
                    englishAnswerList = video.getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (!englishAnswerList.get(i).getComplete()) {
                            // One incomplete sub-answer blocks the submission until dialog 3 is
                            // confirmed and complete is reset to true.
                            complete = false;
                            break;
                        }
                    }
                    if (!complete)
                        inidialog(3);
                    else {
                        current_page++;
                        try {
                            SendSingleMapToList(englishAnswerList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 21:

                    Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (!englishAnswerList.get(i).getComplete()) {
                            complete = false;
                            break;
                        }
                    }
                    if (!complete)
                        inidialog(3);
                    else {
                        // Audio playback is stopped before the answers are packed and the next
                        // request is sent.
                        player.stop();
                        current_page++;
                        try {
                            SendSingleMapToList(englishAnswerList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * @param englishAnswerList 确认答案时,和提交答案时调用 判断是否最后一题
     * @throws JSONException
     */
    public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList) throws JSONException {
        //已做完最后一题，提交答案
        if (current_page > pagecount) {
            // Runs once every page of the set has an answer. Stages 1 and 2 send one entry per
            // answer; any other stage goes to the listening block below.
            JSONArray jsonArray = new JSONArray();
            if (typeEN.equals("1") || typeEN.equals("2")) {
                // Answer i is paired with question i, so englishAnswerList must be in page order
                // and no longer than knowledgeDtoList.
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    JSONObject tmpparams = new JSONObject();
                    tmpparams.put("type", "3");
                    tmpparams.put("userID", userID);
                    String answer = Utils.isTrueAnswer(String.valueOf(knowledgeDtoList.get(i).getQuestion_type()), englishAnswerList.get(i).getAnswer());
                    // An empty result from Utils.isTrueAnswer shows the data-error dialog and
                    // stops packing, so nothing is stored or requested.
                    if ("".equals(answer)) {
                        inidialog(8);
                        return;
                    } else {
                        int resultEN;
                        // The last-question fields are overwritten on every loop pass. After the
                        // loop they hold the values of the final answer, which the stage-2 request
                        // sends.
                        if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
                            resultEN = 1;
                            lasttrue = "1";
                        } else {
                            resultEN = 2;
                            lasttrue = "0";
                        }
                        tmpparams.put("answer", answer);
                        tmpparams.put("result", resultEN);

                        Log.i("EnZhiShiActivity", typeEN + " 习题结果 " + resultEN);


                        tmpparams.put("df", df);
                        JSONObject obj = new JSONObject();
                        obj.put("id", englishAnswerList.get(i).getExerciseId());
                        obj.put("exerciseId", englishAnswerList.get(i).getExerciseId());
                        obj.put("parent_id", "0");
                        obj.put("score", "0");
                        obj.put("fenlei", knowledgeDtoList.get(i).getFenlei());
                        obj.put("score2", "0");
                        if ("".equals(answer))
                            obj.put("result", "0");
                        else
                            obj.put("result", englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT) ? "1" : "0");
                        obj.put("answer", answer);
                        tmpparams.put("list", obj);

                        tmpparams.put("exerciseId", englishAnswerList.get(i).getExerciseId());
                        lastqid = englishAnswerList.get(i).getExerciseId();

                        tmpparams.put("bookid", Const.Englishbook.getBookID());
                        lastanswer = englishAnswerList.get(i).getAnswer();
                        tmpparams.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                        tmpparams.put("jieid", 0);
                        tmpparams.put("course_id", Const.HUIYIGUAN_SUBJECT);
                        tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
                        Log.i("EnZhiShiActivity", typeEN + " " + englishAnswerList.get(i).getExerciseId()
                                + " 传递的kids：" + knowledgeDtoList.get(i).getKnowledge_id());
                        kids = knowledgeDtoList.get(i).getKnowledge_id();
                        jsonArray.put(tmpparams);
                    }
                }
                // The packed list is written to "answer_map" through Utils.writeInfo before type
                // and status are added, so the stored map holds only list and userID.
                HashMap<String, Object> tmpmap = new HashMap<>();
                tmpmap.put("list", jsonArray);
                tmpmap.put("userID", userID);
                try {
                    Utils.writeInfo(this, "answer_map", tmpmap, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tmpmap.put("type", typeEN);
                tmpmap.put("status", 0);
                tmpmap.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
                // Only stage 1 sends the packed answers with tag 257. In stage 2 the last-answer
                // fields carry the result into the next getTiMu call.
                if (typeEN.equals("1")) {
                    LogUtil.print("词汇题发送答案：english/sendZhenduanDetail.php");
                    getData_new(tmpmap, 257);
                }
                // Goes straight on to the next request without waiting for the tag-257 response.
                nextExercise();
                return;
            }
            //听力题
            isViewEnable();
            // Listening result: one parent object for the listening item, with each sub-answer in
            // sub_list.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jieid", 0);
            jsonObject.put("score", 0);
            jsonObject.put("bookid", Const.Englishbook.getBookID());
            jsonObject.put("score2", 0);
            jsonObject.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
            jsonObject.put("exerciseId", exerciseId_tingli);
            jsonObject.put("type", 3);
            jsonObject.put("parent_id", Const.HUIYIGUAN_PARENTID);
            jsonObject.put("course_id", Const.HUIYIGUAN_SUBJECT);
            jsonObject.put("fenlei", fenlei_tingli);
            jsonObject.put("answer", "");
            // The parent result is 1 only if every sub-answer is right. For example, right, wrong
            // and right gives 2 and lasttrue "0".
            boolean tORf = true;
            // listLast is filled in the same pass. The next stage-3 getTiMu call reads it to send
            // each sub-answer's result.
            if (listLast.size() == 0) {
                subAnswer = new JSONArray();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    LastQuestion lq = new LastQuestion();
                    JSONObject ob = new JSONObject();
                    ob.put("score", 0);
                    String answer = Utils.isTrueAnswer(String.valueOf(current_question_type), englishAnswerList.get(i).getAnswer());
                    if ("".equals(answer)) {
                        inidialog(8);
                        return;
                    } else {
                        int resultEN;
                        if (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)) {
                            resultEN = 1;
                            lq.setLast_true("1");
                        } else {
                            resultEN = 2;
                            lq.setLast_true("0");
                            // A single wrong sub-answer makes the whole listening item count as
                            // wrong.
                            tORf = false;
                        }
                        ob.put("result", resultEN);
                        ob.put("answer", answer);
                        lq.setLast_answer(answer);
                        lq.setKid(englishAnswerList.get(i).getKids());

                    }
                    ob.put("score2", 0);
                    ob.put("parent_id", exerciseId_tingli);

                    ob.put("id", englishAnswerList.get(i).getExerciseId());
                    lq.setLastQid(englishAnswerList.get(i).getExerciseId());
                    ob.put("exerciseId", englishAnswerList.get(i).getExerciseId());
                    listLast.add(lq);
                    subAnswer.put(ob);
                }

            }
            jsonObject.put("sub_list", subAnswer);
            if (tORf) {
                jsonObject.put("result", 1);
                lasttrue = "1";
            } else {
                jsonObject.put("result", 2);
                lasttrue = "0";
            }
            jsonArray.put(jsonObject);
            HashMap<String, Object> tmpmap = new HashMap<>();
            tmpmap.put("list", jsonArray);
            tmpmap.put("userID", userID);
            LogUtil.print("听力题发送答案：comm/sendExerciseResultlist.php");
            try {
                // The listening payload is only written to "answer_map". The answers reach the
                // server through listLast when nextExercise calls getTiMu.
                Utils.writeInfo(this, "answer_map", tmpmap, true);
                nextExercise();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The set is not finished, so the page named by current_page is drawn.
            ChangeContent(current_page);
        }
    }

    /**
     * @param type 设置 type 引导事件
     */
    public void inidialog(int type) {
        //设置 Dialog activity为顶部Activity
        activity = this;
        // When another activity is on top, the dialog is attached to that activity, found by name
        // through MainService.
        if (!Utils.isTopActivy(this))    //判断当前Activity是否为顶部Activity
        {
            String childName = Utils.getTopActivity(this);
            activity = MainService.getActivityByName(childName);
        }

        // Types 1, 2 and 8 close the screen on confirm, type 3 only reminds the user, and type 22
        // retries the report. No message is set for other types.
        final MyDialog my = new MyDialog(activity);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:
                //退出
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An audio question has its timer and player stopped before finish, so
                        // playback does not keep running.
                        if (current_question_type == 21) {
                            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                            Player player = audio.getPlayer();
                            audio.mTimer.cancel();
                            player.stop();
                        }
                        finish();

                    }
                });
                my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 2:
                //无数据
                my.setMessage(getResources().getString(R.string.areyousurenodata));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (current_question_type == 21) {
                            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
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
                //是否进入下一题
                Log.d("EnZhiShiActivity", "current_page:" + current_page + " pagecount:" + pagecount);
                // current_page has not been advanced at this point, so it is at most pagecount.
                // Equal means the incomplete question is the last one.
                if (current_page == pagecount)
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                else if (current_page < pagecount)
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        my.dismiss();
                        // Resets the flag that onSubmitClick cleared, so the next submit checks
                        // completeness again.
                        complete = true;
                    }
                });
                my.setNegativeButtonGone();
                break;
            case 8:
                //数据异常
                my.setMessage(getResources().getString(R.string.error_answer));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (current_question_type == 21) {
                            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
                            Player player = audio.getPlayer();
                            audio.mTimer.cancel();
                            player.stop();
                        }
                        finish();
                    }
                });
                my.setNegativeButtonGone();
                break;
            case 22:
                my.setMessage(getResources().getString(R.string.msg_no_net));
                // The button label is empty, and tapping it calls showDialogForRepoet to request
                // the report again.
                my.setPositiveButton("", new DialogInterface.OnClickListener() {//点击重新连接
                    public void onClick(DialogInterface dialog, int which) {
                        showDialogForRepoet();
                    }
                });
                my.setNegativeButtonGone();

                break;
        }
        my.setMessageSize(18);
        // The dialog cannot be dismissed with back, so the user must use one of its buttons.
        my.setCancelable(false);
        my.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For audio, unchecking the play box pauses it; for video, the player is paused and the
        // play icon is shown again.
        if (current_question_type == 21) {
            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);

        }
        if (current_question_type == 20) {
            Video1 video = (Video1) rlMiddle.findViewWithTag("video");
            DWMediaPlayer player = video.getPlayer();
            player.pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The audio player is stopped when the screen is destroyed.
        if (current_question_type == 21) {
            Audio1 audio = (Audio1) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();

            player.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // System back shows the same exit confirmation as the title back button.
        inidialog(1);
    }
}

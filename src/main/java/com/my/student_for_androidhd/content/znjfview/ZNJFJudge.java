/*
 * Shows one true/false question inside a LinearLayout and submits the student's choice. The
 * constructor inflates the layout and loads the question and analysis pages into two WebViews.
 * Each page reports its scroll height through the HTMLOUT bridge, and the handler uses that height
 * to size its WebView. A single click listener records the yes/no choice and, on confirm, marks
 * the choice right or wrong and passes a JSON record to the LitiSubmit callback. It also toggles
 * the answer and analysis panels, and showNoAction puts the view back to its unanswered layout.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 智能教辅判断题
public class ZNJFJudge extends LinearLayout {

    private TextView Num_TiMu;
    private TextView Dif_TiMu;
    private WebView wbSubQuestion, wbSubQuestion2;

    private RadioButton rbYes;
    private Button btnOk;
    private RadioButton rbNo;
    private RadioButton rbNormal;
    private RelativeLayout okLine;
    private RelativeLayout jiexiLine;
    private TextView tv_zqda;
    private TextView tv_ckjx;
    private TextView btnjiexi;
    private TextView tv_tag;
    private TextView tv_csjg2;
    private TextView tv_zqda2;

    private ZNJFTiMU znjfTiMU;
    private Context context;
    /**
     * Only one JSONObject exists per view, and each confirm overwrites the same six keys before it
     * goes to litiSubmit.send.
     */
    private JSONObject jo;
    private WisdomActivity.LitiSubmit litiSubmit;
    /**
     * showDA and showJX are click counters whose parity decides the panel state: an even value
     * means the next click shows the panel, and an odd value means it hides it.
     */
    private int showDA = 0;
    private int showJX = 0;

    /**
     * Stays empty until a radio button is clicked; "1" means yes and "2" means no, the same codes
     * as znjfTiMU.getAnswer().
     */
    private String choose_answer = "";

    public ZNJFJudge(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
        super(mContext);
        this.znjfTiMU = znjfTiMU;
        this.context = mContext;
        this.litiSubmit = litiSubmit;
        jo = new JSONObject();
        // The view is inflated without a parent and attached as this layout's only child by
        // addView at the end of the constructor.
        View myView = LayoutInflater.from(context).inflate(R.layout.item_znjf_judge, null);

        jiexiLine = (RelativeLayout) myView.findViewById(R.id.jiexi_line);
        okLine = (RelativeLayout) myView.findViewById(R.id.rlMult);
        tv_csjg2 = (TextView) myView.findViewById(R.id.tv_csjg2);
        tv_zqda2 = (TextView) myView.findViewById(R.id.tv_zqda2);

        tv_zqda = (TextView) myView.findViewById(R.id.tv_zqda);
        // listener is already non-null here because field initializers run right after super() and
        // before the constructor body.
        tv_zqda.setOnClickListener(listener);
        tv_tag = (TextView) myView.findViewById(R.id.tv_tag);

        rbYes = (RadioButton) myView.findViewById(R.id.rbyes);
        rbNo = (RadioButton) myView.findViewById(R.id.rbno);
        rbNormal = (RadioButton) myView.findViewById(R.id.normal);

        btnOk = (Button) myView.findViewById(R.id.btnConfirmAnswer);
        btnjiexi = (TextView) myView.findViewById(R.id.tv_ckjx);
        rbNo.setOnClickListener(listener);
        rbYes.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);
        btnjiexi.setOnClickListener(listener);

        wbSubQuestion = (WebView) myView.findViewById(R.id.wbContent);
        WebSettings webSettings = wbSubQuestion.getSettings();
        webSettings.setJavaScriptEnabled(true);

        wbSubQuestion.setSaveEnabled(true);
        // The name HTMLOUT must match the window.HTMLOUT call injected in onPageFinished.
        wbSubQuestion.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        wbSubQuestion.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs when each page load finishes and reports document.body.scrollHeight back
                // through the bridge as a string.
                wbSubQuestion.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
            }
        });
        // Loading this page triggers the onPageFinished hook above, which sends the height back as
        // message 0.
        wbSubQuestion.loadUrl(this.znjfTiMU.getTopicUrl());

        wbSubQuestion2 = (WebView) myView.findViewById(R.id.wbSubQuestion2);
        WebSettings webSettings2 = wbSubQuestion2.getSettings();
        webSettings2.setJavaScriptEnabled(true);

        wbSubQuestion2.setSaveEnabled(true);
        wbSubQuestion2.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        wbSubQuestion2.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wbSubQuestion2.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
            }
        });
        // The analysis page is loaded now, even though it stays hidden, so its height is known
        // before the user opens it.
        wbSubQuestion2.loadUrl(this.znjfTiMU.getAnalysis1Url());
        // Only an answer code of "1" shows 正确; any other value, null included, shows 错误.
        if ("1".equals(znjfTiMU.getAnswer())) {
            tv_zqda2.setText("正确");
        } else {
            tv_zqda2.setText("错误");
        }

        Num_TiMu = (TextView) myView.findViewById(R.id.Num_TiMu);
        Dif_TiMu = (TextView) myView.findViewById(R.id.Dif_TiMu);
        Dif_TiMu.setText(znjfTiMU.getDifficultyName());
        Num_TiMu.setText(znjfTiMU.getNum_TiMu());
        // The view's tag reads "0" until a confirm with a chosen answer succeeds, which sets it to
        // "1".
        setTag("0");
        addView(myView);

    }

    /**
     * WebView calls these methods on a background thread, so they only post a Message to handler
     * and never touch the views directly.
     */
    class JavaScriptInterface {

        @JavascriptInterface
        public void getContentWidth1(String value) {
            if (value != null) {
                Message msg = new Message();
                // Expects a decimal integer string; for example "1240" becomes arg1 = 1240, which
                // later becomes the WebView's minimum height.
                int h = Integer.parseInt(value);
                msg.what = 0;
                msg.arg1 = h;
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void getContentWidth2(String value) {
            if (value != null) {
                Message msg = new Message();
                int h = Integer.parseInt(value);
                msg.what = 1;
                msg.arg1 = h;
                handler.sendMessage(msg);
            }
        }
    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click is dropped while offline, including the yes/no radio buttons, so
            // choose_answer only changes when a network connection is present.
            if (NetUtil.isNetworking(context)) {
                switch (v.getId()) {
                    case R.id.btnConfirmAnswer:
                        // If no choice was made, only a toast appears: nothing is sent and the tag
                        // stays "0".
                        if (choose_answer.length() > 0) {
                            // For example, answer "1" with choice "2" shows 错误 here, and
                            // setJesonObject then writes last_true as "2".
                            if (choose_answer.equals(znjfTiMU.getAnswer())) {
                                tv_csjg2.setText("正确");
                            } else {
                                tv_csjg2.setText("错误");
                            }
                            // Swaps the confirm row for the result row and collapses the analysis
                            // page, in case it was open.
                            jiexiLine.setVisibility(View.VISIBLE);
                            wbSubQuestion2.setVisibility(View.GONE);
                            okLine.setVisibility(View.GONE);
                            // setJesonObject must run before send so that jo holds this
                            // submission's choice rather than an earlier one.
                            setJesonObject();
                            litiSubmit.send(jo);

                            setTag("1");
                        } else {
                            Toast.makeText(context, "未选择答案", Toast.LENGTH_SHORT).show();
                        }
                        // These label resets run whether or not the submission went ahead; showDA
                        // and showJX are left unchanged.
                        btnjiexi.setText("查看解析");
                        tv_zqda.setText("查看答案");
                        break;

                    case R.id.rbyes:
                        choose_answer = "1";
                        break;

                    case R.id.rbno:
                        choose_answer = "2";
                        break;

                    case R.id.tv_zqda:
                        // Resetting showJX means the next analysis click opens the analysis,
                        // whatever state it was in before.
                        showJX = 0;
                        // Sequence example: showDA 0 shows the answer and becomes 1, then a second
                        // click hides it and it becomes 2.
                        if (showDA % 2 == 0) {
                            tv_zqda2.setVisibility(View.VISIBLE);
                            btnjiexi.setText("查看解析");
                            tv_zqda.setText("隐藏答案");
                            tv_tag.setText("【答案】");
                            tv_tag.setVisibility(View.VISIBLE);
                        } else if (showDA % 2 == 1) {
                            tv_zqda.setText("查看答案");
                            tv_tag.setVisibility(View.GONE);
                            tv_zqda2.setVisibility(View.GONE);
                        }
                        showDA++;
                        // The answer text and the analysis page are never shown together, so
                        // opening one collapses the other.
                        wbSubQuestion2.setVisibility(View.GONE);
                        invalidate();
                        break;
                    case R.id.tv_ckjx:
                        showDA = 0;
                        if (showJX % 2 == 0) {
                            wbSubQuestion2.setVisibility(View.VISIBLE);
                            tv_zqda.setText("查看答案");
                            btnjiexi.setText("隐藏解析");
                            tv_tag.setText("【解析】");
                            tv_tag.setVisibility(View.VISIBLE);
                        } else if (showJX % 2 == 1) {
                            btnjiexi.setText("查看解析");
                            tv_tag.setVisibility(View.GONE);
                            wbSubQuestion2.setVisibility(View.GONE);
                        }
                        showJX++;
                        tv_zqda2.setVisibility(View.GONE);
                        invalidate();
                        break;
                }
            } else {
                ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
            }
        }
    };

    /**
     * A JSONException is only logged, so any keys already put before the failure remain in jo and
     * are still sent.
     */
    private void setJesonObject() {

        try {
            jo.put("df", znjfTiMU.getDifficultyCode()); // 难度系数
            jo.put("qid", znjfTiMU.getTMid()); // 题目ID
            jo.put("last_answer", choose_answer); // 最新答案
            jo.put("last_true", choose_answer.equals(znjfTiMU.getAnswer()) ? "1" : "2"); // 是否正确,1：正确；2：错误
            jo.put("usetime", "0"); // 本题累计总用时
            jo.put("exename", znjfTiMU.getNum_TiMu()); // 套题题目号
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示无任何操作的样式
     */
    public void showNoAction() {
        // Goes back to the pre-submit layout and clears choose_answer, so confirm again needs a
        // new click; the tag and jo are left as they were.
        jiexiLine.setVisibility(View.GONE);
        okLine.setVisibility(View.VISIBLE);
        choose_answer = "";
        rbNo.setEnabled(true);
        rbNormal.setChecked(true);
        btnOk.setEnabled(true);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, and view
     * changes happen there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    wbSubQuestion.setMinimumHeight(msg.arg1);
                    invalidate();
                    // Incremented once per height report, so a page that finishes loading more
                    // than once is counted more than once.
                    WisdomActivity.num++;
                    break;
                case 1:
                    wbSubQuestion2.setMinimumHeight(msg.arg1);
                    // The analysis page is hidden again after every height report, so a reload
                    // also collapses it.
                    wbSubQuestion2.setVisibility(View.GONE);
                    invalidate();
                    WisdomActivity.num++;
                    break;
            }
        }

    };
}

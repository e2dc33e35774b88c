/*
 * Shows one open-ended question from the history list, with answer and analysis panels and an
 * add-to-mistakes-book action. The question page and a second WebView are loaded in the
 * constructor, and each reports its height through the HTMLOUT bridge to the handler. The second
 * WebView is shared by the standard answer and the analysis: every toggle click loads the matching
 * URL into it. The tag on that WebView makes sure it is hidden only after its first load.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.ToastUtil;

/**
 * 智能教辅自选题库中的历史题目中的做错的探究题
 */
public class ZNJFLiTiZG extends LinearLayout {

    private WebView wbSubQuestion;
    private TextView Num_TiMu;
    private TextView Dif_TiMu;
    private WebView wbSubQuestion2;
    private TextView tv_Answer_ZG;
    private Context context;
    private TextView tv_tag;
    private TextView tv_jx;
    /**
     * These parity counters work as in ZNJFJudge: an even value shows the panel on the next click,
     * and an odd value hides it.
     */
    private int showDA = 0;
    private int showJX = 0;
    private TextView tv_AddCuoTiBook;
    private ZNJFTiMU znjfTiMU;
    /**
     * This callback receives the whole question when the add-to-mistakes-book text is tapped.
     */
    private WisdomActivity.ZGAddCuoTiBook zgAddCuoTiBook;

    public ZNJFLiTiZG(Context context, ZNJFTiMU znjfTiMU, WisdomActivity.ZGAddCuoTiBook zgAddCuoTiBook) {
        super(context);
        this.context = context;
        this.znjfTiMU = znjfTiMU;
        this.zgAddCuoTiBook = zgAddCuoTiBook;
        View myView = LayoutInflater.from(context).inflate(R.layout.item_znjf_ltzg, null);
        wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
        WebSettings webSettings = wbSubQuestion.getSettings();
        webSettings.setJavaScriptEnabled(true);

        wbSubQuestion.setSaveEnabled(true);
        wbSubQuestion.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        wbSubQuestion.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wbSubQuestion.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
            }
        });
        wbSubQuestion.loadUrl(znjfTiMU.getTopicUrl());

        wbSubQuestion2 = (WebView) myView.findViewById(R.id.wbSubQuestion2);
        WebSettings webSettings2 = wbSubQuestion2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        wbSubQuestion2.setSaveEnabled(true);
        // Tag "1" marks that the first load has not yet reported its height; the handler changes
        // it to "2".
        wbSubQuestion2.setTag("1");
        // The name HTMLOUT must match the window.HTMLOUT call injected in onPageFinished.
        wbSubQuestion2.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        wbSubQuestion2.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wbSubQuestion2.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
            }
        });
        // The analysis page is preloaded so that the first height report can hide the WebView.
        wbSubQuestion2.loadUrl(znjfTiMU.getAnalysis1Url());

        tv_tag = (TextView) myView.findViewById(R.id.tv_tag);
        tv_Answer_ZG = (TextView) myView.findViewById(R.id.tv_Answer_ZG);
        tv_jx = (TextView) myView.findViewById(R.id.tv_jx);
        tv_AddCuoTiBook = (TextView) myView.findViewById(R.id.tv_AddCuoTiBook);

        Num_TiMu = (TextView) myView.findViewById(R.id.Num_TiMu);
        Dif_TiMu = (TextView) myView.findViewById(R.id.Dif_TiMu);
        Dif_TiMu.setText(znjfTiMU.getDifficultyName());
        Num_TiMu.setText(znjfTiMU.getNum_TiMu());
        // The listener field is already set here, since field initializers run before the
        // constructor body.
        tv_Answer_ZG.setOnClickListener(listener);
        tv_jx.setOnClickListener(listener);
        tv_AddCuoTiBook.setOnClickListener(listener);
        addView(myView);

    }

    /**
     * The same bridge contract as ZNJFJudge: heights arrive on a background thread and are
     * forwarded as message 0 for the question and 1 for the shared panel.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void getContentWidth1(String value) {
            if (value != null) {
                Message msg = new Message();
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

    View.OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // While offline every click, including add-to-mistakes-book, only shows the network
            // toast.
            if (NetUtil.isNetworking(context)) {
                switch (v.getId()) {
                    case R.id.tv_Answer_ZG:
                        // Resetting showJX lets the next analysis click open the analysis instead
                        // of hiding it.
                        showJX = 0;
                        if (showDA % 2 == 0) {
                            wbSubQuestion2.setVisibility(View.VISIBLE);
                            tv_jx.setText("查看解析");
                            tv_Answer_ZG.setText("隐藏答案");
                            tv_tag.setText("【答案】");
                            tv_tag.setVisibility(View.VISIBLE);
                        } else if (showDA % 2 == 1) {
                            tv_Answer_ZG.setText("查看答案");
                            tv_tag.setVisibility(View.GONE);
                            wbSubQuestion2.setVisibility(View.GONE);
                        }
                        showDA++;
                        // The URL is reloaded on both show and hide clicks; each finished load
                        // sends another height report as message 1.
                        wbSubQuestion2.loadUrl(znjfTiMU.getAnswerBiaozhunUrl());
                        invalidate();
                        break;

                    case R.id.tv_jx:
                        showDA = 0;
                        if (showJX % 2 == 0) {
                            wbSubQuestion2.setVisibility(View.VISIBLE);
                            tv_Answer_ZG.setText("查看答案");
                            tv_jx.setText("隐藏解析");
                            tv_tag.setText("【解析】");
                            tv_tag.setVisibility(View.VISIBLE);
                        } else if (showJX % 2 == 1) {
                            tv_jx.setText("查看解析");
                            tv_tag.setVisibility(View.GONE);
                            wbSubQuestion2.setVisibility(View.GONE);
                        }
                        showJX++;
                        // This replaces whatever answer page was in the shared WebView, so at most
                        // one of the two is ever loaded.
                        wbSubQuestion2.loadUrl(znjfTiMU.getAnalysis1Url());
                        invalidate();
                        break;

                    case R.id.tv_AddCuoTiBook:
                        // Only hands the question to the callback; no local state or layout
                        // changes here.
                        zgAddCuoTiBook.send(znjfTiMU);
                        break;
                }
            } else {
                ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
            }
        }
    };

    /**
     * Bound to the constructing thread's looper, so the WebView changes below run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    wbSubQuestion.setMinimumHeight(msg.arg1);
                    invalidate();
                    // This is the same static counter that ZNJFJudge increments, bumped once per
                    // height report.
                    WisdomActivity.num++;
                    break;
                case 1:
                    wbSubQuestion2.setMinimumHeight(msg.arg1);
                    // 首次加载完成后隐藏答案和解析html
                    if ("1".equals(wbSubQuestion2.getTag().toString())) {
                        wbSubQuestion2.setTag("2");
                        wbSubQuestion2.setVisibility(View.GONE);
                    }
                    invalidate();
                    WisdomActivity.num++;
                    break;
            }
        }

    };
}

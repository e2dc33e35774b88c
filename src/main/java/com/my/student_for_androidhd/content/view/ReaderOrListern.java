/*
 * Builds a review view from a YuWenCuotiInfo: the content URL goes into one WebView, the analysis
 * into another, and a text line states the student's answer or that none was given. The marked
 * analysis is preferred, and the plain analysis is used only when the marked one is empty. The
 * content page loads only when the content is non-empty, and the analysis view is hidden for
 * course "01".
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.YuWenCuotiInfo;

public class ReaderOrListern extends LinearLayout {
    private YuWenCuotiInfo yuWenCuotiInfo;
    private WebView web_content;
    private WebView web_analysics;
    private TextView tv_myAnswer;
    private String content_html;
    private String answer_biaozhu_html;
    private String analysics_html;
    private String myAnswer;
    private Context mcontext;

    /**
     * A type of "20" or "21" hides the answer line, though its text is still set below.
     */
    public ReaderOrListern(YuWenCuotiInfo yuWenCuotiInfo, String type, Context context) {
        super(context);
        this.mcontext = context;
        this.yuWenCuotiInfo = yuWenCuotiInfo;
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.activity_yuwen_webview, null);
        // Full width and wrapped height, set on the inflated view because it was inflated without
        // a parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        web_content = (WebView) myView.findViewById(R.id.web_content);
        web_analysics = (WebView) myView.findViewById(R.id.web_analysics);
        tv_myAnswer = (TextView) myView.findViewById(R.id.tv_myAnswer);
        content_html = yuWenCuotiInfo.getCuotiContent();
        answer_biaozhu_html = yuWenCuotiInfo.getUotiAnalysic_biaozhu();
        analysics_html = yuWenCuotiInfo.getCuotiAnalysic();
        myAnswer = yuWenCuotiInfo.getMy_answer();
        if (type.equals("20") || type.equals("21")) {
            tv_myAnswer.setVisibility(View.GONE);
        }
        // Both branches load the analysis and the answer text the same way; they differ only in
        // whether web_content loads, which needs non-null, non-empty content.
        if ("".equals(yuWenCuotiInfo.getCuotiContent()) || yuWenCuotiInfo.getCuotiContent() == null) {
            if (!"".equals(answer_biaozhu_html)) {
                web_analysics.loadUrl(answer_biaozhu_html);
            } else if (!"".equals(analysics_html)) {
                web_analysics.loadUrl(analysics_html);
            }
            if (myAnswer != null && !"".equals(myAnswer)) {
                tv_myAnswer.setText("该小题你做的答案是：" + myAnswer);
            } else {
                tv_myAnswer.setText("该小题你没有做答");
            }
        } else {
            if (!"".equals(answer_biaozhu_html)) {
                web_analysics.loadUrl(answer_biaozhu_html);
            } else if (!"".equals(analysics_html)) {
                web_analysics.loadUrl(analysics_html);
            }
            if (myAnswer != null && !"".equals(myAnswer)) {
                tv_myAnswer.setText("该小题你做的答案是：" + myAnswer);
            } else {
                tv_myAnswer.setText("该小题你没有做答");
            }
            web_content.loadUrl(content_html);
        }
        // The analysis page is still loaded above and is merely hidden for this course.
        if ("01".equals(yuWenCuotiInfo.getCourse_id())) {
            web_analysics.setVisibility(View.GONE);
        }
        myView.setLayoutParams(params);
        addView(myView);
    }
}

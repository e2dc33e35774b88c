/*
 * Shows two pages whose URLs come as intent extras, sets a title by Const.YUWEN_WHERE_FROM, and
 * offers a translation button that opens CheckYiWenActivity with the standard-answer HTML of the
 * first shared knowledge item.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidhd.content.util.Const;

public class UpScoreCheatsActivity extends BaseActivity implements View.OnClickListener {

    private WebView wb_content;
    private WebView wb_topic;
    private Button btn_close;

    //翻译按钮
    private Button btn_translation;

    private String yiwenHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_upscore_cheats);
        initView();
        initData();

    }

    private void initData() {
        wb_content.loadUrl(getIntent().getStringExtra("wb_content"));
        wb_topic.loadUrl(getIntent().getStringExtra("wb_topic"));

        // Requires Const.knowledgeDtos to be non-empty; only its first entry supplies the
        // translation HTML.
        yiwenHtml = Const.knowledgeDtos.get(0).getAnswer_biaozhun_html();

        // A null value also shows the button, since only an exact empty string hides it.
        if (!"".equals(yiwenHtml)) {
            btn_translation.setVisibility(View.VISIBLE);
        } else {
            btn_translation.setVisibility(View.GONE);
        }
    }

    private void initView() {
        wb_content = (WebView) findViewById(R.id.wb_Content);
        wb_topic = (WebView) findViewById(R.id.wb_Topic);
        btn_close = (Button) findViewById(R.id.btn_cheats_close);
        btn_translation = (Button) findViewById(R.id.btn_translation);

        //根据不同的来源修改title
        if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {
            setMimgTitle(R.drawable.title_liangongfang);
        }

        if ("HYG".equals(Const.YUWEN_WHERE_FROM)) {
            setMimgTitle(R.drawable.title_tifenmiji);
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_cheats_close) {
            finish();
        }

        //点击跳转到看译文界面
        if (v.getId() == R.id.btn_translation) {
            Intent intent = new Intent(this, CheckYiWenActivity.class);
            // Passes the HTML captured in initData, not a fresh read from Const.
            intent.putExtra("yiwenHtml", yiwenHtml);
            startActivity(intent);
        }
    }


}

/*
 * Shows the user agreement: onCreate installs the base layout, then initView sets the title and
 * loads the agreement page into a WebView, with the URL passed through DataService.address first.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.os.Bundle;
import android.webkit.WebView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.service.DataService;

public class UserAgreementActivity extends BaseActivity {

    private String isagree;

    private WebView wb_UserAgreement;// 用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_user_agreement);
        // initView runs after BaseSetContentView, so that findViewById can find the WebView in the
        // layout that call sets.
        initView();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_useragreement_pad);
        wb_UserAgreement = (WebView) this.findViewById(R.id.wb_UserAgreement);
        wb_UserAgreement
                .loadUrl(DataService.address("http://api.study-portal.example/app_dev01/v2/link/yonghuxieyi.html"));
    }
}

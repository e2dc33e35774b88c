/*
 * Screen that clears the window background, inflates its layout through the base activity's
 * BaseSetContentView and sets its title image; it has no other behaviour.
 */
package com.my.student_for_androidhd.content.activity;

import android.os.Bundle;

import com.my.student_for_androidhd.content.R;

public class KefuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_kefu);
        initView();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_kefu);
    }
}

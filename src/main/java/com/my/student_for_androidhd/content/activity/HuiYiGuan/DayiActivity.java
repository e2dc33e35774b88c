/*
 * Shows the activity_kefu layout with the dayi title image after clearing the window background
 * drawable, and holds no other logic or state.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.os.Bundle;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;

public class DayiActivity extends BaseActivity {

	private static final String TAG = "DayiActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_kefu);
		initView();
	}


	private void initView() {
	
		
		setMimgTitle(R.drawable.title_dayi);
		
		

	}

}

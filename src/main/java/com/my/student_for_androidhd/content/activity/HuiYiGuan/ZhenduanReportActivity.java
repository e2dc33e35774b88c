/*
 * Shows a diagnosis report page in a WebView and makes the user rate it as effective or not before
 * leaving. initData loads the URL from the "html" extra and keeps the "did" extra, which
 * sendEffect later posts with the user ID and a status of "1" or "0" under request code 252. When
 * refresh receives code 252 it sets isClickEffectBtn and swaps the two rating buttons for the
 * tutoring button. From then on, both the hardware back key and the title back button return to
 * HuiYiGuanActivity; until then they only show a reminder dialog.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EffectInfo;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ReportWebViewClient;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.HashMap;

/**
 * 汇译管报告
 *
 */
public class ZhenduanReportActivity extends BaseActivity implements View.OnClickListener{
    private WebView mwbContent;
    private String testHtml="http://api.school.example/html/yiguan/html/2015/12/15/zhenduan/yuwen1008446JS.html";
    private String testDid="1008446";
    private String html,did;
    
    private Button btnGetUpGrade;//我要参加升学辅导
    private Button btnEffect;//有效
    private Button btnNoEffect;//无效
    /**
     * Boxed flag that gates leaving the screen; it must be non-null before onKeyDown, the back
     * button or onResume read it, since unboxing null throws NullPointerException.
     */
    private Boolean isClickEffectBtn;//判断点没点击过效果按钮
    private TextView report_iv_title_huiyiguan;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches by returning true, so the default finish never
        // runs and leaving only happens through the explicit finish once rated.
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	if(isClickEffectBtn){
        		Intent intent=new Intent(ZhenduanReportActivity.this,HuiYiGuanActivity.class);
        		// FLAG_ACTIVITY_CLEAR_TOP brings an existing HuiYiGuanActivity in the task to the
        		// top and closes the activities above it, instead of stacking a new copy.
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(intent);
        		finish();
        	}else{
        		alertDialog("请点击效果按钮进行本次诊断确认");
        	}
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);// 不用系统窗口背景
        BaseSetContentView(R.layout.activity_zhenduan_report);
        initView();
        initData();
    }
    private void initView() {
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        mwbContent=(WebView) findViewById(R.id.wbContent);
        mwbContent.setWebViewClient(new ReportWebViewClient(this));
		// JavaScript plus wide viewport and zoom are enabled so the report page's scripts run and
		// the page can be scaled to the screen.
		mwbContent.getSettings().setJavaScriptEnabled(true);
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mwbContent.getSettings().setUseWideViewPort(true);        
		mwbContent.getSettings().setBuiltInZoomControls(true);
	    mwbContent.getSettings().setSupportZoom(true);
	    
	    report_iv_title_huiyiguan = (TextView) findViewById(R.id.report_iv_title_huiyiguan);
	    btnGetUpGrade = (Button) findViewById(R.id.btnGetUpGrade);
	    btnEffect = (Button) findViewById(R.id.btnEffect);
	    btnNoEffect = (Button) findViewById(R.id.btnNoEffect);
	    // Reset on every creation, so a new instance always starts unrated and onResume shows the
	    // rating buttons.
	    isClickEffectBtn = false;
	    
        // The title back button follows the same rule as onKeyDown; the two branches must be kept
        // in step.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isClickEffectBtn){
					Intent intent=new Intent(ZhenduanReportActivity.this,HuiYiGuanActivity.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
	        		finish();
				}else{
					alertDialog("请点击效果按钮进行本次诊断确认");
				}
			}
		});
    }
    private void initData() {
        html = getIntent().getStringExtra("html");
        mwbContent.loadUrl(html);
        // The title text is set only for the two known sources; for any other CURRENT_SOURCE the
        // TextView keeps whatever visibility the layout gives it.
        if(Const.SOURCE_ZHISHIDIAN==Const.CURRENT_SOURCE){
        	report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
        	report_iv_title_huiyiguan.setText(getString(R.string.zhishidian_report));
        }else if(Const.SOURCE_KAODIAN==Const.CURRENT_SOURCE){
        	report_iv_title_huiyiguan.setVisibility(View.VISIBLE);
        	report_iv_title_huiyiguan.setText(getString(R.string.kaodian_report));
        }
        // Kept for sendEffect; if the extra is missing, did is null and goes into the map as null.
        did=getIntent().getStringExtra("did");
    }
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	switch (id) {
		case R.id.btnEffect://有效
			sendEffect("1");
			break;
		case R.id.btnNoEffect://无效
			sendEffect("0");
			break;
		case R.id.btnGetUpGrade://我要参加升学辅导
			// USER_TYPE "12" only gets a notice dialog; any other type clears
			// DANGANGUAN_TO_UPGRADE, opens UpGradeTotalActivity with the shared HUIYIGUAN_DID and
			// current source, and closes this screen.
			if(Const.USER_TYPE.equals("12")){
				inidialog();
			}else{
				Const.DANGANGUAN_TO_UPGRADE=false;
				Intent intent1 = new Intent(ZhenduanReportActivity.this, UpGradeTotalActivity.class);
				intent1.putExtra("did", Const.HUIYIGUAN_DID);
				intent1.putExtra("type", Const.CURRENT_SOURCE);
				startActivity(intent1);
				finish();
			}
			break;
		default:
			break;
		}
    }
    @Override
	public void refresh(Object... param) {
    	// param[0] is the request code and param[1] its result; only 252, the code sendEffect
    	// passes to getData, is handled, but the progress dialog is dismissed for any code.
    	int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 252:
			EffectInfo info=(EffectInfo) obj;
			// Setting the flag unlocks both back paths and matches the layout onResume restores.
			isClickEffectBtn = true;
			btnGetUpGrade.setVisibility(View.VISIBLE);
        	btnEffect.setVisibility(View.GONE);
        	btnNoEffect.setVisibility(View.GONE);
            showToast("非常感谢您对本次诊断的评价！");
			break;
		}
		if(progressDialog!=null&&progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
	}
    /**
     * Non-cancelable notice with a single confirm button that only closes it; nothing else happens
     * on this path.
     */
    public void inidialog(){
		MyDialog my=new MyDialog(ZhenduanReportActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		my.setNegativeButtonGone();
		my.show();
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Rebuilds the button layout from isClickEffectBtn each time the screen returns, so the
    	// rated state survives trips to other screens; it lives only in memory, so a new instance
    	// starts unrated.
    	if(isClickEffectBtn){
    		btnGetUpGrade.setVisibility(View.VISIBLE);
        	btnEffect.setVisibility(View.GONE);
        	btnNoEffect.setVisibility(View.GONE);
        }else{
        	btnGetUpGrade.setVisibility(View.GONE);
        	btnEffect.setVisibility(View.VISIBLE);
        	btnNoEffect.setVisibility(View.VISIBLE);
        }
    }
    /**
     * type is the status: "1" from btnEffect, "0" from btnNoEffect; a valid click sends userID,
     * did and status=1 as request 252.
     */
    private void sendEffect(String type){
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("userID", userID);//用户账号
    	map.put("did", did);//工单ID
    	map.put("status", type);//效果(1为有效，0为无效)
    	getData(map, 252);
    }
}

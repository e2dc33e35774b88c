/*
 * Shows a report page in a WebView that either asks for an effective/not-effective rating or, when
 * opened from a task, acts as a plain viewer. initView reads the intent extras and picks the mode
 * from did: an empty or marker did means viewer mode, whose title and bottom bar depend on
 * renwuType. Otherwise, a SharedPreferences entry keyed by the task id decides whether the rating
 * buttons appear. The page calls back through the JavaScriptInterface registered as "demo", which
 * opens video, image, audio or download views and then sends userID and the task id as request
 * 347. Rating results arrive in refresh under code 253 and are stored so later visits hide the
 * buttons, while onPause and onResume pause and restart the shared audio player.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidhd.content.dto.EffectInfo;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.DownloadResources;
import com.my.student_for_androidhd.content.util.ReportWebViewClient;
import com.my.student_for_androidhd.content.view.ReportAudioDialog;

import java.io.File;
import java.util.HashMap;

/**
 * 汇译管-诊断报告
 *
 */
public class ZhenduanReportEnglishActivity extends BaseActivity implements View.OnClickListener{
    private WebView mwbContent;
    private String html,did;
    private Button btnEffect;//有效
    private Button btnNoEffect;//无效
    /**
     * Boxed flag read by the back key and back button; initView assigns it on every branch before
     * either can unbox it.
     */
    private Boolean isClickEffectBtn;//判断点没点击过效果按钮
    private Button btn_back,btn_instruction;
    private TextView tv_title;
    
    private RelativeLayout rlDown2,rlDown3;//任务详情说明（包含pdf文件下载和语音说明）
    private RelativeLayout rlDown_sos;
    /**
     * idStr is the task id: it keys the stored rated flag and is sent with videos and request 347;
     * kcId is only passed on to PackageActivity; renwuType chooses the viewer-mode layout.
     */
    private String idStr,kcId,renwuType;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		if(isClickEffectBtn){
    			// Here leaving only closes the screen; the key is consumed in both branches, so
    			// the default back action never runs.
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
        BaseSetContentView(R.layout.activity_zhenduan_report_english);
        
        initView();
        initData();
    }
    private void initView() {
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        btnEffect = (Button) findViewById(R.id.btnEffect);
	    btnNoEffect = (Button) findViewById(R.id.btnNoEffect);
	    btn_back=(Button) findViewById(R.id.btn_back);
	    btn_instruction=(Button) findViewById(R.id.btn_instruction);
	    tv_title=(TextView) findViewById(R.id.tv_title);
	    did=getIntent().getStringExtra("did");
	    idStr=getIntent().getStringExtra("id");
	    //点击查收作业后传的参数
	    kcId=getIntent().getStringExtra("kcId");
	    renwuType=getIntent().getStringExtra("renwuType");
	    rlDown2=(RelativeLayout) findViewById(R.id.rlDown);
	    rlDown3=(RelativeLayout) findViewById(R.id.rlDown3);
	    rlDown_sos=(RelativeLayout) findViewById(R.id.rlDown_sos);
	    // The null test comes first, so the equals calls never run on a null did.
	    if(did==null||did.equals("")||did.equals("200++")){//没有did就是表示任务通过该Activity来查看报告了，也就是没有“有效”“无效”按钮
	    	btnEffect.setVisibility(View.GONE);
		    btnNoEffect.setVisibility(View.GONE);
		    btn_back.setVisibility(View.VISIBLE);
		    btn_instruction.setVisibility(View.VISIBLE);
		    tv_title.setVisibility(View.VISIBLE);
		    // Viewer mode has nothing to rate, so the flag starts true and back closes the screen
		    // at once.
		    isClickEffectBtn=true;
		    // A switch on a String throws NullPointerException when renwuType is null, so viewer
		    // mode needs the renwuType extra; values other than "1" to "8" keep the default title
		    // and visibility.
		    switch (renwuType) {
				case "1":
				case "4":	
					tv_title.setVisibility(View.GONE);
					setMimgTitle(R.drawable.title_yuxi);
					break;
				case "2":
				case "5":	
					tv_title.setVisibility(View.GONE);
					setMimgTitle(R.drawable.title_fuxi);
					break;
				case "3":
					if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
			        	tv_title.setText(getResources().getString(R.string.zhishidian_report));
			        }else if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN){
			        	tv_title.setText(getResources().getString(R.string.kaodian_report));
			        }	
					break;
				// Type 6 swaps the rlDown2 bar for rlDown_sos; the instruction check below skips
				// type 6, so this choice stands.
				case "6":	
					tv_title.setText(getResources().getString(R.string.kaodian_report));
					rlDown2.setVisibility(View.GONE);
					rlDown_sos.setVisibility(View.VISIBLE);
					break;
				case "7":	
					tv_title.setVisibility(View.GONE);
					setMimgTitle(R.drawable.title_kezhong);
					break;
				case "8":	
					tv_title.setText(getResources().getString(R.string.pk_report));
					break;
			}	
		    btn_back.setOnClickListener(this);
		    btn_instruction.setOnClickListener(this);
	    }else{
		    // refresh writes true under idStr after a successful rating, so task "42", once rated,
		    // opens later with both buttons hidden.
		    boolean isShowEffectBtn=mSharedPreferences.getBoolean(idStr, false);//先从本地查看是否已经点击过效果按钮了
		    if(isShowEffectBtn==false){//若本地数据表示没点击过效果按钮
		    	btnEffect.setVisibility(View.VISIBLE);
		    	btnNoEffect.setVisibility(View.VISIBLE);
		    	tv_title.setVisibility(View.GONE);
		    	isClickEffectBtn=false;
		    }
		    else{//若本地数据表示点击过效果按钮了
		    	btnEffect.setVisibility(View.GONE);
		    	btnNoEffect.setVisibility(View.GONE);
		    	tv_title.setVisibility(View.GONE);
		    	isClickEffectBtn=true;
		    }
	    }
	    // Outside type 6, the instruction button and rlDown2 appear when either shared instruction
	    // string, text or audio, is non-empty; when both equal "", rlDown3 is shown instead.
	    if(!"6".equals(renwuType)){
	    	if("".equals(Const.RENWU_RENWUSHUOMING)&&"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)){
		    	btn_instruction.setVisibility(View.GONE);
		    	rlDown2.setVisibility(View.GONE);
		    	rlDown3.setVisibility(View.VISIBLE);
		    }else{
		    	btn_instruction.setVisibility(View.VISIBLE);
		    	rlDown3.setVisibility(View.GONE);
		    	rlDown2.setVisibility(View.VISIBLE);
		    }
	    }
	    // Runs last, so types 3 and 7 always end with rlDown3 instead of rlDown2, whatever the
	    // instruction check chose.
	    if("3".equals(renwuType)
	    		||"7".equals(renwuType)){
	    	rlDown2.setVisibility(View.GONE);
	    	rlDown3.setVisibility(View.VISIBLE);
	    }
    	// Mirrors onKeyDown: the title back button also refuses to leave until the report is
    	// rated.
    	getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isClickEffectBtn){
					finish();
				}else{
					alertDialog("请点击效果按钮进行本次诊断确认");
				}
			}
		});
    }
    //显示音频对话框
  	private void showAudioDialog(String audioUrl){
  		// The dialog cannot be dismissed by back or outside touch, and both listeners passed here
  		// do nothing; only the audio URL is handed over.
  		ReportAudioDialog alertDialog = new ReportAudioDialog(this);
  		alertDialog.setCancelable(false);
  		alertDialog.setPositiveButton("",new DialogInterface.OnClickListener() {
  			@Override
  			public void onClick(DialogInterface dialog, int which) {
  			}
  		});
  		alertDialog.setAudioRes(audioUrl,new DialogInterface.OnClickListener() {
  			@Override
  			public void onClick(DialogInterface dialog, int which) {
  			}
  		});
  		alertDialog.show();
  	}
	private void initData() {
    	// Marks the shared RenWuTaItemIsComplete flag as soon as the report opens, before anything
    	// loads.
    	Const.RenWuTaItemIsComplete=true;
        html = getIntent().getStringExtra("html");//报告的html链接
        mwbContent=(WebView) findViewById(R.id.wbContent);  
		mwbContent.getSettings().setJavaScriptEnabled(true);  
		mwbContent.setWebViewClient(new ReportWebViewClient(this));
		mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mwbContent.getSettings().setUseWideViewPort(true);        
		mwbContent.getSettings().setBuiltInZoomControls(true);
	    mwbContent.getSettings().setSupportZoom(true);
		//网页通过 demo 对象调用本地方法
	    JavaScriptInterface inter=new JavaScriptInterface(this);
	    // Registered before loadUrl so the page can reach the "demo" object from its first load;
	    // only methods marked @JavascriptInterface are callable from the page.
	    mwbContent.addJavascriptInterface(inter,"demo");
        mwbContent.loadUrl(html);//加载诊断分析html链接
    }
    public class JavaScriptInterface {    
    	
        Context mContext;    
       
        /** Instantiate the interface and set the context */    
       
        JavaScriptInterface(Context c) {    
          
            mContext = c;    
        }    
        @JavascriptInterface     // 提供一个播放报告视频的监听方法
        public void playReportVideo(String webMessage){
        	// Only the first comma-separated field is used; "abc,xyz" plays cc_id "abc" with the
        	// current task id.
        	String cc_id = webMessage.split(",")[0]; 
        	Intent intent =new Intent(ZhenduanReportEnglishActivity.this,RenWuTaYuXiVideoActivity.class);
        	intent.putExtra("cc_id", cc_id);
        	intent.putExtra("renwuID", idStr);
        	startActivity(intent);
        }
        @JavascriptInterface     // 提供一个显示图片的监听方法
        public void showAnswerImage(String webMessage){
        	// The message is comma-separated with the type first and a URL second; fewer than two
        	// fields throws ArrayIndexOutOfBoundsException and a non-numeric type throws
        	// NumberFormatException.
        	String strArr[] = webMessage.split(",");
        	String html = strArr[1];
        	switch (Integer.parseInt(strArr[0])) {
			case 1:
				//将类型为图片的资源文件String下载链接传入图片显示Activity
				Intent intent =new Intent(ZhenduanReportEnglishActivity.this,DownloadPictureActivity.class);
				intent.putExtra("html", html);
				intent.putExtra("tag", "notitle");
				startActivity(intent);
				break;
			case 2:
				// 网页在它自己的线程里调用这里，对话框要在主线程建
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAudioDialog(html);
					}
				});
				break;
			case 3:
				// Fields 2 and 3 are joined and File.getName keeps only the last path segment,
				// e.g. "docs/" + "a.pdf" gives "a.pdf"; empty, "." and ".." names start no
				// download.
				String fileName = new File(strArr[2] + strArr[3]).getName();
				if (fileName.length() > 0 && !".".equals(fileName) && !"..".equals(fileName)) {
					final DownloadResources downloader = new DownloadResources(ZhenduanReportEnglishActivity.this, fileName, html);
					// initFile is posted to the UI thread for the same reason as the audio dialog,
					// since the page calls this method off it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							downloader.initFile();
						}
					});
				}
				break;
			default:
				break;
			}
        	// After every type, unknown ones included, a non-empty task id is sent with the user
        	// ID as request 347 through getData_new; a null idStr fails the equals test first and
        	// then the null test.
        	if(!("").equals(idStr) && idStr!=null){
	        	HashMap<String, String> map = new HashMap<String, String>();
	        	map.put("userID", userID);
	        	map.put("renwuID", idStr);
	        	getData_new(map, 347);
        	}
        }
    }
    @Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
			case R.id.btn_back:
			case R.id.btn_back3:
			case R.id.btn_back4:
				finish();
				break;
			case R.id.btnEffect://有效
				sendEffect("1");
				break;
			case R.id.btnNoEffect://无效
				sendEffect("0");
				break;
			case R.id.btn_instruction://查看任务说明按钮
				inidialog_renwu();
				break;
			// Opens PackageActivity for kcId with isGone set to true; the screen itself stays
			// open.
			case R.id.btn_toPackage:
				Intent intent=new Intent(ZhenduanReportEnglishActivity.this,PackageActivity.class)
				.putExtra("kc_id", kcId)
				.putExtra("isGone", true);
				startActivity(intent);
				break;

			default:
				break;
		}
	}
    @Override
	public void refresh(Object... param) {
    	// param[0] is the request code and param[1] its result; 253 matches sendEffect, and the
    	// progress dialog is dismissed for every code.
    	int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 253:
			EffectInfo info=(EffectInfo) obj;
			isClickEffectBtn = true;
	    	btnEffect.setVisibility(View.GONE);
		    btnNoEffect.setVisibility(View.GONE);
		    
			//使用SharePerferences记录点击过btnEffect
			mSharedPreferencesEditor.putBoolean(idStr, true);
			// commit writes synchronously, so the flag initView's else branch reads on the next
			// visit is stored before the toast shows.
			mSharedPreferencesEditor.commit();
			
            showToast("非常感谢您对本次诊断的评价！");
			break;
		case 23:
			ReportDto rdto = (ReportDto) obj;
			// On success the WebView loads the returned htmlurl in place of the current page;
			// otherwise the server message is shown as a toast.
			if (rdto.success.equals("1")) {
				String htmlJS = rdto.getHtmlurl();
				mwbContent.loadUrl(htmlJS);
			} else {
				showToast(rdto.message);
			}
			break;
		}
		if(progressDialog!=null&&progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
	}
    /**
     * Posts userID, did and status ("1" valid, "0" invalid) as request 253; did is non-empty here
     * because the rating buttons only appear outside viewer mode.
     */
    private void sendEffect(String type){
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("userID", userID);//用户账号
    	map.put("did", did);//工单ID
    	map.put("status", type);//效果(1为有效，0为无效)
    	getData(map, 253);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// audioPlayer is a static field of ReportAudioDialog, so it is paused whenever this screen
    	// leaves the foreground.
    	if(ReportAudioDialog.audioPlayer!=null){
    		ReportAudioDialog.audioPlayer.pause();
    	}
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// play is called whenever a player exists, so audio the user had paused before leaving
    	// also restarts on return.
    	if(ReportAudioDialog.audioPlayer!=null){
    		ReportAudioDialog.audioPlayer.play();
    	}
    }
}

/*
 * Opens the shop inside a WebView and signs in by sending the stored username and password, joined
 * as a query string, passed through DES4J.encrypt and URL-encoded, appended to Const.MALLURL and
 * resolved by DataService.address. The WebView client shows the progress dialog while pages load
 * and keeps every link inside this WebView, but only while the network is up. Back steps through
 * the page history before leaving, and the back-to-main button finishes the screen and destroys
 * the WebView.
 */
package com.my.student_for_androidhd.content.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.AndroidBug5497Workaround;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.DES4J;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.view.MyRelativeLayout;

import java.net.URLEncoder;

public class MallActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView wbMall;
	private View bottomView; 
	private RelativeLayout baseLayout;
	
	private String userName;
	
	private String password;

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_mall);
		AndroidBug5497Workaround.assistActivity(this);
		hideMrlTitle();
		
		userName = mSharedPreferences.getString("username", "");
		password = mSharedPreferences.getString("password", "");
		
		baseLayout = (MyRelativeLayout)findViewById(R.id.baseLyaout);
		bottomView = findViewById(R.id.view);
		
		wbMall = (WebView) findViewById(R.id.wb_mall);
		wbMall.getSettings().setJavaScriptEnabled(true);
		wbMall.getSettings().setSupportZoom(true);
		wbMall.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 支付宝页面不显示加载框
				if (url.contains("alipay")) {
					
				}else {
					progressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (NetUtil.isNetworking(mContext)) {
					view.loadUrl(url);
					if (url != null) {
						Log.i("mall", "webview ："+url);
					}
				}else {
					showToast(getResources().getString(R.string.NoInternet));
				}
				return true;
			}
			
		});
		// Plain text such as "userName=abc&password=123456" is built before encryption; the
		// encrypted result is then URL-encoded so it survives as a query value.
		String data = "userName="+ userName + "&password="+ password;
		try {
			data = DES4J.encrypt(data);
			String sign = URLEncoder.encode(data, "UTF-8");
			// 商城地址也跟随服务器设置(DataService.address)
			String url = DataService.address(Const.MALLURL + sign);
			wbMall.loadUrl(url);
			LogUtil.print("des 加密 = "+ data);
			LogUtil.print("des encode = "+ sign);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("访问失败！"); 
			// Any failure while encrypting or encoding closes the screen instead of showing an
			// empty WebView.
			finish();
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Mall", "onResume");
	}
	 
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one, and only leaves the activity once the
		// history is empty.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wbMall.canGoBack()) {
			wbMall.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backToTFW:
			// finish only schedules the close, so the WebView is still usable for the clearing
			// calls before destroy releases it.
			finish();
			wbMall.clearFormData();
			wbMall.clearMatches();
			wbMall.removeAllViews();
			wbMall.destroy();
			break;
		}
	}
}

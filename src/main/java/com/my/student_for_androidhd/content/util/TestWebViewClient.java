/*
 * Keeps navigation inside the WebView for http, https and file links and hands every other scheme
 * to the system through a view intent. When a load fails, it logs the error and replaces the page
 * with a centred message taken from string resources. The subclass reuses mContext to show
 * dialogs.
 */
package com.my.student_for_androidhd.content.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.student_for_androidhd.content.R;

/**
 * 题目、答案页面用的 WebViewClient：网页里的链接在本 WebView 里打开，
 * 非 http 链接(电话、邮件等)交给系统；主页面加载失败时显示一段网络错误提示。
 */
public class TestWebViewClient extends WebViewClient {

	protected final Context mContext;

	public TestWebViewClient(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView deal with a null url itself.
		if (url == null) {
			return false;
		}
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			view.loadUrl(url);
			return true;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is required because mContext may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Log.w("TestWebViewClient", "cannot open " + url + ": " + e);
		}
		// Returns true even when no app could open the link, so the WebView never tries to load
		// the unknown scheme itself.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.w("TestWebViewClient", "load " + failingUrl + " failed: " + errorCode + " " + description);
		String msg = mContext.getString(R.string.base_web_load_failed);
		view.loadDataWithBaseURL(null,
				"<html><body style=\"text-align:center;padding-top:40px;color:#666666;\">" + msg
						+ "</body></html>", "text/html", "utf-8", null);
	}
}

/*
 * Keeps the in-view link handling of TestWebViewClient and adds a loading dialog that shows when a
 * page starts and is dismissed when it finishes. One dialog instance is created on first use and
 * reused for later page loads.
 */
package com.my.student_for_androidhd.content.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.my.student_for_androidhd.content.view.MyProgressDialog;

/**
 * 报告页面用的 WebViewClient：和 TestWebViewClient 一样在本 WebView 里打开链接，
 * 报告生成较慢，加载期间显示进度框。
 */
public class ReportWebViewClient extends TestWebViewClient {

	private MyProgressDialog progressDialog;

	public ReportWebViewClient(Context context) {
		super(context);
	}

	/**
	 * The dialog needs an Activity window that is still alive. With any other kind of context, or
	 * an activity that is finishing, no dialog is shown.
	 */
	private boolean canShowDialog() {
		return mContext instanceof Activity && !((Activity) mContext).isFinishing();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!canShowDialog()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(mContext);
		}
		if (!progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Exception ignored) {
				// 窗口已经不在了
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The dialog is still null when no page start ever created it, for example when the
		// context was not an Activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception ignored) {
				// 窗口已经不在了
			}
		}
	}
}

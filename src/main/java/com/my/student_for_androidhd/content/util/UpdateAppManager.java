/*
 * Downloads an update package on a background thread while a horizontal progress dialog shows the
 * percent done. Back on the UI thread, it then either opens the system package installer on the
 * saved file or reports the failure. The dialog can be cancelled only when the update is optional,
 * and a failed mandatory update finishes the activity. context supplies storage and starts the
 * installer, activity runs the UI callback, and owner hosts the dialog.
 */
package com.my.student_for_androidhd.content.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.my.student_for_androidhd.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidhd.content.service.DataService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本的安装包，下完后打开安装界面。必须更新时下载不能取消，失败则关闭界面。
 */
public class UpdateAppManager {

	private final Context context;
	private final Activity activity;
	private ProgressDialog progress;

	public UpdateAppManager(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void checkUpdateInfo(final UpdateApkInfoDto dto, final Activity owner) {
		progress = new ProgressDialog(owner);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载新版本");
		progress.setCancelable(!dto.isMustUpdate());
		progress.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prefers the external cache directory and falls back to the internal cache. Every
				// download overwrites the same update.apk.
				final File apk = new File(context.getExternalCacheDir() != null
						? context.getExternalCacheDir() : context.getCacheDir(), "update.apk");
				boolean ok = false;
				try {
					// DataService.address turns the dto's url into the full address that is
					// opened.
					java.net.URLConnection conn = new URL(DataService.address(dto.getUrl())).openConnection();
					// This is -1 when the server sends no length, and then the progress stays at
					// 0.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					try {
						FileOutputStream out = new FileOutputStream(apk);
						try {
							byte[] b = new byte[8192];
							int n, done = 0;
							while ((n = in.read(b)) > 0) {
								out.write(b, 0, n);
								done += n;
								if (total > 0) {
									// The multiply is done in long to avoid int overflow: done
									// 30,000,000 of total 60,000,000 gives 50, while 30,000,000 *
									// 100 as an int would overflow.
									progress.setProgress((int) ((long) done * 100 / total));
								}
							}
						} finally {
							// The nested finally blocks close the file and then the network stream
							// even when a read or write fails.
							out.close();
						}
					} finally {
						in.close();
					}
					ok = true;
				} catch (Exception e) {
					Log.e("UpdateAppManager", "download: " + e);
				}
				// Copied into a final local so the UI-thread runnable can read it.
				final boolean downloaded = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed in both outcomes, before the installer opens or
						// the failure toast appears.
						progress.dismiss();
						if (downloaded) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							ToastUtil.showMessage(context, "下载失败");
							if (dto.isMustUpdate()) {
								activity.finish();
							}
						}
					}
				});
			}
		}).start();
	}
}

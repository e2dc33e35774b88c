/*
 * Saves one remote file under DOWNLOAD_DIR, keyed by the last part of fileName. initFile runs on
 * the caller's thread and stops early on an existing non-empty file or an empty URL. Otherwise it
 * starts a worker thread that calls download and posts the boolean result back through a
 * main-looper Handler for the final message. download streams into a .tmp sibling and renames it
 * only after the whole body has been read.
 */
package com.my.student_for_androidhd.content.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载报告/预习里的资料文件(文档、图片)到 SD 卡的 student_for_androidhd/download 目录。
 * 已下载过的同名文件不再下载，只提示所在位置。下载在后台线程，结果在主线程用 Toast 提示。
 */
public class DownloadResources {

	private static final String TAG = "DownloadResources";
	/** 资料保存的目录 */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "student_for_androidhd" + File.separator + "download" + File.separator;

	private final Context mContext;
	private final String fileName;
	private final String fileUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadResources(Context context, String fileName, String fileUrl) {
		this.mContext = context;
		this.fileName = fileName;
		this.fileUrl = fileUrl;
	}

	/** 检查文件：已存在就提示位置，否则开始下载 */
	public void initFile() {
		// getName drops any directories, so fileName "docs/unit1.pdf" is saved as
		// DOWNLOAD_DIR/unit1.pdf, and two names with the same last part share one file.
		final File file = new File(DOWNLOAD_DIR, new File(fileName).getName());
		// A zero-length file counts as missing and is downloaded again.
		if (file.exists() && file.length() > 0) {
			ToastUtil.showMessage(mContext, "文件已下载：" + file.getPath());
			return;
		}
		if (fileUrl == null || "".equals(fileUrl)) {
			ToastUtil.showMessage(mContext, "下载地址为空");
			return;
		}
		ToastUtil.showMessage(mContext, "开始下载：" + file.getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(file);
				// Posted to the main looper so the message is shown on the UI thread, not on the
				// worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showMessage(mContext, ok ? "下载完成：" + file.getPath() : "下载失败，请检查网络");
					}
				});
			}
		}).start();
	}

	/** 先写到临时文件，完整下载后再改名，避免留下半个文件 */
	private boolean download(File file) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			File dir = file.getParentFile();
			if (!dir.exists() && !dir.mkdirs()) {
				Log.e(TAG, "cannot create " + dir);
				return false;
			}
			conn = (HttpURLConnection) new URL(com.my.student_for_androidhd.content.service.DataService.address(fileUrl)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "HTTP " + conn.getResponseCode() + " for " + fileUrl);
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// Returns false when the rename fails, and the caller shows that as a failed download.
			return tmp.renameTo(file);
		} catch (Exception e) {
			Log.e(TAG, "download " + fileUrl + ": " + e);
			// Removes the partial temporary file; if the failure came before the file was created,
			// delete just returns false.
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

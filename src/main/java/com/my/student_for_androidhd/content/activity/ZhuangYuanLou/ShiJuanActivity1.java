package com.my.student_for_androidhd.content.activity.ZhuangYuanLou;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.artifex.mupdf.IsShow;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.service.DataService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 状元楼的一套试卷：Extras html(试卷 pdf 地址)、answer(答案 pdf 地址，可为空)、shijuan_name、id。
 * pdf 下载到缓存目录后逐页画出来；“试卷”“答案”两个按钮切换；点页面显示/隐藏上下的栏(IsShow)。
 */
public class ShiJuanActivity1 extends BaseActivity implements View.OnClickListener, IsShow {

	private static final String TAG = "ShiJuanActivity1";
	private TextView tvShiJuanName;
	private RadioButton rbShiJuan;
	private RadioButton rbAnswer;
	private LinearLayout llShiJuanBar;
	private LinearLayout llPages;
	private TextView tvLoading;

	private String html;
	private String answer;
	private String shijuanName;
	private String id;
	/** 正在看的是答案 */
	private boolean showingAnswer = false;
	private boolean barShown = true;
	/** 每次切换加一，过时的下载结果不再显示 */
	private int loadSeq = 0;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_shi_juan1);
		setMimgTitle(R.drawable.title_zhuangyuanlou);
		Bundle bundle = getIntent().getExtras();
		html = bundle == null ? "" : bundle.getString("html", "");
		answer = bundle == null ? "" : bundle.getString("answer", "");
		shijuanName = bundle == null ? "" : bundle.getString("shijuan_name", "");
		id = bundle == null ? "" : bundle.getString("id", "");

		tvShiJuanName = (TextView) findViewById(R.id.tvShiJuanName);
		rbShiJuan = (RadioButton) findViewById(R.id.rbShiJuan);
		rbAnswer = (RadioButton) findViewById(R.id.rbAnswer);
		llShiJuanBar = (LinearLayout) findViewById(R.id.llShiJuanBar);
		llPages = (LinearLayout) findViewById(R.id.llPages);
		tvLoading = (TextView) findViewById(R.id.tvLoading);

		tvShiJuanName.setText(shijuanName);
		rbShiJuan.setOnClickListener(this);
		rbAnswer.setOnClickListener(this);
		llPages.setOnClickListener(this);
		rbShiJuan.setChecked(true);
		showPdf(html, "q");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbShiJuan:
			if (showingAnswer) {
				showingAnswer = false;
				showPdf(html, "q");
			}
			break;
		case R.id.rbAnswer:
			// 没有答案时留在试卷上
			if (answer == null || answer.length() == 0) {
				rbShiJuan.setChecked(true);
				showToast(getResources().getString(R.string.shijuan_no_answer));
			} else if (!showingAnswer) {
				showingAnswer = true;
				showPdf(answer, "a");
			}
			break;
		case R.id.llPages:
			isShowF(!barShown);
			break;
		default:
			break;
		}
	}

	/** 显示或隐藏标题栏和试卷/答案按钮栏 */
	@Override
	public void isShowF(Boolean isShow) {
		barShown = isShow;
		int visibility = isShow ? View.VISIBLE : View.GONE;
		mrlTitle.setVisibility(visibility);
		llShiJuanBar.setVisibility(visibility);
	}

	/** 下载(已下载过的用缓存)并画出一份 pdf；kind 是缓存文件名里区分试卷("q")和答案("a")的部分 */
	private void showPdf(final String url, final String kind) {
		final int seq = ++loadSeq;
		llPages.removeAllViews();
		tvLoading.setText(R.string.shijuan_loading);
		tvLoading.setVisibility(View.VISIBLE);
		final int width = getResources().getDisplayMetrics().widthPixels;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Bitmap> pages = null;
				try {
					File file = new File(getCacheDir(), "shijuan_" + id.replaceAll("[^0-9A-Za-z_]", "") + "_" + kind + ".pdf");
					if (!file.exists() || file.length() == 0) {
						download(url, file);
					}
					pages = render(file, width);
				} catch (Exception e) {
					Log.e(TAG, "pdf " + url + ": " + e);
				}
				final List<Bitmap> result = pages;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (seq != loadSeq || isFinishing()) {
							return;
						}
						if (result == null || result.size() == 0) {
							tvLoading.setText(R.string.shijuan_load_failed);
							return;
						}
						tvLoading.setVisibility(View.GONE);
						for (Bitmap page : result) {
							ImageView iv = new ImageView(ShiJuanActivity1.this);
							iv.setAdjustViewBounds(true);
							iv.setImageBitmap(page);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.bottomMargin = 10;
							llPages.addView(iv, lp);
						}
					}
				});
			}
		}).start();
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(DataService.address(url)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			File tmp = new File(file.getPath() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("rename " + tmp);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** 每页按屏宽画成一张白底图 */
	private List<Bitmap> render(File file, int width) throws Exception {
		List<Bitmap> pages = new ArrayList<Bitmap>();
		ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		PdfRenderer renderer = new PdfRenderer(fd);
		try {
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				pages.add(bitmap);
			}
		} finally {
			renderer.close();
			fd.close();
		}
		return pages;
	}
}

/*
 * Shows one picture in a zoomable WebView and saves it to the device through DownloadResources,
 * under a name taken from the address; the title bar can be hidden and the close button ends the
 * screen.
 */
package com.my.student_for_androidhd.content.activity.DangAnGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.util.DownloadResources;

/**
 * 显示一张图片(错题解析、预习资料、报告里的答案图片)，可以把它保存到本机。
 * Extras："html" 图片地址；"tag" 为 "notitle" 时不显示标题栏。
 */
public class DownloadPictureActivity extends BaseActivity implements View.OnClickListener {

	private WebView wb_picture;
	private Button btn_save_picture;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_download_picture);
		html = getIntent().getStringExtra("html");
		if ("notitle".equals(getIntent().getStringExtra("tag"))) {
			hideMrlTitle();
		} else {
			setMimgTitle(R.drawable.title_danganguan);
		}
		wb_picture = (WebView) findViewById(R.id.wb_picture);
		wb_picture.getSettings().setBuiltInZoomControls(true);
		wb_picture.getSettings().setSupportZoom(true);
		wb_picture.getSettings().setUseWideViewPort(true);
		// Wide viewport with overview mode fits the whole picture to the screen at first.
		wb_picture.getSettings().setLoadWithOverviewMode(true);
		btn_save_picture = (Button) findViewById(R.id.btn_save_picture);
		btn_save_picture.setOnClickListener(this);
		findViewById(R.id.btn_close_picture).setOnClickListener(this);
		// Without an address the save button is hidden, so pictureName is never called with null.
		if (html == null || "".equals(html)) {
			btn_save_picture.setVisibility(View.GONE);
			showToast("没有图片");
		} else {
			wb_picture.loadUrl(html);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_picture:
			new DownloadResources(this, pictureName(html), html).initFile();
			break;
		case R.id.btn_close_picture:
			finish();
			break;
		default:
			break;
		}
	}

	/** 地址最后一段作文件名(去掉参数)，例如 ".../a/b.png?x=1" 得 "b.png" */
	private static String pictureName(String url) {
		// An address ending in "/" leaves "" after the last slash and gets a "picture_" name with
		// the current milliseconds. "." and ".." are replaced as well, so the name cannot point at
		// a directory.
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if ("".equals(name) || ".".equals(name) || "..".equals(name)) {
			name = "picture_" + System.currentTimeMillis() + ".png";
		}
		return name;
	}
}

/*
 * Shows the image file named by the "image_paht" extra at full size, and reveals a delete button
 * only when the "tag" extra is "PPP". A click on the delete button passes the path to the static
 * iDeletePicture callback, which must be registered through initIDeletePicture first. Every
 * handled click finishes the activity. The bitmap is recycled in onDestroy.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.util.ImageUtil;

public class ZoomImageActivity extends Activity implements View.OnClickListener{
	
	private ImageView imgview;
	private Bitmap bitmap;
	/**
	 * Static, so it holds whichever callback was registered last, for every instance.
	 */
	public static IDeletePicture iDeletePicture;
	private String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoomimage);		
		
		imagePath = getIntent().getStringExtra("image_paht");
		String tag = getIntent().getStringExtra("tag");																																							
		Button button = (Button) findViewById(R.id.btn_del);
		if("PPP".equals(tag)){
			button.setVisibility(View.VISIBLE);
		}
		
		bitmap = ImageUtil.createActualBitmap(imagePath);
		imgview = (ImageView) findViewById(R.id.imgview);
		imgview.setImageBitmap(bitmap);
	}
	
	public static interface IDeletePicture{
		public void delPicture(String imagePath);
	}
	
	public static void initIDeletePicture(IDeletePicture mIDeletePicture){
		iDeletePicture = mIDeletePicture;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			iDeletePicture.delPicture(imagePath);
			break;

		}
		// Runs for any clicked view, not just the delete button.
		finish();
	}
	
	/**
	 * 图片销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}
}

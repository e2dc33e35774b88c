// Stand-in for the camera scanner screen of the ZXing Android client (com.google.zxing.client.android.CaptureActivity).
// A camera is a device: this screen decodes the QR picture handed to it instead, an image file given as the intent's
// data Uri (file:// or content://) or as the "path" extra, with the zxing core library, and returns the text as the
// "result" extra with RESULT_OK; a picture without a readable code gives RESULT_CANCELED. Started as the app starts it
// (MainActivity's 扫一扫, with neither), it reads the picture "in front of the camera": the file that the system property
// scanner.picture names.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

	private static final String TAG = "CaptureActivity";
	/** extra with the file path of the picture to decode, when no data Uri is given */
	public static final String EXTRA_PATH = "path";
	/** system property: the picture in front of the camera, for a start with no picture handed over */
	public static final String PICTURE_PROPERTY = "scanner.picture";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(getIntent());
		if (text != null) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private String decode(Intent intent) {
		Bitmap bitmap = null;
		try {
			Uri uri = intent.getData();
			String path = intent.getStringExtra(EXTRA_PATH);
			if (uri == null && path == null) {
				path = System.getProperty(PICTURE_PROPERTY);
			}
			InputStream in = null;
			if (uri != null) {
				in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
						: getContentResolver().openInputStream(uri);
			} else if (path != null) {
				in = new FileInputStream(path);
			}
			if (in != null) {
				try {
					byte[] bytes = in.readAllBytes();
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} finally {
					in.close();
				}
			}
			if (bitmap == null) {
				return null;
			}
			return decode(bitmap);
		} catch (Exception e) {
			Log.w(TAG, "no code in picture: " + e);
			return null;
		}
	}

	/** 图片里的二维码文字，没有时为 null */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}

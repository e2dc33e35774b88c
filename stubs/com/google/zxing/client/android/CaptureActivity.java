// Stand-in for the camera scanner screen of the ZXing Android client (com.google.zxing.client.android.CaptureActivity).
// A camera is a device: started as the app starts it (MainActivity's 扫一扫), this screen decodes the picture "in front
// of the camera", the image file that the system property scanner.picture names, with the zxing core library, and
// returns the text as the "result" extra with RESULT_OK; a picture without a readable code gives RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

	private static final String TAG = "CaptureActivity";
	/** system property: the picture in front of the camera */
	public static final String PICTURE_PROPERTY = "scanner.picture";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(System.getProperty(PICTURE_PROPERTY));
		if (text != null) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The text of the QR code in the picture file at path, null when there is none. */
	private static String decode(String path) {
		try {
			byte[] bytes = Files.readAllBytes(Paths.get(path));
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return bitmap == null ? null : decode(bitmap);
		} catch (Exception e) {
			Log.w(TAG, "no code in picture: " + e);
			return null;
		}
	}

	/** 图片里的二维码文字，没有时为 null */
	private static String decode(Bitmap bitmap) {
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

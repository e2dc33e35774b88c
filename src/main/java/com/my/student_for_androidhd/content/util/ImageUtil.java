/*
 * Loads local image files as size-limited bitmaps turned upright by their EXIF orientation, and
 * makes centre-cropped thumbnails. Both loaders go through decode, which first reads only the
 * image dimensions and picks a power-of-two sample size from the given side limit. It then decodes
 * the pixels and passes the bitmap to rotateByExif.
 */
package com.my.student_for_androidhd.content.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Log;

/**
 * 本地图片的读取和缩略图。文件不存在或无法解码时返回 null。
 */
public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/** createBitmap 读出的图片最长边不超过这个值 */
	private static final int PREVIEW_MAX_SIDE = 800;
	/** createActualBitmap 的上限，防止超大照片占满内存 */
	private static final int ACTUAL_MAX_SIDE = 2048;

	/** 读出缩小后的图片(最长边约 800 像素)，用于预览 */
	public static Bitmap createBitmap(String path) {
		return decode(path, PREVIEW_MAX_SIDE);
	}

	/** 按原尺寸读出图片(过大的照片才缩小)，用于查看大图 */
	public static Bitmap createActualBitmap(String path) {
		return decode(path, ACTUAL_MAX_SIDE);
	}

	/** 居中裁剪并缩放成 width x height 的缩略图 */
	public static Bitmap getThumbnail(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	private static Bitmap decode(String path, int maxSide) {
		if (path == null || path.length() == 0) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Doubles the sample until the longest side fits: 3000x4000 with limit 800 goes 4000,
			// 2000, 1000, 500, so sample 8 gives 375x500; with limit 2048, sample 2 gives
			// 1500x2000.
			while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
				sample *= 2;
			}
			// New options reset inJustDecodeBounds to false, so this pass decodes real pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			return rotateByExif(path, bitmap);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "decode " + path + ": " + e);
			return null;
		}
	}

	/** 按照片里记录的拍摄方向把图片转正 */
	private static Bitmap rotateByExif(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int degree = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are handled; mirrored orientations leave the bitmap
			// unchanged.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (Exception e) {
			return bitmap;
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

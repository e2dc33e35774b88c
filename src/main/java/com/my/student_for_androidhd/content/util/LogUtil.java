/*
 * Writes debug-level Logcat lines under one fixed tag and substitutes the text "null" for a null
 * message.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Log;

/**
 * 调试日志，统一用一个 tag，方便过滤。
 */
public class LogUtil {

	public static final String TAG = "student_hd";

	public static void print(String msg) {
		Log.d(TAG, msg == null ? "null" : msg);
	}
}

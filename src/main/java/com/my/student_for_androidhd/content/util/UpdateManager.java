/*
 * Reads this app's version name from the package manager. If the lookup fails, it logs the error
 * and returns an empty string.
 */
package com.my.student_for_androidhd.content.util;

import android.content.Context;
import android.util.Log;

/**
 * 版本信息。
 */
public class UpdateManager {

	/** 本应用的版本名(清单里的 versionName) */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("UpdateManager", "getVerName: " + e);
			return "";
		}
	}
}

/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; a null
 * context, a missing service or no active network all give false.
 */
package com.my.student_for_androidhd.content.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetUtil {

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有已连上的网络 */
	public static boolean isNetworking(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前连接是否是 WIFI(否则是流量或没有网络) */
	public static boolean isWIFI(Context context) {
		NetworkInfo info = activeInfo(context);
		// Requires both a connection and the WIFI type, so mobile data, Ethernet or a WIFI link
		// still connecting all return false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

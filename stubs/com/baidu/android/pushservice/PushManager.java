package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push SDK's PushManager: no push server can be had here, so startWork only
 * records that the app asked for push and with which key, and no message or channel ever arrives.
 */
public class PushManager {

	private static String apiKey;
	private static CustomPushNotificationBuilder builder;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder notificationBuilder) {
		builder = notificationBuilder;
	}

}

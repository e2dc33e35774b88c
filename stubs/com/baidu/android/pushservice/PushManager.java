package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Stand-in for the push SDK's PushManager: no push server can be had here, so startWork binds this
 * device locally (a user id made from the api key and the device's id, a channel id from the
 * device's id) and hands the bind result to the app's receiver declared in its manifest for
 * ACTION_RECEIVE (extras: method "onBind", userId, channelId). No message ever arrives.
 */
public class PushManager {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.RECEIVE";

	public static void startWork(Context context, int loginType, String key) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "onBind")
				.putExtra("userId", Long.toString((key + device).hashCode() & 0xffffffffL))
				.putExtra("channelId", Long.toString(String.valueOf(device).hashCode() & 0xffffffffL)));
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder notificationBuilder) {
	}

}

/*
 * Copies every extra of an incoming push broadcast into a string map and hands it, together with
 * the "method" extra as a tag, to a screen's updateContent. The screen that MainService returns
 * for the name LoginActivity is asked first, and MainActivity is only looked up when that is null;
 * with neither present the broadcast is dropped.
 */
package com.my.student_for_androidhd.content.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.my.student_for_androidhd.content.activity.LoginActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;

import java.util.HashMap;

/**
 * 推送回调：把推送 SDK 发来的绑定结果(onBind)和消息(onMessage)交给启动推送的界面的 updateContent。
 * 登录界面还在时交给它(绑定信息随登录发出)，否则交给主界面(它向服务器上报绑定)。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : intent.getExtras().keySet()) {
			// getStringExtra gives null for an extra that is not a String, so such keys end up
			// mapped to null.
			map.put(key, intent.getStringExtra(key));
		}
		String tag = intent.getStringExtra("method");
		Activity screen = MainService.getActivityByName("LoginActivity");
		if (screen != null) {
			((LoginActivity) screen).updateContent(context, map, tag);
		} else if ((screen = MainService.getActivityByName("MainActivity")) != null) {
			((MainActivity) screen).updateContent(context, map, tag);
		}
	}
}

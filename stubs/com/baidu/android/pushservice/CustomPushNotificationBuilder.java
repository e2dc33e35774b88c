package com.baidu.android.pushservice;

/**
 * Stand-in for the push SDK's notification style: with no push server no notification is ever
 * built from it, so nothing that the app sets is kept.
 */
public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawable) {
	}
}

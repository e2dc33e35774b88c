package com.baidu.android.pushservice;

/**
 * Stand-in for the push SDK's notification style: it keeps the layout ids and flags that the app
 * sets; with no push server no notification is ever built from it.
 */
public class CustomPushNotificationBuilder {

	private final int layoutId, iconId, titleId, textId;
	private int flags, defaults, statusbarIcon, layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}

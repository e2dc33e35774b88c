/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable: a share with content on a platform not removed is reported to the listener as done, any other as not done. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	/** Status code the SDK reports when a share could not be sent */
	public static final int ST_CODE_FAILED = 40000;
	/** Status code of a finished share */
	public static final int ST_CODE_SUCCESSED = 200;

	private final Config config = new Config();
	private String shareContent = "";
	private int lastStCode;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(Object media) {
	}

	/**
	 * No sharing service here: the stand-in accepts a share that has content to send on a platform
	 * the config did not remove, and reports it to the listener as done (200); any other share as
	 * not done (ST_CODE_FAILED). The SDK's own toast tells the outcome unless closeToast was called.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		boolean accepted = platform != null && !config.isRemoved(platform) && shareContent != null
				&& shareContent.length() > 0;
		int stCode = accepted ? ST_CODE_SUCCESSED : ST_CODE_FAILED;
		lastStCode = stCode;
		if (config.isToastOn() && context != null) {
			Toast.makeText(context, accepted ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (listener != null) {
			listener.onComplete(platform, stCode, new SocializeEntity());
		}
	}

	/** The status code that the last postShare reported to its listener (0 before any share). */
	public int getLastStCode() {
		return lastStCode;
	}

	public static class Config {
		private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
		private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
		private boolean toastOn = true;

		public void removePlatform(SHARE_MEDIA... platforms) {
			for (SHARE_MEDIA p : platforms) {
				removed.add(p);
			}
		}

		public boolean isRemoved(SHARE_MEDIA platform) {
			return removed.contains(platform);
		}

		public void setSsoHandler(UMSsoHandler handler) {
			ssoHandlers.put(handler.getRequestCode(), handler);
		}

		public UMSsoHandler getSsoHandler(int requestCode) {
			return ssoHandlers.get(requestCode);
		}

		public void closeToast() {
			toastOn = false;
		}

		public boolean isToastOn() {
			return toastOn;
		}
	}
}

/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable: a share with content on a platform not removed is reported to the listener as done, any other as not done. */
package com.umeng.socialize.media;

/** What a platform's share content holds; with no sharing service nothing of it is kept or sent. */
public class BaseShareContent {

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}

/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable: a share with content on a platform not removed is reported to the listener as done, any other as not done. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	private static int nextCode = 5650;
	private final int requestCode = nextCode++;

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
	}

	/** Nothing was authorised here, so there is nothing to hand back */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

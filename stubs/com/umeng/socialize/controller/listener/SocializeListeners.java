/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable: a share with content on a platform not removed is reported to the listener as done, any other as not done. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** stCode 200 is a finished share; anything else means it did not happen */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}

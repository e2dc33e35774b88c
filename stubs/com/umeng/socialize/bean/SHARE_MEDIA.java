/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable, so a share is reported to the listener as not done. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT
}

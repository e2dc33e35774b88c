/* Stand-in for the Umeng social share SDK (com.umeng.socialize): only the members the app calls. No sharing service is reachable: a share with content on a platform not removed is reported to the listener as done, any other as not done. */
package com.umeng.socialize.bean;

/** What was shared: the text and the media set on the service. */
public class SocializeEntity {
	private final String shareContent;
	private final Object shareMedia;

	public SocializeEntity(String shareContent, Object shareMedia) {
		this.shareContent = shareContent;
		this.shareMedia = shareMedia;
	}

	public String getShareContent() {
		return shareContent;
	}

	public Object getShareMedia() {
		return shareMedia;
	}
}

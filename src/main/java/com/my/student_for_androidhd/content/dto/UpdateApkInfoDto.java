/*
 * Download target for a new version: a URL and a must-update flag, both settable.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 要下载的新版本：安装包地址和是否必须更新。
 */
public class UpdateApkInfoDto {
	private String url;
	/**
	 * A boolean field, so it is false until set.
	 */
	private boolean mustUpdate;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
}

package com.my.student_for_androidhd.content.dto;

/**
 * 百度推送绑定的应答。
 */
public class BaiduPushDto {
	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

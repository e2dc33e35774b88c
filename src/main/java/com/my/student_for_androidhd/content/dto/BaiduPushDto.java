/*
 * Carries a single text flag, success, which can only be read through its getter.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 百度推送绑定的应答。
 */
public class BaiduPushDto {
	private String success;

	public String getSuccess() {
		return success;
	}
}

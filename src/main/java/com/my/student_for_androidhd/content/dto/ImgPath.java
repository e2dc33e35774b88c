/*
 * Two read-only text fields, state and data.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 图片上传的应答：状态和图片地址。
 */
public class ImgPath {
	private String state;
	private String data;

	public String getState() {
		return state;
	}

	public String getData() {
		return data;
	}
}

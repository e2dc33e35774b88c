/*
 * Has no accessors, so callers read the two public fields directly.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 推送开关设置的应答。
 */
public class PushOnDto {
	public String success;
	public String message;
}

/*
 * Only the unread total, as a string to be parsed before any numeric check.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 任务塔未读消息数。
 */
public class RenwutaMessageCountDto {
	private String zongshu;

	public String getZongshu() {
		return zongshu;
	}
}

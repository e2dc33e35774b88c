package com.my.student_for_androidhd.content.dto;

/**
 * 任务塔未读消息数。
 */
public class RenwutaMessageCountDto {
	public String success;
	public String message;
	private String zongshu;

	public String getZongshu() {
		return zongshu;
	}
}

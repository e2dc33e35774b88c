/*
 * Read-only rank row. rate is kept as text exactly as received.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 任务排名中的一名学生：昵称和成绩。
 */
public class RenWuRankItem {
	private String nick;
	private String rate;

	public String getNick() {
		return nick;
	}

	public String getRate() {
		return rate;
	}
}

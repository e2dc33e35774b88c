/*
 * Read-only ranking row. paiming and dengji are strings, so parse them before sorting numerically.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 排行中的一名学生：排名、姓名、等级。
 */
public class PaiMingItem {
	private String paiming;
	private String name;
	private String dengji;

	public String getPaiming() {
		return paiming;
	}

	public String getName() {
		return name;
	}

	public String getDengji() {
		return dengji;
	}
}

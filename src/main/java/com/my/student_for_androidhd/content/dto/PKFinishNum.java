/*
 * Both counts are strings and must be parsed before over is compared with all.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * PK 完成人数：总人数和已完成人数。
 */
public class PKFinishNum {
	public String success;
	private String all;
	private String over;

	public String getAll() {
		return all;
	}

	public String getOver() {
		return over;
	}
}

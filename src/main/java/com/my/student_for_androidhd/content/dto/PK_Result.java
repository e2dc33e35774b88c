/*
 * Keeps only the student id of one entry in a match result.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 比赛结果中的一名学生。
 */
public class PK_Result {
	private String student_id;

	public String getStudent_id() {
		return student_id;
	}
}

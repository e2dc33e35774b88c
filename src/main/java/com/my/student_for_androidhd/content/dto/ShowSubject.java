/*
 * Holds only the course id of one subject that has data.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 档案馆中有数据的一科。
 */
public class ShowSubject {
	private String courseid;

	public String getCourseid() {
		return courseid;
	}
}

/*
 * Read-only school entry; sid is an int and the name is a string.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 状元楼学校筛选中的一所学校。
 */
public class School {
	private int sid;
	private String sname;

	public int getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}
}

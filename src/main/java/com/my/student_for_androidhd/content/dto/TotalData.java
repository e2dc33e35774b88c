/*
 * Read-only list of subjects with data. success is text, and the list can be null.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 档案馆有数据的科目列表。
 */
public class TotalData {
	private String success;
	private List<ShowSubject> totalList;

	public String getSuccess() {
		return success;
	}

	public List<ShowSubject> getTotalList() {
		return totalList;
	}
}

/*
 * Per-subject statistics, all kept as strings.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 一科的诊断统计：科目名、诊断数、治疗数、答题数和正确率。
 */
public class SubjectReportData {
	private String name;
	private String totalZhenduanCount;
	private String totalZhiliaoCount;
	private String totalAnswerCount;
	/**
	 * rightRate is text as received and is not formatted or range-checked here.
	 */
	private String rightRate;

	public String getName() {
		return name;
	}

	public String getTotalZhenduanCount() {
		return totalZhenduanCount;
	}

	public String getTotalZhiliaoCount() {
		return totalZhiliaoCount;
	}

	public String getTotalAnswerCount() {
		return totalAnswerCount;
	}

	public String getRightRate() {
		return rightRate;
	}
}

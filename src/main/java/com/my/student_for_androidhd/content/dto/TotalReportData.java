/*
 * Overall statistics plus one entry per subject. Every count is a string and must be parsed before
 * any arithmetic.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 档案馆的总体统计和各科统计。
 */
public class TotalReportData {
	private String upGradeCount;
	private String totalZhenduanCount;
	private String findQuestionCount;
	private String successZhiliaoCount;
	private String zhinengTishengCount;
	/** 待提升的知识点数 */
	private String waitZhenduan;
	/**
	 * Returned as stored, so it may be null or shared with the caller.
	 */
	private List<SubjectReportData> subjectReportDataList;

	public String getUpGradeCount() {
		return upGradeCount;
	}

	public String getTotalZhenduanCount() {
		return totalZhenduanCount;
	}

	public String getFindQuestionCount() {
		return findQuestionCount;
	}

	public String getSuccessZhiliaoCount() {
		return successZhiliaoCount;
	}

	public String getZhinengTishengCount() {
		return zhinengTishengCount;
	}

	public String getWaitZhenduan() {
		return waitZhenduan;
	}

	public List<SubjectReportData> getSubjectReportDataList() {
		return subjectReportDataList;
	}
}

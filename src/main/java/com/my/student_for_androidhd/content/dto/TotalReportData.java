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
	private List<SubjectReportData> subjectReportDataList;

	public String getUpGradeCount() {
		return upGradeCount;
	}

	public void setUpGradeCount(String upGradeCount) {
		this.upGradeCount = upGradeCount;
	}

	public String getTotalZhenduanCount() {
		return totalZhenduanCount;
	}

	public void setTotalZhenduanCount(String totalZhenduanCount) {
		this.totalZhenduanCount = totalZhenduanCount;
	}

	public String getFindQuestionCount() {
		return findQuestionCount;
	}

	public void setFindQuestionCount(String findQuestionCount) {
		this.findQuestionCount = findQuestionCount;
	}

	public String getSuccessZhiliaoCount() {
		return successZhiliaoCount;
	}

	public void setSuccessZhiliaoCount(String successZhiliaoCount) {
		this.successZhiliaoCount = successZhiliaoCount;
	}

	public String getZhinengTishengCount() {
		return zhinengTishengCount;
	}

	public void setZhinengTishengCount(String zhinengTishengCount) {
		this.zhinengTishengCount = zhinengTishengCount;
	}

	public String getWaitZhenduan() {
		return waitZhenduan;
	}

	public void setWaitZhenduan(String waitZhenduan) {
		this.waitZhenduan = waitZhenduan;
	}

	public List<SubjectReportData> getSubjectReportDataList() {
		return subjectReportDataList;
	}

	public void setSubjectReportDataList(List<SubjectReportData> subjectReportDataList) {
		this.subjectReportDataList = subjectReportDataList;
	}
}

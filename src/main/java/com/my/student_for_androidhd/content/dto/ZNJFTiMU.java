package com.my.student_for_androidhd.content.dto;

/**
 * 智能教辅的一道题：题号、题型、难度、题目/答案/解析地址和标准答案。
 */
public class ZNJFTiMU {
	private String TMid;
	private String num_TiMu;
	private String qType;
	private String courseCode;
	private String gradeCode;
	private String difficultyCode;
	private String difficultyName;
	private String topicUrl;
	private String answerBiaozhunUrl;
	private String analysis1Url;
	private String answer;

	public String getTMid() {
		return TMid;
	}

	public void setTMid(String TMid) {
		this.TMid = TMid;
	}

	public String getNum_TiMu() {
		return num_TiMu;
	}

	public void setNum_TiMu(String num_TiMu) {
		this.num_TiMu = num_TiMu;
	}

	public String getqType() {
		return qType;
	}

	public void setqType(String qType) {
		this.qType = qType;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getDifficultyCode() {
		return difficultyCode;
	}

	public void setDifficultyCode(String difficultyCode) {
		this.difficultyCode = difficultyCode;
	}

	public String getDifficultyName() {
		return difficultyName;
	}

	public void setDifficultyName(String difficultyName) {
		this.difficultyName = difficultyName;
	}

	public String getTopicUrl() {
		return topicUrl;
	}

	public void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}

	public String getAnswerBiaozhunUrl() {
		return answerBiaozhunUrl;
	}

	public void setAnswerBiaozhunUrl(String answerBiaozhunUrl) {
		this.answerBiaozhunUrl = answerBiaozhunUrl;
	}

	public String getAnalysis1Url() {
		return analysis1Url;
	}

	public void setAnalysis1Url(String analysis1Url) {
		this.analysis1Url = analysis1Url;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}

/*
 * Read-only holder for one question of a scanned assignment. It has no setters, so
 * DataService.fill sets its private fields by reflection. Each field name must equal the JSON key
 * it takes, matched case by case, or the field stays null.
 */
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

	public String getNum_TiMu() {
		return num_TiMu;
	}

	public String getqType() {
		return qType;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public String getDifficultyCode() {
		return difficultyCode;
	}

	public String getDifficultyName() {
		return difficultyName;
	}

	public String getTopicUrl() {
		return topicUrl;
	}

	public String getAnswerBiaozhunUrl() {
		return answerBiaozhunUrl;
	}

	public String getAnalysis1Url() {
		return analysis1Url;
	}

	public String getAnswer() {
		return answer;
	}
}

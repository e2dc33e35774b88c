/*
 * Write-only answer record: all three fields have setters and none has a getter. Each call to the
 * static factory returns a fresh, empty instance.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 语文小题的作答记录(学生答案、得分、结果)，由 YuWenSubMap 按小题 id 保存。
 */
public class YuWenSub {
	/**
	 * All three values are strings, including score2.
	 */
	private String user_answer;
	private String score2;
	private String result;

	/** 新建一条空记录 */
	public static YuWenSub getYuWenSub() {
		return new YuWenSub();
	}

	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}

	public void setScore2(String score2) {
		this.score2 = score2;
	}

	public void setResult(String result) {
		this.result = result;
	}
}

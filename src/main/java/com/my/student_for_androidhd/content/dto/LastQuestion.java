/*
 * Record of the previous answer with four string fields. Every field has a setter, but only the
 * answer and the correctness flag can be read back here.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 上一题的作答记录：知识点、题目 id、答案、是否答对("1" 对)。
 */
public class LastQuestion {
	/**
	 * kid and lastQid have setters but no getters in this class.
	 */
	private String kid;
	private String lastQid;
	private String last_answer;
	private String last_true;

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setLastQid(String lastQid) {
		this.lastQid = lastQid;
	}

	public String getLast_answer() {
		return last_answer;
	}

	public void setLast_answer(String last_answer) {
		this.last_answer = last_answer;
	}

	public String getLast_true() {
		return last_true;
	}

	public void setLast_true(String last_true) {
		this.last_true = last_true;
	}
}

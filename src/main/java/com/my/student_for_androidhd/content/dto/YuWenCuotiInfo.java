/*
 * One Chinese wrong-answer sub-question, Serializable and read-only.
 */
package com.my.student_for_androidhd.content.dto;

import java.io.Serializable;

/**
 * 语文错题中的一道小题：题目、解析、标准答案和学生的答案。
 */
public class YuWenCuotiInfo implements Serializable {
	/**
	 * A fixed version id keeps stored instances readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String course_id;
	private String cuotiContent;
	private String cuotiAnalysic;
	/**
	 * The field and getter names are used as they stand.
	 */
	private String uotiAnalysic_biaozhu;
	private String answer;
	private String my_answer;

	public String getType() {
		return type;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getCuotiContent() {
		return cuotiContent;
	}

	public String getCuotiAnalysic() {
		return cuotiAnalysic;
	}

	public String getUotiAnalysic_biaozhu() {
		return uotiAnalysic_biaozhu;
	}

	public String getAnswer() {
		return answer;
	}

	public String getMy_answer() {
		return my_answer;
	}
}

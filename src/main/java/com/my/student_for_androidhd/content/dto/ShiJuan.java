/*
 * One exam paper. id and the two PDF sources are read-only, while name and type can be
 * overwritten.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 状元楼的一份试卷。
 */
public class ShiJuan {
	private String id;
	private String name;
	private String type;
	/**
	 * Both PDF sources are returned exactly as stored.
	 */
	private String exam_pdf_src;
	private String answer_pdf_src;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExam_pdf_src() {
		return exam_pdf_src;
	}

	public String getAnswer_pdf_src() {
		return answer_pdf_src;
	}
}

/*
 * Read-only holder for one drill question. All four fields are strings, including the blank count,
 * so answer_num has to be parsed before it is used as a number.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 练功房的一道题：知识点、题干网页、标准答案和空数。
 */
public class LianGongFangInfo {
	private String knowledge_id;
	private String topic_html;
	private String answer;
	private String answer_num;

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public String getTopic_html() {
		return topic_html;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_num() {
		return answer_num;
	}
}

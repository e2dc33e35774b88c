/*
 * A knowledge point under a section. All four fields can be set, but only value can be read back
 * here.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 节下的一个知识点(演武场目录)：id、标题、知识点 id 和时长。
 */
public class OrderData {
	/**
	 * value is the one field with a getter, so it is the only one callers can read from this
	 * class.
	 */
	private String value;
	private String title;
	private String knowledge_id;
	private String knowledge_time;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public void setKnowledge_time(String knowledge_time) {
		this.knowledge_time = knowledge_time;
	}
}

package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

/**
 * 教材目录中的一节：节 id、所属章、标题、类型、难度，以及节下的知识点列表。
 */
public class SectionData {
	private String value;
	private String type;
	private String parentid;
	private String diffi;
	private String title;
	private String knowledge_time;
	private String knowledge_id;
	private ArrayList<OrderData> orderDataList;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getDiffi() {
		return diffi;
	}

	public void setDiffi(String diffi) {
		this.diffi = diffi;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKnowledge_time() {
		return knowledge_time;
	}

	public void setKnowledge_time(String knowledge_time) {
		this.knowledge_time = knowledge_time;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public ArrayList<OrderData> getOrderDataList() {
		return orderDataList;
	}

	public void setOrderDataList(ArrayList<OrderData> orderDataList) {
		this.orderDataList = orderDataList;
	}
}

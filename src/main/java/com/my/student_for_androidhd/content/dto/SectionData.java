/*
 * One section of a textbook outline. Its id, parent chapter, title and difficulty can be set, type
 * and knowledge_id are read-only, and the knowledge-point list can be replaced as a whole.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

/**
 * 教材目录中的一节：节 id、所属章、标题、类型、难度，以及节下的知识点列表。
 */
public class SectionData {
	/**
	 * value is the section id, and parentid points to the chapter.
	 */
	private String value;
	private String type;
	private String parentid;
	private String diffi;
	private String title;
	private String knowledge_id;
	/**
	 * null until setOrderDataList is called or the field is filled some other way.
	 */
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

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public ArrayList<OrderData> getOrderDataList() {
		return orderDataList;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to it show up
	 * here.
	 */
	public void setOrderDataList(ArrayList<OrderData> orderDataList) {
		this.orderDataList = orderDataList;
	}
}

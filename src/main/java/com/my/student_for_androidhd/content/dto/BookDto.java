/*
 * One textbook, where every field is text. CeSpinnerAdapter uses bookID as the numeric item id and
 * bookName as the label. order has only a getter, while the other four fields also have setters.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 一本教材：书 id、书名、科目 id、教材版本和排序。
 */
public class BookDto {
	private String bookID;
	private String bookName;
	private String courseID;
	/** 教材版本 id */
	private String jiaocai_type;
	/** 排序值(文本) */
	private String order;

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getOrder() {
		return order;
	}
}

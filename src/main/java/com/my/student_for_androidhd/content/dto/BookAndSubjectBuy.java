/*
 * success and message are public fields with no accessors, while the book list, the purchased ids,
 * the two expiry values and the role info are private and read only through getters. The expiry
 * values are kept as text.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 学生已选教材和已购科目：书的列表、已购科目 id、到期日和用户角色信息。
 */
public class BookAndSubjectBuy {
	public String success;
	public String message;
	private List<BookDto> bookDtoList;
	/**
	 * Ids of purchased subjects, as strings.
	 */
	private List<String> buyedList;
	private String course_out_date;
	private String product_out_date;
	private String userRoleInfo;

	public List<BookDto> getBookDtoList() {
		return bookDtoList;
	}

	public List<String> getBuyedList() {
		return buyedList;
	}

	public String getCourse_out_date() {
		return course_out_date;
	}

	public String getProduct_out_date() {
		return product_out_date;
	}

	public String getUserRoleInfo() {
		return userRoleInfo;
	}
}

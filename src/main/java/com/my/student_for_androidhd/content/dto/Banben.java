/*
 * Plain holder with a getter and setter for each field. BanbenSpinnerAdapter shows name and parses
 * id into the spinner item id, so id should be numeric text.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 一个教材版本：版本 id、名称(取该版本第一本书的书名)和该版本的书。
 */
public class Banben {
	private String id;
	private String name;
	private List<BookDto> bookDtoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BookDto> getBookDtoList() {
		return bookDtoList;
	}

	public void setBookDtoList(List<BookDto> bookDtoList) {
		this.bookDtoList = bookDtoList;
	}
}

/*
 * Paged paper list. num and pagecount are ints that default to 0, and the list is returned as
 * stored.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 状元楼试卷列表：总套数、页数和试卷。
 */
public class ShiJuanAll {
	private int num;
	private int pagecount;
	private List<ShiJuan> list;

	public int getNum() {
		return num;
	}

	public int getPagecount() {
		return pagecount;
	}

	public List<ShiJuan> getList() {
		return list;
	}
}

/*
 * A null list is treated as empty, and the source list is kept by reference, so getOverList
 * reflects changes made to it before the call.
 */
package com.my.student_for_androidhd.content.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 把列表按每页 7 条分页，例如 16 条得到 7、7、2 三页。
 */
public class ListUtil<T> {

	public static final int PAGE_SIZE = 7;

	private final List<T> list;

	public ListUtil(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
	}

	/** 分好的页；空列表得到一页空列表 */
	public List<List<T>> getOverList() {
		List<List<T>> pages = new ArrayList<List<T>>();
		for (int start = 0; start < list.size(); start += PAGE_SIZE) {
			// Each page is a copy of its subList view, so later edits to the source do not change
			// pages already returned.
			pages.add(new ArrayList<T>(list.subList(start, Math.min(start + PAGE_SIZE, list.size()))));
		}
		if (pages.isEmpty()) {
			pages.add(new ArrayList<T>());
		}
		return pages;
	}
}

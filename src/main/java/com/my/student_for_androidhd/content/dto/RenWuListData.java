/*
 * One page of the task list. Counts are strings, and the list is returned as stored.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

/**
 * 任务列表一页：任务总数、已完成数和任务。
 */
public class RenWuListData {
	private String num;
	private String finishNum;
	/**
	 * null if nothing has set it, since there is no default list.
	 */
	private ArrayList<RenWuItemData> renwuList;

	public String getNum() {
		return num;
	}

	public String getFinishNum() {
		return finishNum;
	}

	public ArrayList<RenWuItemData> getRenwuList() {
		return renwuList;
	}
}

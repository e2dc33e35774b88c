/*
 * Read-only wrapper. success is text, and the list is returned as stored, so it can be null.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 抽奖记录的应答：成功标志和记录列表。
 */
public class RecordBean {
	private String success;
	private List<RecordItem> recordItemList;

	public String getSuccess() {
		return success;
	}

	public List<RecordItem> getRecordItemList() {
		return recordItemList;
	}
}

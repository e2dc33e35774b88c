/*
 * Read-only draw record. Because every field starts as an empty string, a getter returns ""
 * instead of null for any field nothing has set.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 一条抽奖记录：奖品名称、内容、抽奖时间(时间戳)和领取状态。
 */
public class RecordItem {
	// 补齐空行用的空记录也要能显示，所以默认是空串
	private String prizeName = "";
	private String prizeContent = "";
	private String lotteryDate = "";
	/**
	 * postStatus is kept as text and is not interpreted here.
	 */
	private String postStatus = "";

	public String getPrizeName() {
		return prizeName;
	}

	public String getPrizeContent() {
		return prizeContent;
	}

	public String getLotteryDate() {
		return lotteryDate;
	}

	public String getPostStatus() {
		return postStatus;
	}
}

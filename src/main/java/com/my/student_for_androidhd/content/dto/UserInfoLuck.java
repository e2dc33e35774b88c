/*
 * Reply to the draw-user lookup. success is private here and read through getSuccess.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 抽奖用户信息查询的应答。
 */
public class UserInfoLuck {
	private String success;
	/** 收货人、电话、地址(没填过时为空) */
	private String name;
	/**
	 * phone and address, like name, are returned unchanged.
	 */
	private String phone;
	private String address;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getSuccess() {
		return success;
	}
}

/*
 * Keeps the settlement reply as one raw string for the caller to interpret.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 比赛结算的应答。
 */
public class PkJieSuan {
	private String dataStr;

	public String getDataStr() {
		return dataStr;
	}
}

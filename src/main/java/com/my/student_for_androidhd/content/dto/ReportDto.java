/*
 * Shared reply type whose fields cover several endpoints. A given reply fills only some of them
 * and the rest keep their defaults, so callers read just the fields relevant to the request they
 * made. success and message are public, and the rest are read through getters.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 服务器的通用应答：成功标志、消息，以及报告地址、版本检查和消息数等字段。
 */
public class ReportDto {
	public String success;
	public String message;
	/**
	 * htmlurl and htmlurl_js are kept separately and returned unchanged.
	 */
	private String htmlurl;
	private String htmlurl_js;
	private String did;
	private String level;
	private String state;
	private String weiduCount;
	private String version_no;
	/**
	 * haslatest and isforce are ints, unlike the other fields, so they read as 0 when a reply does
	 * not set them.
	 */
	private int haslatest;
	private int isforce;
	private String comment;
	private String a_url;
	private String t1;
	private String t2;
	private String t5;
	private String t6;

	/**
	 * Each getter returns the field as stored; null means the reply did not set it.
	 */
	public String getHtmlurl() {
		return htmlurl;
	}

	public String getHtmlurl_js() {
		return htmlurl_js;
	}

	public String getDid() {
		return did;
	}

	public String getLevel() {
		return level;
	}

	public String getState() {
		return state;
	}

	public String getWeiduCount() {
		return weiduCount;
	}

	public String getVersion_no() {
		return version_no;
	}

	public int getHaslatest() {
		return haslatest;
	}

	public int getIsforce() {
		return isforce;
	}

	public String getComment() {
		return comment;
	}

	public String getA_url() {
		return a_url;
	}

	public String getT1() {
		return t1;
	}

	public String getT2() {
		return t2;
	}

	public String getT5() {
		return t5;
	}

	public String getT6() {
		return t6;
	}
}

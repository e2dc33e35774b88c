/*
 * Task package with public success and msg fields, a creation time and three question lists, all
 * read-only.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 任务包：例题、练习、强化三组题和创建时间。
 */
public class Renwu_package {
	public String success;
	public String msg;
	/** 毫秒时间戳(文本) */
	private String createTime;
	/**
	 * The three lists are returned as stored and stay null if nothing sets them.
	 */
	private List<Renwu_sos> list_liTi;
	private List<Renwu_sos> list_lianXi;
	private List<Renwu_sos> list_qiangHua;

	/**
	 * Returns the text as is; parse it with Long.parseLong before building a date.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public List<Renwu_sos> getList_liTi() {
		return list_liTi;
	}

	public List<Renwu_sos> getList_lianXi() {
		return list_lianXi;
	}

	public List<Renwu_sos> getList_qiangHua() {
		return list_qiangHua;
	}
}

/*
 * Task-status reply. The public success and message fields sit beside read-only report and ranking
 * data.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 任务状态的应答：状态码和报告地址。
 */
public class RenWuStatus {
	public String success;
	public String message;
	/**
	 * html is returned unchanged, and no URL checking is done here.
	 */
	private String html;
	/** 任务排名(任务 374)：我的名次和排名列表 */
	private String mingci;
	private List<RenWuRankItem> rankList;

	public String getHtml() {
		return html;
	}

	public String getMingci() {
		return mingci;
	}

	public List<RenWuRankItem> getRankList() {
		return rankList;
	}
}

/*
 * One question in a task package: its number, three HTML fragments, two answer forms and linked
 * videos, all read-only.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 任务包中的一道题：题号、题干、答案、解析和相关视频。
 */
public class Renwu_sos {
	private String num;
	private String html_topic;
	private String html_answer;
	private String html_jiexi;
	/**
	 * answer and answer_tiankong are separate fields, and neither is derived from the other here.
	 */
	private String answer;
	private String answer_tiankong;
	/**
	 * Returned as stored, so it may be null when the question has no videos set.
	 */
	private List<Video> list_video;

	public String getNum() {
		return num;
	}

	public String getHtml_topic() {
		return html_topic;
	}

	public String getHtml_answer() {
		return html_answer;
	}

	public String getHtml_jiexi() {
		return html_jiexi;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_tiankong() {
		return answer_tiankong;
	}

	public List<Video> getList_video() {
		return list_video;
	}
}

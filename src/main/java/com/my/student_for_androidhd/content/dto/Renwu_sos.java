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
	private String answer;
	private String answer_tiankong;
	private List<Video> list_video;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getHtml_topic() {
		return html_topic;
	}

	public void setHtml_topic(String html_topic) {
		this.html_topic = html_topic;
	}

	public String getHtml_answer() {
		return html_answer;
	}

	public void setHtml_answer(String html_answer) {
		this.html_answer = html_answer;
	}

	public String getHtml_jiexi() {
		return html_jiexi;
	}

	public void setHtml_jiexi(String html_jiexi) {
		this.html_jiexi = html_jiexi;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_tiankong() {
		return answer_tiankong;
	}

	public void setAnswer_tiankong(String answer_tiankong) {
		this.answer_tiankong = answer_tiankong;
	}

	public List<Video> getList_video() {
		return list_video;
	}

	public void setList_video(List<Video> list_video) {
		this.list_video = list_video;
	}
}

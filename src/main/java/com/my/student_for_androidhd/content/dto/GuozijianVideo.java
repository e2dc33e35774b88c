/*
 * Read-only video record. GuoZiJianVideoAdapter shows name as it is, YuWenVideoAdapter shows it
 * with a number, and englishsublist reuses EnglishSub for the video's sub-questions.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 国子监的一个视频：名称、CC 视频 id、所属节、类型和互动小题。
 */
public class GuozijianVideo {
	private String name;
	private String cc_id;
	private String cataid;
	private String videotype;
	private List<EnglishSub> englishsublist;

	public String getName() {
		return name;
	}

	public String getCc_id() {
		return cc_id;
	}

	public String getCataid() {
		return cataid;
	}

	public String getVideotype() {
		return videotype;
	}

	public List<EnglishSub> getEnglishsublist() {
		return englishsublist;
	}
}

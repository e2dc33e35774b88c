/*
 * A topic video's name and CC video id, both read-only.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 专题中的一个视频。
 */
public class SubjectVideo {
	private String name;
	private String ccid;

	public String getName() {
		return name;
	}

	public String getCcid() {
		return ccid;
	}
}

/*
 * A video's display name and CC id, both read-only.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 一个讲解视频：名称和 CC 视频 id。
 */
public class Video {
	private String name;
	private String cc_id;

	public String getName() {
		return name;
	}

	public String getCc_id() {
		return cc_id;
	}
}

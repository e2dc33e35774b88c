/*
 * Read-only pair of id and name; GuoZiJianAdapter shows the name.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 国子监目录中的一项。
 */
public class GuoZiJianlistitem {
	private String id;
	/** 章节名，目录列表上显示 */
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

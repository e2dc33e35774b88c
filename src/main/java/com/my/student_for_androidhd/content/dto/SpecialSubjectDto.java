/*
 * A topic name with its list of videos. Both are read-only, and the list is returned as stored.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 国子监专题及其视频。
 */
public class SpecialSubjectDto {
	/** 专题名，分组标题上显示 */
	private String name;
	/**
	 * null when no videos have been set.
	 */
	private List<SubjectVideo> subjectVideo;

	public List<SubjectVideo> getSubjectVideo() {
		return subjectVideo;
	}

	public String getName() {
		return name;
	}
}

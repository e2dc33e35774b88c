/*
 * Response holder with a text success flag and a list of KnowledgeDto questions, both read only
 * through getters.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 英语知识点题目的应答：成功标志和题目列表。
 */
public class EnZhiShi {
	private String success;
	private List<KnowledgeDto> list;

	public String getSuccess() {
		return success;
	}

	public List<KnowledgeDto> getList() {
		return list;
	}
}

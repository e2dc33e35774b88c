/*
 * Read-only match description. Every scalar field is a string, so time must be parsed before it
 * can be used for a countdown.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

/**
 * 演武场一场比赛：比赛 id、时长(分钟)、题目和对手。
 */
public class PK {
	private String success;
	private String message;
	private String pksai_id;
	private String time;
	/**
	 * Returned as stored, so it is null if nothing has set it, and changes made to the result show
	 * up here.
	 */
	private ArrayList<KnowledgeDto> knowledgeDtoArrayList;
	/**
	 * The single opponent of this match.
	 */
	private Student student;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getPksai_id() {
		return pksai_id;
	}

	public String getTime() {
		return time;
	}

	public ArrayList<KnowledgeDto> getKnowledgeDtoArrayList() {
		return knowledgeDtoArrayList;
	}

	public Student getStudent() {
		return student;
	}
}

/*
 * Room reply with public success and message fields and read-only room details. Match data and the
 * student list are nested objects that stay null until set.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 演武场房间：房间 id、教材章节、难度、房主，以及开赛后的比赛。
 */
public class Room {
	public String success;
	public String message;
	private String roomid;
	/**
	 * Id of the student who holds the room.
	 */
	private String student_id;
	private String bookid;
	private String courseid;
	/** 章 id */
	private String ctype;
	/** 节 id */
	private String cataID;
	/**
	 * Difficulty stays a string and is not range-checked here.
	 */
	private String diff;
	/**
	 * null until the match has been set on this room.
	 */
	private PK pk;
	/** 房间里的学生(任务 117) */
	private List<Student> studentList;

	public String getRoomid() {
		return roomid;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getBookid() {
		return bookid;
	}

	public String getCourseid() {
		return courseid;
	}

	public String getCtype() {
		return ctype;
	}

	public String getCataID() {
		return cataID;
	}

	public String getDiff() {
		return diff;
	}

	public PK getPk() {
		return pk;
	}

	public List<Student> getStudentList() {
		return studentList;
	}
}

/*
 * Read-only details of one opponent. Every field is a string returned exactly as stored.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 演武场对手的信息。
 */
public class Student {
	/** 房间里的学生(任务 117)用它分出对手 */
	private String student_id;
	private String student_name;
	private String schoolname;
	private String shanchang;
	/**
	 * pic is returned unchanged; nothing here loads or checks it.
	 */
	private String pic;
	/**
	 * rank stays text and must be parsed before numeric comparison.
	 */
	private String rank;
	/** "2" 表示对手不是真人 */
	private String isUser;

	public String getStudent_name() {
		return student_name;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getShanchang() {
		return shanchang;
	}

	public String getPic() {
		return pic;
	}

	public String getRank() {
		return rank;
	}

	public String getIsUser() {
		return isUser;
	}

	public String getStudent_id() {
		return student_id;
	}
}

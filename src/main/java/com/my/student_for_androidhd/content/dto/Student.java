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
	private String pic;
	private String rank;
	/** "2" 表示对手不是真人 */
	private String isUser;

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getShanchang() {
		return shanchang;
	}

	public void setShanchang(String shanchang) {
		this.shanchang = shanchang;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getIsUser() {
		return isUser;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}

	public String getStudent_id() {
		return student_id;
	}
}

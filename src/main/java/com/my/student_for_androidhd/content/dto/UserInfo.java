/*
 * Login and user-profile reply. success and message are public, and message also has a getter.
 * Every profile field is a read-only string returned exactly as received, including the balances,
 * experience, level and birthday, so any numeric or date use needs parsing first.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 登录和用户信息的应答。
 */
public class UserInfo {
	public String success;
	public String message;
	private String user_id;
	private String username;
	private String type;
	private String sid;
	private String xueduan;
	private String city;
	/**
	 * sound_effect and music are settings stored as text.
	 */
	private String sound_effect;
	private String music;
	private String student_name;
	private String stu_phone;
	private String qq;
	private String parent_phone;
	private String nick;
	private String level;
	/**
	 * fendoubi, zuanshi and jingyan are numbers carried as strings.
	 */
	private String fendoubi;
	private String zuanshi;
	private String jingyan;
	private String pic;
	private String pic_name;
	private String schoolname;
	private String sex;
	private String birthday;
	private String state;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getType() {
		return type;
	}

	public String getSid() {
		return sid;
	}

	public String getXueduan() {
		return xueduan;
	}

	public String getCity() {
		return city;
	}

	public String getSound_effect() {
		return sound_effect;
	}

	public String getMusic() {
		return music;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getStu_phone() {
		return stu_phone;
	}

	public String getQq() {
		return qq;
	}

	public String getParent_phone() {
		return parent_phone;
	}

	public String getNick() {
		return nick;
	}

	public String getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public String getFendoubi() {
		return fendoubi;
	}

	public String getZuanshi() {
		return zuanshi;
	}

	public String getJingyan() {
		return jingyan;
	}

	public String getPic() {
		return pic;
	}

	public String getPic_name() {
		return pic_name;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getState() {
		return state;
	}
}

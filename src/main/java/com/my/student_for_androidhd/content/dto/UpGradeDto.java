/*
 * One improvement or diagnosis record, with twenty read-only string fields covering the textbook,
 * chapter, section, task and report links. Nothing here parses or checks them, so ids and the
 * creation time have to be converted by the caller.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 提升/诊断记录中的一条：教材、章节、任务类型和报告地址等。
 */
public class UpGradeDto {
	private String id;
	private String bookid;
	private String bookname;
	private String courseid;
	private String zhangid;
	private String charptername;
	private String jieid;
	private String sectionname;
	private String kids;
	/**
	 * type and type2 are separate strings, and neither one is derived from the other.
	 */
	private String type;
	private String type2;
	private String created;
	/**
	 * url, url_zhshi and url_yingyong are three separate links, each returned unchanged.
	 */
	private String url;
	private String url_zhshi;
	private String url_yingyong;
	/**
	 * businessId and businessType travel together as a pair of strings.
	 */
	private String businessId;
	private String businessType;
	private String renwuName;
	private String renwuType;
	private String zhenduanType;

	public String getId() {
		return id;
	}

	public String getBookid() {
		return bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public String getCourseid() {
		return courseid;
	}

	public String getZhangid() {
		return zhangid;
	}

	public String getCharptername() {
		return charptername;
	}

	public String getJieid() {
		return jieid;
	}

	public String getSectionname() {
		return sectionname;
	}

	public String getKids() {
		return kids;
	}

	public String getType() {
		return type;
	}

	public String getType2() {
		return type2;
	}

	public String getCreated() {
		return created;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_zhshi() {
		return url_zhshi;
	}

	public String getUrl_yingyong() {
		return url_yingyong;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getRenwuName() {
		return renwuName;
	}

	public String getRenwuType() {
		return renwuType;
	}

	public String getZhenduanType() {
		return zhenduanType;
	}
}

/*
 * One preview item. Every field has a getter and a setter, so instances can be filled field by
 * field.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 预习资料中的一项：id、名称、地址、CC 视频 id 和类型标记。
 */
public class VideosYuXi {
	private String id;
	private String name;
	private String cdn_url;
	private String cc_id;
	/**
	 * flag is a plain string that this class does not interpret.
	 */
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCdn_url() {
		return cdn_url;
	}

	public void setCdn_url(String cdn_url) {
		this.cdn_url = cdn_url;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}

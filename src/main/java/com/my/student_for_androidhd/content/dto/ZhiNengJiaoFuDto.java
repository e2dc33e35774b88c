/*
 * Filled by DataService.get_znjf. Each list comes from the JSON array of the same name, with one
 * ZNJFTiMU per element taken from the List's type argument. success keeps any value as text, so
 * true becomes "true".
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 智能教辅一个目录(扫码得到的作业)的题目：讲解(JD)和练习(LX)各分客观题(KG)和主观题(ZG)。
 */
public class ZhiNengJiaoFuDto {
	private String success;
	private List<ZNJFTiMU> qListJDKG;
	private List<ZNJFTiMU> qListLXKG;
	private List<ZNJFTiMU> qListJDZG;
	private List<ZNJFTiMU> qListLXZG;

	public String getSuccess() {
		return success;
	}

	public List<ZNJFTiMU> getqListJDKG() {
		return qListJDKG;
	}

	public List<ZNJFTiMU> getqListLXKG() {
		return qListLXKG;
	}

	public List<ZNJFTiMU> getqListJDZG() {
		return qListJDZG;
	}

	public List<ZNJFTiMU> getqListLXZG() {
		return qListLXZG;
	}
}

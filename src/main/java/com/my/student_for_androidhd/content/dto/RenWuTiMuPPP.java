/*
 * Current question of a timed question sequence, made Serializable so the whole object can be
 * written out. message and state are public but also have getters. Only order and que_status can
 * be changed through setters, so a caller can advance the index or mark the question locally while
 * the other fields stay as received.
 */
package com.my.student_for_androidhd.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 任务塔拍拍拍(PPP)的当前题：题目、序号、总题数、剩余时间和状态。
 */
public class RenWuTiMuPPP implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	public String message;
	public String state;
	private String order;
	private String counts;
	private String is_last;
	private String que_status;
	private String course_status;
	private String surplus_time;
	/**
	 * Since this class is Serializable, knowledgeDto and every element of list_ppp_pk must be
	 * serializable too, or writing the object throws NotSerializableException.
	 */
	private KnowledgeDto knowledgeDto;
	private List<KnowledgeDto> list_ppp_pk;

	public String getMessage() {
		return message;
	}

	public String getState() {
		return state;
	}

	public String getOrder() {
		return order;
	}

	/**
	 * Only the local value changes; counts and is_last are not rechecked.
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	public String getCounts() {
		return counts;
	}

	public String getIs_last() {
		return is_last;
	}

	public String getQue_status() {
		return que_status;
	}

	public void setQue_status(String que_status) {
		this.que_status = que_status;
	}

	public String getCourse_status() {
		return course_status;
	}

	/**
	 * surplus_time is a string and must be parsed before any countdown.
	 */
	public String getSurplus_time() {
		return surplus_time;
	}

	public KnowledgeDto getKnowledgeDto() {
		return knowledgeDto;
	}

	public List<KnowledgeDto> getList_ppp_pk() {
		return list_ppp_pk;
	}
}

package com.my.student_for_androidhd.content.dto;

/**
 * 诊断报告“有效/无效”评价的应答。
 */
public class EffectInfo {
	public String success;
	public String message;
}

package com.my.student_for_androidhd.content.dto;

/**
 * 诊断报告“有效/无效”评价的应答(界面只看应答到了，不读内容)。
 */
public class EffectInfo {
}

package com.my.student_for_androidhd.content.adapter;

/**
 * 智能教辅题目列表的适配器：LiTiFragment 只声明了这个类型的字段(adapter_KG)，不建也不用它。
 */
public class ZNJFAdapter {
}

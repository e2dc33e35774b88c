package com.my.student_for_androidhd.content.util;

/**
 * 接收网络结果的界面：param[0] 是任务号，param[1] 是 DataService 解析出的结果。
 */
public interface QueryDateInterface {
	void refresh(Object... param);
}

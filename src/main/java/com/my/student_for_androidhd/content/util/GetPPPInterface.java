package com.my.student_for_androidhd.content.util;

/**
 * 任务塔列表点到"拍拍拍"任务(renwutype 7)时，由适配器交给界面去取题目。
 */
public interface GetPPPInterface {

	/** renwuid 是任务 id，position 是列表里被点的那一行 */
	void getPPPData(String renwuid, int position);
}

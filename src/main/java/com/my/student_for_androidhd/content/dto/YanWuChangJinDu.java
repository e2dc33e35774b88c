/*
 * Match progress held as ints, so each one reads 0 when unset.
 */
package com.my.student_for_androidhd.content.dto;

/**
 * 比赛进度：题目总数、对手已完成数，对手是否离开(1 离开)。
 */
public class YanWuChangJinDu {
	private int count;
	private int finish;
	private int duishou_leave;

	public int getCount() {
		return count;
	}

	public int getFinish() {
		return finish;
	}

	public int getDuishou_leave() {
		return duishou_leave;
	}
}

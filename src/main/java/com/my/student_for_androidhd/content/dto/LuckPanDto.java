/*
 * One type carries the rule-and-prize, winner-list and single-draw replies. Any field a given
 * reply does not set keeps its default: an empty list, -1 for prizeIndex, or null for the strings.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘的应答：活动规则和奖品(任务 389)、中奖滚动名单(任务 385)、一次抽奖的结果(任务 383)。
 * 转盘服务器的 success 是 "true"/"false"。
 */
public class LuckPanDto {
	/**
	 * success and message are public and have no getters, so callers read them directly and
	 * compare them as text.
	 */
	public String success;
	public String message;
	/** 活动规则 */
	private String rule;
	/** 每次抽奖要花的分豆币 */
	private String cost;
	/** 转盘上的奖品，按顺时针从指针处开始 */
	private List<Prize> prizeList = new ArrayList<Prize>();
	/** 最近的中奖人 */
	private List<Lucker> luckerList = new ArrayList<Lucker>();
	/** 抽中的奖品在 prizeList 里的位置 */
	private int prizeIndex = -1;
	/**
	 * Name of the prize won, kept apart from the prize list, so it can be read even when that list
	 * is empty.
	 */
	private String prizeName;

	public String getRule() {
		return rule;
	}

	public String getCost() {
		return cost;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object.
	 */
	public List<Prize> getPrizeList() {
		return prizeList;
	}

	public List<Lucker> getLuckerList() {
		return luckerList;
	}

	/**
	 * Check for the default -1 before indexing getPrizeList(), or get() throws
	 * IndexOutOfBoundsException.
	 */
	public int getPrizeIndex() {
		return prizeIndex;
	}

	public String getPrizeName() {
		return prizeName;
	}

	/**
	 * Static nested class, so instances need no outer LuckPanDto.
	 */
	public static class Prize {
		private String prizeName;

		public String getPrizeName() {
			return prizeName;
		}
	}

	/**
	 * One row of the scrolling winner list: a nickname and the name of the prize won.
	 */
	public static class Lucker {
		private String nick;
		private String prizeName;

		public String getNick() {
			return nick;
		}

		public String getPrizeName() {
			return prizeName;
		}
	}
}

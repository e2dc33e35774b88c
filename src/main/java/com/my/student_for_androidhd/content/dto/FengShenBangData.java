/*
 * Ranking data: the student's level and rank as text, plus a list of PaiMingItem rows. All three
 * fields are read only through getters.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

/**
 * 封神榜：我的等级、排名和排行列表。
 */
public class FengShenBangData {
	private String myLevel;
	private String mypaiming;
	private ArrayList<PaiMingItem> paiMingItemArrayList;

	public String getMyLevel() {
		return myLevel;
	}

	public String getMypaiming() {
		return mypaiming;
	}

	public ArrayList<PaiMingItem> getPaiMingItemArrayList() {
		return paiMingItemArrayList;
	}
}

/*
 * Holds the list of drill items from one fetch and hands that same list back through its only
 * getter.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.List;

/**
 * 练功房一次取回的题目，每道题的信息在 lianGongFangInfos 中。
 */
public class KnowledgeDtos {
	private List<LianGongFangInfo> lianGongFangInfos;

	public List<LianGongFangInfo> getLianGongFangInfos() {
		return lianGongFangInfos;
	}
}

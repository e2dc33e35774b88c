/*
 * Holds each question's answer, score and result in a static map keyed by question id, shared
 * across the process.
 */
package com.my.student_for_androidhd.content.util;

import com.my.student_for_androidhd.content.dto.YuWenSub;

import java.util.HashMap;
import java.util.Map;

public class YuWenSubMap {

	private static Map<String,YuWenSub> yuWenSubMap = new HashMap<String, YuWenSub>();
	
	//保存题目答案到Map中
	public static void setYuWenSubMap(String subid,String user_answer,String score2,String result){
		YuWenSub yuWenSub = YuWenSub.getYuWenSub();
		yuWenSub.setUser_answer(user_answer);
		yuWenSub.setScore2(score2);
		yuWenSub.setResult(result);
		yuWenSubMap.put(subid, yuWenSub);
	}
	
	//从map中读取题目答案
	public static YuWenSub getYuWenSubMap(String subid){
		// A question id not yet stored gets a default entry with an empty answer and "0" score and
		// result, so the method does not return null.
		if("".equals(yuWenSubMap.get(subid)) || yuWenSubMap.get(subid) == null){
			setYuWenSubMap(subid,"", "0", "0");
		}
		return yuWenSubMap.get(subid);
	}
	
	//空实现，Map中的内容保持不变
	public static void clearYuWenSubMap(){
	}
	
}

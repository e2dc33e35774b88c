/*
 * Returns the current local time as text, creating a new SimpleDateFormat on each call so that
 * calls from different threads share no formatter state.
 */
package com.my.student_for_androidhd.content.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的文字，例如 "2016-03-08 14:05:09"；substring(11) 得到 "14:05:09"。
 */
public class TimeRender {

	public static String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date());
	}
}

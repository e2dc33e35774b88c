/*
 * Formats a millisecond duration as zero-padded clock text, leaving out the hour field when it is
 * zero.
 */
package com.my.student_for_androidhd.content.util;

import java.util.Locale;

/**
 * 时间显示。
 */
public class ParamsUtil {

	/**
	 * 毫秒数转成 "分:秒"，例如 65000 得到 "01:05"；一小时以上为 "时:分:秒"。负数按 0 显示。
	 */
	public static String millsecondsToStr(long millseconds) {
		long seconds = Math.max(0, millseconds) / 1000;
		long hour = seconds / 3600;
		// Example: 3725000 ms gives 3725 s, so hour 1, minute (3725 % 3600) / 60 = 2, second 5,
		// and the result is "01:02:05".
		long minute = (seconds % 3600) / 60;
		long second = seconds % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}
}

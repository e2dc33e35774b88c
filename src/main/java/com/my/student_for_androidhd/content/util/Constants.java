package com.my.student_for_androidhd.content.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存目录和几个全局开关。
 */
public class Constants {

	/** 档案馆报告列表的模式：1 诊断报告，2 升学辅导 */
	public static int DANGANGUAN_REPORT_TAG = 1;

	/** 本地缓存根目录(以分隔符结尾) */
	public static final String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "student_for_androidhd" + File.separator + "cache" + File.separator;

	/** 练功房章节缓存文件名前缀，后面拼科目代码 */
	public static final String LIANGONGFANG_CHARPTERS = "liangongfang_charpters_";

	/** 主界面为 true，进入任务塔后为 false */
	public static boolean RIGHTANSWER = true;

	/** 正在下载升级包时为 true，此时不再检查更新 */
	public static boolean UPDATEING = false;

	/** 日期选择用：1 到 30 日 */
	public static final String[] days30 = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };
}

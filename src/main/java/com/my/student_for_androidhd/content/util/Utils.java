package com.my.student_for_androidhd.content.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 杂项工具：网络地址、前台界面、点击防抖、输入校验、答案校验和本地保存答案。
 */
public class Utils {

	private static final String TAG = "Utils";

	/** 百度推送的日志文本，启动推送前从本地读出 */
	public static String logStringCache = "";

	/** 两次点击的最小间隔(毫秒) */
	private static final long FAST_CLICK_INTERVAL = 500;
	/** 上一次有效点击的时间，-1 表示还没有点击过 */
	private static long lastClickTime = -1;

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
	private static final Pattern CHOICE = Pattern.compile("^[A-Z0-9]+$");

	/** 本机 IPv4 地址(不含回环地址)，取不到时为 "" */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "getLocalIpAddress: " + e);
		}
		return "";
	}

	/** 本机 MAC 地址：先问 WifiManager，取不到再看网卡，都没有时为 "" */
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null && info.getMacAddress() != null
						&& !"02:00:00:00:00:00".equals(info.getMacAddress())) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "getLocalMacAddress: " + e);
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format(Locale.US, "%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Log.w(TAG, "getLocalMacAddress: " + e);
		}
		return "";
	}

	/** 读出保存的推送日志文本 */
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/** AndroidManifest 里 application 的 meta-data 值，没有时为 "" */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return "";
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null && metaData.get(metaKey) != null) {
				return String.valueOf(metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "getMetaValue: " + e);
		}
		return "";
	}

	/**
	 * 前台 Activity 的类名(不带包名)，可交给 MainService.getActivityByName。
	 * 系统不给任务列表时，返回 context 自己的类名。
	 */
	public static String getTopActivity(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
				String name = tasks.get(0).topActivity.getClassName();
				return name.substring(name.lastIndexOf('.') + 1);
			}
		} catch (Exception e) {
			Log.w(TAG, "getTopActivity: " + e);
		}
		return context instanceof Activity ? context.getClass().getSimpleName() : "";
	}

	/** context 是否就是前台的 Activity */
	public static boolean isTopActivy(Context context) {
		return context.getClass().getSimpleName().equals(getTopActivity(context));
	}

	/** 语文汇学馆行为记录附带的数据 */
	public static JSONObject getYuwenXingweiJO(String did) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("did", did == null ? "" : did);
			jo.put("courseID", "07");
			jo.put("bookID", Const.HUIYIGUAN_BOOKID);
			jo.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
			jo.put("jieID", Const.HUIYIGUAN_SECTION_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/** 是否有可用的网络连接 */
	public static boolean hasInternet(Context context) {
		return NetUtil.isNetworking(context);
	}

	/** 距上一次点击不到 500 毫秒时返回 true(这次点击应忽略) */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		long delta = now - lastClickTime;
		if (lastClickTime >= 0 && delta > 0 && delta < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** 按各段数字比较点分的版本号(1.10 比 1.9 新)：a 较旧时小于 0，相同时为 0 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** 11 位手机号 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** 5 到 12 位、不以 0 开头的 QQ 号 */
	public static boolean isQq(String qq) {
		return qq != null && QQ.matcher(qq.trim()).matches();
	}

	/**
	 * 校验并整理要提交的答案。返回整理后的答案(去掉首尾空白和控制字符；单选、判断题转成大写，
	 * 只能是字母或数字)，答案为空或不合格式时返回 ""。
	 */
	public static String isTrueAnswer(String questionType, String answer) {
		if (answer == null) {
			return "";
		}
		String a = answer.replaceAll("[\\u0000-\\u0008\\u000b\\u000c\\u000e-\\u001f\\u007f]", "").trim();
		if (a.length() == 0) {
			return "";
		}
		if (Const.QUESTION_TYPE_STRING_SINGLE.equals(questionType)
				|| Const.QUESTION_TYPE_STRING_JUDGE.equals(questionType)) {
			a = a.toUpperCase(Locale.US);
			if (!CHOICE.matcher(a).matches()) {
				return "";
			}
		}
		return a;
	}

	/** 保存文件的目录：外部存储的应用目录，没有时用内部目录 */
	private static File infoDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			dir = context.getFilesDir();
		}
		return dir;
	}

	/**
	 * 把 map 以 JSON 保存到文件 name。overwrite 为 false 时并入文件里原有的内容
	 * (同名的键以 map 为准)。
	 */
	public static void writeInfo(Context context, String name, Map<String, ?> map, boolean overwrite) {
		JSONObject jo = new JSONObject();
		try {
			if (!overwrite) {
				Object old = readInfo(context, name);
				if (old instanceof Map) {
					for (Object o : ((Map<?, ?>) old).entrySet()) {
						Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
						jo.put(String.valueOf(e.getKey()), e.getValue());
					}
				}
			}
			if (map != null) {
				for (Map.Entry<String, ?> e : map.entrySet()) {
					jo.put(e.getKey(), JSONObject.wrap(e.getValue()));
				}
			}
		} catch (JSONException e) {
			Log.w(TAG, "writeInfo: " + e);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(infoDir(context), name));
			out.write(jo.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			Log.w(TAG, "writeInfo: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 读出 writeInfo 保存的内容，得到 HashMap&lt;String, Object&gt;(值是 String、数字、
	 * JSONArray 或 JSONObject)；文件不存在或损坏时得到空的 HashMap。
	 */
	public static Object readInfo(Context context, String name) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		File file = new File(infoDir(context), name);
		if (!file.exists()) {
			return map;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			JSONObject jo = new JSONObject(bos.toString("UTF-8"));
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jo.get(key));
			}
		} catch (Exception e) {
			Log.w(TAG, "readInfo: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return map;
	}
}

/*
 * Sends each request as an HTTP POST and turns the JSON reply into objects. The static task
 * methods pair a relative path with a result class: call posts the task's parameters to API plus
 * that path, then parse (one object), listOf (the "list" array) or items (a bare array or one
 * under a key) builds the result by reflection through fill and value. The instance methods,
 * reached through the lazily created singleton, only parse reply text that is fetched elsewhere.
 * Every URL passes through address, so setting the app.server property before a request redirects
 * it without touching the paths.
 */
package com.my.student_for_androidhd.content.service;

import android.util.Log;

import com.my.student_for_androidhd.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 和服务器打交道的一层：把请求参数 POST 到接口地址，再把返回的 JSON 按字段名填进 dto。
 * 静态方法由 MainService.doTask 按任务号调用；实例方法由 UrlUtil.getJsonResult 调用。
 */
public class DataService {

	private static final String TAG = "DataService";
	/** 接口的根地址 */
	public static final String API = "http://api.study-app.example/app_dev01/v2/";
	/**
	 * 服务器设置：系统属性 app.server (如 http://127.0.0.1:8080) 设了时，它替换每个地址的协议和主机，
	 * 路径不变。没设时用代码里的地址。
	 */
	public static final String SERVER_PROPERTY = "app.server";

	/**
	 * Created on the first getInstance call; the synchronized method keeps two threads from each
	 * creating an instance.
	 */
	private static DataService instance;

	public static synchronized DataService getInstance() {
		if (instance == null) {
			instance = new DataService();
		}
		return instance;
	}

	/** 按服务器设置换掉地址的协议和主机 */
	public static String address(String url) {
		// Read on every request, so a changed property takes effect from the next call on.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
	}

	/** 把参数以表单 POST 到 url，返回应答正文；有值是图片文件时以 multipart/form-data 发送(见 multipart) */
	public static String post(String url, Map<String, ?> params) throws Exception {
		// nanoTime gives each request its own boundary, making it unlikely to occur inside the
		// text values or image bytes.
		String boundary = "----picture" + System.nanoTime();
		// Built first: a non-null result means at least one value named an image file, and then
		// these bytes are sent and the url-encoded body built below is not.
		byte[] parts = multipart(params, boundary);
		StringBuilder body = new StringBuilder();
		// With null params nothing is appended, so an empty form body is posted.
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are percent-encoded as UTF-8; a null value is sent as the text
				// null, and a List value as its toString text.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		// The rewrite happens only here, so API and the url argument keep the host written in the
		// code.
		HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
		try {
			// Fifteen seconds to connect and thirty to wait for data; running past either throws
			// out of post to the task's caller.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Multipart is chosen only when a value named an image file; otherwise the form is
			// url-encoded with an explicit UTF-8 charset.
			conn.setRequestProperty("Content-Type", parts != null ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(parts != null ? parts : body.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200 ends the request with an IOException naming the code and the url
			// as passed in, before address rewrote it, and the reply body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// The whole reply is buffered before decoding, so a multi-byte UTF-8 character split
			// across two reads still decodes correctly.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return buf.toString("UTF-8");
		} finally {
			// Runs after success and after every exception, so a failed request does not keep its
			// connection.
			conn.disconnect();
		}
	}

	/**
	 * multipart/form-data 的正文：每个参数一段；值是本机图片文件的绝对路径(照片答案)时发文件的内容，
	 * 值是这样的路径的列表时每个文件一段，段名都是参数名。没有值是图片文件时是 null。
	 */
	private static byte[] multipart(Map<String, ?> params, String boundary) throws Exception {
		// Null params fall back to the plain form body in post.
		if (params == null) {
			return null;
		}
		// Becomes true once any parameter resolves to image files; while it stays false the bytes
		// built here are discarded.
		boolean picture = false;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			List<File> files = pictures(e.getValue());
			picture |= files != null;
			// A parameter with files yields one part per file, all under the same name, so a list
			// of three photos becomes three parts; any other value becomes one text part.
			for (Object v : files != null ? files : java.util.Collections.singletonList(e.getValue())) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
				if (v instanceof File) {
					// The part's Content-Type comes from the file extension alone; pictures
					// already required it to start with image/, so a.png is sent as image/png.
					body.write((head + "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: "
							+ URLConnection.guessContentTypeFromName(((File) v).getName()) + "\r\n\r\n").getBytes("UTF-8"));
					// Each file is copied whole into memory, so the request size grows with the
					// photos' sizes.
					InputStream in = new FileInputStream((File) v);
					byte[] b = new byte[8192];
					int n;
					while ((n = in.read(b)) > 0) {
						body.write(b, 0, n);
					}
					in.close();
				} else {
					// Text parts carry String.valueOf of the value, so null becomes the text null
					// and a list that is not all images becomes its toString text.
					body.write((head + "\r\n\r\n" + v).getBytes("UTF-8"));
				}
				// Every part, file or text, ends with CRLF before the next boundary line.
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing boundary carries the two extra dashes that end a multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return picture ? body.toByteArray() : null;
	}

	/** 值是本机图片文件的绝对路径或这样的路径的(非空)列表时是这些文件，否则 null */
	private static List<File> pictures(Object value) {
		List<File> files = new ArrayList<File>();
		// A single value is treated as a one-element list, so one path and a list of paths go
		// through the same check.
		for (Object v : value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value)) {
			File file = new File(String.valueOf(v));
			// One element that is relative, missing, a directory or not an image by its extension
			// rejects the whole value; a null element becomes the relative path null and rejects
			// it too.
			if (!file.isAbsolute() || !file.isFile()
					|| !String.valueOf(URLConnection.guessContentTypeFromName(file.getName())).startsWith("image/")) {
				return null;
			}
			files.add(file);
		}
		// An empty list has no files, so it is sent as text rather than as an empty multipart.
		return files.isEmpty() ? null : files;
	}

	/**
	 * Network and HTTP failures throw from post to the caller, while a reply that cannot be read
	 * as the dto only makes parse return null.
	 */
	private static <T> T call(Task task, String path, Class<T> cls) throws Exception {
		return parse(post(API + path, task.getTaskParam()), cls);
	}

	/**
	 * 把 JSON 对象按字段名填进 cls 的新对象：字符串字段收任何值(对象和数组收其文本)，
	 * 数字和布尔字段收对应的值，List 字段收数组(元素是字符串或 dto)，dto 字段收对象。
	 */
	public static <T> T parse(String json, Class<T> cls) {
		// Any failure, from malformed JSON to a field value that cannot be converted, is logged
		// and turns the whole result into null rather than a partly filled object.
		try {
			return fill(new JSONObject(json), cls);
		} catch (Exception e) {
			Log.e(TAG, "parse " + cls.getSimpleName() + ": " + e);
			return null;
		}
	}

	private static <T> T fill(JSONObject json, Class<T> cls) throws Exception {
		// newInstance needs an accessible no-argument constructor; otherwise the exception reaches
		// parse or listOf, which return null.
		T obj = cls.newInstance();
		// Fields of every superclass up to Object are filled as well, so a dto can take fields
		// from a base dto.
		for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static fields, keys absent from the JSON and JSON null leave the field at its
				// default, so a missing key gives null for a String and 0 for an int.
				if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName()) || json.isNull(f.getName())) {
					continue;
				}
				// Needed because the dto fields are private, as in ZNJFTiMU.
				f.setAccessible(true);
				// Both the field's class and its generic type are passed, because a List field
				// gets its element class only from the generic type.
				f.set(obj, value(json.get(f.getName()), f.getType(), f.getGenericType()));
			}
		}
		return obj;
	}

	private static Object value(Object v, Class<?> type, Type generic) throws Exception {
		// Any JSON value becomes its text: the number 5 gives "5", true gives "true", and an
		// object or array gives its JSON text.
		if (type == String.class) {
			return String.valueOf(v);
		} else if (type == int.class || type == Integer.class) {
			// Numbers are narrowed with intValue, so 3.9 gives 3; a string such as " 42 " is
			// trimmed and parsed to 42, and text that is not a number throws, which makes parse
			// return null.
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
		} else if (type == long.class || type == Long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
		} else if (type == double.class || type == Double.class) {
			// A string such as "2.5" parses to 2.5; an empty string throws NumberFormatException.
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
		} else if (type == float.class || type == Float.class) {
			return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString().trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// A JSON boolean is kept as it is; otherwise only the text 1 or true counts as true,
			// so "yes", 0 and "TRUE" all give false.
			return v instanceof Boolean ? v : Boolean.valueOf("1".equals(v.toString()) || "true".equals(v.toString()));
		} else if (List.class.isAssignableFrom(type)) {
			// A raw List has no type argument and gets String items.
			Type item = generic instanceof ParameterizedType
					? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
			// A type argument that is not a plain class, such as List<List<X>>, is read as String,
			// so each inner array is kept as its JSON text.
			Class<?> itemClass = item instanceof Class ? (Class<?>) item : String.class;
			List<Object> list = new ArrayList<Object>();
			// A List field whose JSON value is not an array throws ClassCastException here, which
			// parse turns into null.
			JSONArray array = (JSONArray) v;
			for (int i = 0; i < array.length(); i++) {
				// Each element goes back through value, so a List<ZNJFTiMU> field builds one
				// object per array element through fill.
				list.add(value(array.get(i), itemClass, item));
			}
			return list;
		} else if (v instanceof JSONObject) {
			// A field of any other type that receives a JSON object is built recursively with
			// fill, using the field's declared class.
			return fill((JSONObject) v, type);
		}
		// Other values are set unchanged; if the field's type cannot hold them, Field.set throws
		// and the whole parse fails.
		return v;
	}

	/** 档案馆和章节的列表：应答的 list 是 cls 的数组，结果是 ArrayList；应答读不了或没有 list 时是 null */
	private static <T> ArrayList<T> listOf(String json, Class<T> cls) {
		try {
			// getJSONArray throws when list is missing or not an array, and the catch below turns
			// that into null.
			JSONArray array = new JSONObject(json).getJSONArray("list");
			ArrayList<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				// One element that is not an object or cannot be filled fails the whole list, not
				// just that entry.
				list.add(fill(array.getJSONObject(i), cls));
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "list " + cls.getSimpleName() + ": " + e);
			return null;
		}
	}

	/** 应答本身是 cls 的数组，或数组放在 key 里(没有 key 时是空列表)；结果是 ArrayList */
	private static <T> ArrayList<T> items(String json, String key, Class<T> cls) throws Exception {
		json = json.trim();
		// A reply starting with [ is the array itself; otherwise optJSONArray gives null for a
		// missing key, which leaves the result empty.
		JSONArray array = json.startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray(key);
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each element is written back to text and parsed on its own, so an element whose
			// fields cannot be converted becomes a null entry while the others remain; an element
			// that is not an object still throws.
			list.add(parse(array.getJSONObject(i).toString(), cls));
		}
		return list;
	}

	/** 任务 384：是否填过收货信息 */
	public static Object SearchUserInfo(String json) {
		// Static like the task methods, but given reply text instead of a Task.
		return parse(json, com.my.student_for_androidhd.content.dto.UserInfoLuck.class);
	}

	// ---------------- MainService.doTask 的接口：任务参数 POST 到各自的地址 ----------------

	public static Object register(Task task) throws Exception {
		// The task methods differ only in path, result class and helper; the helper decides what a
		// bad reply gives: call and listOf return null, while items and getCourseData throw to the
		// caller.
		return call(task, "comm/register.php", UserInfo.class);
	}

	public static Object login(Task task) throws Exception {
		return call(task, "user/login.php", UserInfo.class);
	}

	public static Object comm_getbooks(Task task) throws Exception {
		return call(task, "comm/getbooks.php", ReportDto.class);
	}

	/** 任务 6：首页显示的个人信息(昵称、等级、分豆币、慧学星、头像) */
	public static Object gerenxinxi_getgerenxinxi(Task task) throws Exception {
		return call(task, "gerenxinxi/getgerenxinxi.php", UserInfo.class);
	}

	public static Object xitongshezhi_getstudentinfobyid(Task task) throws Exception {
		return call(task, "xitongshezhi/getstudentinfobyid.php", UserInfo.class);
	}

	public static Object xitongshezhi_modifypasswordinfo(Task task) throws Exception {
		return call(task, "xitongshezhi/modifypasswordinfo.php", UserInfo.class);
	}

	public static Object yiguan_startexam1(Task task) throws Exception {
		return call(task, "yiguan/startexam1.php", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object yiguan_sendexerciseresultlist(Task task) throws Exception {
		return call(task, "yiguan/sendexerciseresultlist.php", ReportDto.class);
	}

	public static Object yiguan_setstuchapters(Task task) throws Exception {
		return call(task, "yiguan/setstuchapters.php", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object yiguan_getreport1(Task task) throws Exception {
		return call(task, "yiguan/getreport1.php", ReportDto.class);
	}

	public static Object dangan_zhiliaolist(Task task) throws Exception {
		// listOf needs a list key, so a reply without one gives null rather than an empty list.
		return listOf(post(API + "dangan/zhiliaolist.php", task.getTaskParam()), com.my.student_for_androidhd.content.dto.UpGradeDto.class);
	}

	public static Object yiguan_startexam2(Task task) throws Exception {
		return call(task, "yiguan/startexam2.php", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object yiguan_startexamen(Task task) throws Exception {
		return call(task, "yiguan/startexamen.php", ReportDto.class);
	}

	public static Object dangan_infolist_new(Task task) throws Exception {
		return call(task, "dangan/infolist_new.php", com.my.student_for_androidhd.content.dto.TotalReportData.class);
	}

	public static Object yiguan_treatment_zhiliao(Task task) throws Exception {
		// 任务 19：提分方案里一道题的治疗内容(UpGradeContentActivity)
		return call(task, "yiguan/treatment_zhiliao.php", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object tiaozhan_getkidvideos(Task task) throws Exception {
		return call(task, "tiaozhan/getkidvideos.php", com.my.student_for_androidhd.content.dto.Video.class);
	}

	public static Object yiguan_getreport2(Task task) throws Exception {
		return call(task, "yiguan/getreport2.php", ReportDto.class);
	}

	public static Object yiguan_getreport3(Task task) throws Exception {
		return call(task, "yiguan/getreport3.php", ReportDto.class);
	}

	public static Object yiguan_ygcheck(Task task) throws Exception {
		return call(task, "yiguan/ygcheck.php", ReportDto.class);
	}

	public static Object yiguan_setlasttrue2(Task task) throws Exception {
		return call(task, "yiguan/setlasttrue2.php", ReportDto.class);
	}

	public static Object jiaocai(Task task) throws Exception {
		// 书的列表包在应答的 bookDtoList 里；JiaoCaiActivity 要的是列表本身
		BookAndSubjectBuy books = call(task, "comm/jiaocai.php", BookAndSubjectBuy.class);
		// A reply that parse rejects gives null here instead of throwing on the getter.
		return books == null ? null : books.getBookDtoList();
	}

	public static Object xingwei_zhishidian_zhiliao(Task task) throws Exception {
		return call(task, "xingwei/zhishidian_zhiliao.php", ReportDto.class);
	}

	public static Object jiazhangduan_getstudent(Task task) throws Exception {
		return call(task, "jiazhangduan/getstudent.php", ReportDto.class);
	}

	public static Object messages_messagesendtopar(Task task) throws Exception {
		return call(task, "messages/messagesendtopar.php", ReportDto.class);
	}

	public static Object yiguan_treatment_qianghua(Task task) throws Exception {
		// 任务 33：强化题在应答的 list 里，QianghuaQuestionActivity 要的是 List<KnowledgeDto>
		return questions(call(task, "yiguan/treatment_qianghua.php", com.my.student_for_androidhd.content.dto.EnZhiShi.class));
	}

	public static Object yiguan_setlasttrue3(Task task) throws Exception {
		return call(task, "yiguan/setlasttrue3.php", ReportDto.class);
	}

	public static Object comm_getq(Task task) throws Exception {
		// 任务 35 和 266：题目在应答的 list 里，界面要的是 List<KnowledgeDto>
		return questions(call(task, "comm/getq.php", com.my.student_for_androidhd.content.dto.EnZhiShi.class));
	}

	public static Object getmessagedata(Task task) throws Exception {
		return call(task, "comm/getmessagedata.php", com.my.student_for_androidhd.content.dto.MessageDto.class);
	}

	public static Object changemessagestatus(Task task) throws Exception {
		return call(task, "comm/changemessagestatus.php", ReportDto.class);
	}

	public static Object messages_delmsg(Task task) throws Exception {
		return call(task, "messages/delmsg.php", ReportDto.class);
	}

	public static Object user_savebanben(Task task) throws Exception {
		return call(task, "user/savebanben.php", UserInfo.class);
	}

	public static Object xitongshezhi_savestudentpersoninfo(Task task) throws Exception {
		return call(task, "xitongshezhi/savestudentpersoninfo.php", UserInfo.class);
	}

	public static Object dangan_danganguan(Task task) throws Exception {
		// Same listOf rule: a reply without list gives null.
		return listOf(post(API + "dangan/danganguan.php", task.getTaskParam()), com.my.student_for_androidhd.content.dto.Cuoti.class);
	}

	/**
	 * 任务 42(MainActivity)和 366(SettingActivity)：已选教材、已购科目、到期日和用户权限。
	 * userRoleInfo 是权限的 JSON 数组文本，交给 BaseActivity.saveUserRoleData。
	 */
	public static Object comm_getuserinfo(Task task) throws Exception {
		return call(task, "comm/getuserinfo.php", BookAndSubjectBuy.class);
	}

	public static Object messages_updatenews(Task task) throws Exception {
		return call(task, "messages/updatenews.php", ReportDto.class);
	}

	public static Object users_checkmac(Task task) throws Exception {
		return call(task, "users/checkmac.php", UserInfo.class);
	}

	public static Object user_userpower(Task task) throws Exception {
		return call(task, "user/userpower.php", ReportDto.class);
	}

	public static Object renwuta_renwu_list(Task task) throws Exception {
		return call(task, "renwuta/renwu_list.php", com.my.student_for_androidhd.content.dto.RenWuListData.class);
	}

	public static Object comm_getmingshibooks(Task task) throws Exception {
		// items takes the array under data, or the reply itself when it is a bare array; malformed
		// JSON throws to the caller instead of giving null.
		return items(post(API + "comm/getmingshibooks.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.BookDto.class);
	}

	public static Object mingshi_getchapters(Task task) throws Exception {
		return items(post(API + "mingshi/getchapters.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.GuoZiJianlistitem.class);
	}

	/** 任务 56：任务塔数学知识点任务的下一道题(RenWuTaZhishidianActivity) */
	public static Object yiguan_startexamrewu1(Task task) throws Exception {
		return call(task, "yiguan/startexamrewu1.php", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object yiguan_startexamrewuen(Task task) throws Exception {
		return call(task, "yiguan/startexamrewuen.php", ReportDto.class);
	}

	public static Object xitong_updateapp(Task task) throws Exception {
		return call(task, "xitong/updateapp.php", ReportDto.class);
	}

	/** 任务 65：任务塔的新任务数(zongshu)，首页任务塔按钮上的角标 */
	public static Object renwuta_messagecount(Task task) throws Exception {
		return call(task, "renwuta/messagecount.php", com.my.student_for_androidhd.content.dto.RenwutaMessageCountDto.class);
	}

	public static Object mingshi_videolist(Task task) throws Exception {
		return items(post(API + "mingshi/videolist.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.GuozijianVideo.class);
	}

	public static Object mingshi_getchaptersen(Task task) throws Exception {
		return items(post(API + "mingshi/getchaptersen.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.GuoZiJianlistitem.class);
	}

	public static Object xitong_userlogout_app(Task task) throws Exception {
		return call(task, "xitong/userlogout_app.php", UserInfo.class);
	}

	public static Object baidupush(Task task) throws Exception {
		return call(task, "comm/baidupush.php", com.my.student_for_androidhd.content.dto.BaiduPushDto.class);
	}

	public static Object guozijian_yiguan_getchapters2(Task task) throws Exception {
		return call(task, "guozijian/yiguan_getchapters2.php", ReportDto.class);
	}

	public static Object xitong_pushon(Task task) throws Exception {
		return call(task, "xitong/pushon.php", com.my.student_for_androidhd.content.dto.PushOnDto.class);
	}

	public static Object fengshenbang_fengshenbangnew3(Task task) throws Exception {
		return call(task, "fengshenbang/fengshenbangnew3.php", com.my.student_for_androidhd.content.dto.FengShenBangData.class);
	}

	public static Object zhuangyuanlou_schoollist(Task task) throws Exception {
		return items(post(API + "zhuangyuanlou/schoollist.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.School.class);
	}

	public static Object zhuangyuanlou_shijuanlist(Task task) throws Exception {
		return call(task, "zhuangyuanlou/shijuanlist.php", com.my.student_for_androidhd.content.dto.ShiJuanAll.class);
	}

	/** 练功房的题目：应答的 list 是题目数组，结果是 ArrayList<KnowledgeDto> */
	public static Object liangongfang_startexam1(Task task) throws Exception {
		// Here the array sits under list rather than data; a reply without list gives an empty
		// list.
		return items(post(API + "liangongfang/startexam1.php", task.getTaskParam()), "list", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object liangongfang_startexamen(Task task) throws Exception {
		return items(post(API + "liangongfang/startexamen.php", task.getTaskParam()), "list", com.my.student_for_androidhd.content.dto.KnowledgeDto.class);
	}

	public static Object liangongfang_endechallenge(Task task) throws Exception {
		return call(task, "liangongfang/endechallenge.php", ReportDto.class);
	}

	public static Object liangongfang_english_send_exercise_result_list(Task task) throws Exception {
		return call(task, "liangongfang/english_send_exercise_result_list.php", ReportDto.class);
	}

	public static Object pk_createroom(Task task) throws Exception {
		return call(task, "pk/createroom.php", com.my.student_for_androidhd.content.dto.Room.class);
	}

	public static Object pk_joinroom(Task task) throws Exception {
		return call(task, "pk/joinroom.php", com.my.student_for_androidhd.content.dto.Room.class);
	}

	public static Object pk_lisstu(Task task) throws Exception {
		return call(task, "pk/lisstu.php", ReportDto.class);
	}

	public static Object pk_roomliststu(Task task) throws Exception {
		return call(task, "pk/roomliststu.php", com.my.student_for_androidhd.content.dto.Room.class);
	}

	public static Object stumsg_sendmsg(Task task) throws Exception {
		return call(task, "stumsg/sendmsg.php", ReportDto.class);
	}

	public static Object stumsg_receivemsg(Task task) throws Exception {
		return call(task, "stumsg/receivemsg.php", ReportDto.class);
	}

	public static Object pk_killroomstu(Task task) throws Exception {
		return call(task, "pk/killroomstu.php", ReportDto.class);
	}

	public static Object sendexerciseresultlist(Task task) throws Exception {
		return call(task, "comm/sendexerciseresultlist.php", ReportDto.class);
	}

	public static Object pk_endroompk(Task task) throws Exception {
		return call(task, "pk/endroompk.php", ReportDto.class);
	}

	/** 任务 137：房间的排名，名次顺序的学生在应答的 list 里；结果是 ArrayList<PK_Result> */
	public static Object pk_resultroompk(Task task) throws Exception {
		return items(post(API + "pk/resultroompk.php", task.getTaskParam()), "list", com.my.student_for_androidhd.content.dto.PK_Result.class);
	}

	public static Object pk_p2records(Task task) throws Exception {
		return call(task, "pk/p2records.php", ReportDto.class);
	}

	public static Object pk_jinduroom(Task task) throws Exception {
		return call(task, "pk/jinduroom.php", com.my.student_for_androidhd.content.dto.YanWuChangJinDu.class);
	}

	public static Object pk_getroomstatus(Task task) throws Exception {
		return call(task, "pk/getroomstatus.php", ReportDto.class);
	}

	public static Object jingjichang_skillclick(Task task) throws Exception {
		return call(task, "jingjichang/skillclick.php", ReportDto.class);
	}

	public static Object pk_overpkuser(Task task) throws Exception {
		return call(task, "pk/overpkuser.php", ReportDto.class);
	}

	public static Object pk_exitroom(Task task) throws Exception {
		return call(task, "pk/exitroom.php", ReportDto.class);
	}

	public static Object lianggongfang_zhishidianxiangjie_getkidvideos(Task task) throws Exception {
		return items(post(API + "lianggongfang/zhishidianxiangjie_getkidvideos.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.Video.class);
	}

	public static Object jingjichang_pksaiendexam(Task task) throws Exception {
		return call(task, "jingjichang/pksaiendexam.php", ReportDto.class);
	}

	public static Object pk_adminfinish(Task task) throws Exception {
		return call(task, "pk/adminfinish.php", ReportDto.class);
	}

	public static Object liangongfang_english_endExam(Task task) throws Exception {
		return call(task, "liangongfang/english_endExam.php", ReportDto.class);
	}

	public static Object liangongfang_english_insert_records(Task task) throws Exception {
		return call(task, "liangongfang/english_insert_records.php", ReportDto.class);
	}

	public static Object liangongfang_lk_endExam(Task task) throws Exception {
		return call(task, "liangongfang/lk_endExam.php", ReportDto.class);
	}

	public static Object liangongfang_lk_insert_records(Task task) throws Exception {
		return call(task, "liangongfang/lk_insert_records.php", ReportDto.class);
	}

	public static Object liangongfang_lk_send_exercise_result_list(Task task) throws Exception {
		return call(task, "liangongfang/lk_send_exercise_result_list.php", ReportDto.class);
	}

	/** 任务 251：保存真实姓名、电话、QQ 和家长电话(UserInfoActivity) */
	public static Object getUserRealInfo(Task task) throws Exception {
		return call(task, "comm/getUserRealInfo.php", UserInfo.class);
	}

	public static Object getZhenDuanEffectInfo(Task task) throws Exception {
		return call(task, "comm/getZhenDuanEffectInfo.php", com.my.student_for_androidhd.content.dto.EffectInfo.class);
	}

	public static Object getYiGuan_StartZhiLiao(Task task) throws Exception {
		return call(task, "getYiGuan/StartZhiLiao.php", ReportDto.class);
	}

	public static Object yiguan_tuiti(Task task) throws Exception {
		return call(task, "yiguan/tuiti.php", ReportDto.class);
	}

	public static Object checkGetJiangLi(Task task) throws Exception {
		return call(task, "comm/checkGetJiangLi.php", ReportDto.class);
	}

	public static Object dangan_cuotiben(Task task) throws Exception {
		// Same listOf rule: a reply without list gives null.
		return listOf(post(API + "dangan/cuotiben.php", task.getTaskParam()), com.my.student_for_androidhd.content.dto.Cuoti.class);
	}

	public static Object dangan_cuotiSubject(Task task) throws Exception {
		return call(task, "dangan/cuotiSubject.php", com.my.student_for_androidhd.content.dto.Cuoti.class);
	}

	public static Object dangan_cuotiInfo(Task task) throws Exception {
		return call(task, "dangan/cuotiInfo.php", com.my.student_for_androidhd.content.dto.CuotiInfo.class);
	}

	public static Object dangan_search(Task task) throws Exception {
		return call(task, "dangan/search.php", ReportDto.class);
	}

	public static Object pk_setStatusStu(Task task) throws Exception {
		return call(task, "pk/setStatusStu.php", ReportDto.class);
	}

	public static Object pk_checkPkStart(Task task) throws Exception {
		return call(task, "pk/checkPkStart.php", ReportDto.class);
	}

	public static Object pk_check_jiesuan(Task task) throws Exception {
		return call(task, "pk/check_jiesuan.php", com.my.student_for_androidhd.content.dto.PkJieSuan.class);
	}

	/** 任务 308：任务塔英语任务的题目，界面要的是 List<KnowledgeDto> */
	public static Object renwuta_startexamrewuen(Task task) throws Exception {
		return questions(call(task, "renwuta/startexamrewuen.php", com.my.student_for_androidhd.content.dto.EnZhiShi.class));
	}

	public static Object yuwen_startexam(Task task) throws Exception {
		// 任务 312：语文诊断的题目在应答的 list 里，YuWenStartExamActivity 要的是 List<KnowledgeDto>
		return questions(call(task, "yuwen/startexam.php", com.my.student_for_androidhd.content.dto.EnZhiShi.class));
	}

	/** 应答里的题目列表；没有 list 时是空列表，解析不了时是 null */
	private static Object questions(com.my.student_for_androidhd.content.dto.EnZhiShi answer) {
		if (answer == null) {
			return null;
		}
		return answer.getList() == null ? new ArrayList<com.my.student_for_androidhd.content.dto.KnowledgeDto>() : answer.getList();
	}

	public static Object dangan_zhenduanReport(Task task) throws Exception {
		// Same listOf rule: a reply without list gives null.
		return listOf(post(API + "dangan/zhenduanReport.php", task.getTaskParam()), com.my.student_for_androidhd.content.dto.UpGradeDto.class);
	}

	public static Object comm_getspecialvideolist(Task task) throws Exception {
		return items(post(API + "comm/getspecialvideolist.php", task.getTaskParam()), "data", com.my.student_for_androidhd.content.dto.SpecialSubjectDto.class);
	}

	public static Object checkAuthCode(Task task) throws Exception {
		return call(task, "comm/checkAuthCode.php", ReportDto.class);
	}

	public static Object getAuthCode(Task task) throws Exception {
		return call(task, "comm/getAuthCode.php", ReportDto.class);
	}

	public static Object changepassword(Task task) throws Exception {
		return call(task, "comm/changepassword.php", ReportDto.class);
	}

	public static Object checkBinding(Task task) throws Exception {
		return call(task, "comm/checkBinding.php", ReportDto.class);
	}

	public static Object checkUserName(Task task) throws Exception {
		return call(task, "comm/checkUserName.php", ReportDto.class);
	}

	public static Object changepassword_getId(Task task) throws Exception {
		return call(task, "changepassword/getId.php", UserInfo.class);
	}

	/** 任务 367：有任务的学科号(应答的 list)，任务塔左边的学科按钮；没有 list 时是空列表 */
	public static Object getCourseData(Task task) throws Exception {
		// A reply that is not a JSON object throws JSONException to the caller; no dto is built,
		// only plain strings.
		JSONArray array = new JSONObject(post(API + "comm/getCourseData.php", task.getTaskParam())).optJSONArray("list");
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Array order is kept, so the buttons follow the order in the reply.
			list.add(array.getString(i));
		}
		return list;
	}

	// ---------------- UrlUtil.getJsonResult 的解析 ----------------

	public Object xitong_updateapp_new(String json) {
		// The instance methods do not throw: parse and listOf log and return null, and the two
		// that use items catch its exceptions themselves.
		return parse(json, ReportDto.class);
	}

	public Object yiguan_setjiangli(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_getchapters_zhishi_new(String json) {
		// 章节列表在 "list" 数组里，每项一个章(含 sectionDataList)
		return listOf(json, com.my.student_for_androidhd.content.dto.CharpterData.class);
	}

	public Object yiguan_getchapters_kaodian_new(String json) {
		// 章节列表在 "list" 数组里，每项一个章(含 sectionDataList)
		return listOf(json, com.my.student_for_androidhd.content.dto.CharpterData.class);
	}

	public Object pk_getchapters(String json) {
		// 任务 85：章节列表在 public/getChapter.php 应答的 "list" 数组里，结果是 ArrayList<CharpterData>
		return listOf(json, com.my.student_for_androidhd.content.dto.CharpterData.class);
	}

	public Object lianGongFangGetChapters(String json) {
		// 应答是章数组(或放在 list 里)，结果是 ArrayList<CharpterData>
		try {
			// A failure here gives null, while mingshi_videolist_cn below gives an empty list for
			// the same kind of failure.
			return items(json, "list", com.my.student_for_androidhd.content.dto.CharpterData.class);
		} catch (Exception e) {
			Log.e(TAG, "lianGongFangGetChapters: " + e);
			return null;
		}
	}

	public Object tiaozhan_getkidvideos_new(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getTuiti_TiSheng(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_xuebazhuanshu(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_tifenmiji(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getYiGuan_SendExerciseResultList(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getYiGuan_ZhiNengTiJiao(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getZhiNeng_ZhiLiao(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getYuYanZhiShiZhenDuan(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.EnZhiShi.class);
	}

	public Object yiguan_sendENexerciseresultlist(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getShiFouKeYong(String json) {
		return parse(json, ReportDto.class);
	}

	public Object pk_startroom(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.Room.class);
	}

	public Object pk_suiji(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.PK.class);
	}

	public Object yiguan_yuyanyingyong(String json) {
		return parse(json, ReportDto.class);
	}

	public Object dangan_taskSubject(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.TotalData.class);
	}

	public Object dangan_cuoTiSubject(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.TotalData.class);
	}

	public Object huiyiguan_jiexi(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_getzhiliaohtml(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_yingyongreport(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yuwen_getReport(String json) {
		return parse(json, ReportDto.class);
	}

	public Object yiguan_endexamrenwuen_new(String json) {
		return parse(json, ReportDto.class);
	}

	public Object getResult1(String json) {
		return parse(json, ReportDto.class);
	}

	public Object dangan_TaskReportList(String json) {
		return listOf(json, com.my.student_for_androidhd.content.dto.UpGradeDto.class);
	}

	public Object dangan_TaskReportURl(String json) {
		return parse(json, ReportDto.class);
	}

	public Object mingshi_videolist_cn(String json) {
		// 应答是语文视频数组(或放在 data 里)，结果是 ArrayList<GuozijianVideo>；解析不了时是空列表
		try {
			return items(json, "data", com.my.student_for_androidhd.content.dto.GuozijianVideo.class);
		} catch (Exception e) {
			Log.e(TAG, "mingshi_videolist_cn: " + e);
			// Callers get an empty list on a bad reply, so they cannot tell it apart from a reply
			// with no videos.
			return new ArrayList<com.my.student_for_androidhd.content.dto.GuozijianVideo>();
		}
	}

	public Object package_detail(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.Renwu_package.class);
	}

	public Object renwuta_startexam_ppp(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RenWuTiMuPPP.class);
	}

	public Object renwuta_sendexerciseresultlist_ppp(String json) {
		return parse(json, ReportDto.class);
	}

	public Object renwu_gettaskreport_ppp(String json) {
		return parse(json, ReportDto.class);
	}

	public Object activationSubject(String json) {
		return parse(json, UserInfo.class);
	}

	public Object getImgPath(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.ImgPath.class);
	}

	public Object getFinishNum(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.PKFinishNum.class);
	}

	public Object getPkRenWu(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RenWuTiMuPPP.class);
	}

	public Object getPKReport(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RenWuStatus.class);
	}

	public Object checkRenWuStatus(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RenWuStatus.class);
	}

	public Object getRenWuRank(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RenWuStatus.class);
	}

	public Object startLottery(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.LuckPanDto.class);
	}

	public Object getWinningRecord(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.RecordBean.class);
	}

	public Object getListOfLucker(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.LuckPanDto.class);
	}

	public Object updateMoney(String json) {
		return parse(json, UserInfo.class);
	}

	public Object checkValidata(String json) {
		return parse(json, UserInfo.class);
	}

	public Object sendAddress(String json) {
		ReportDto dto = parse(json, ReportDto.class);
		// null means the reply could not be parsed; otherwise the caller gets the success text as
		// sent, such as "true" for a JSON true.
		return dto == null ? null : dto.success;// 收货地址上传：只看 success 是否为 "true"
	}

	public Object checkActivityRule(String json) {
		return parse(json, com.my.student_for_androidhd.content.dto.LuckPanDto.class);
	}

	public Object get_znjf(String json) {
		// The four question lists are built from their List<ZNJFTiMU> element type, so each entry
		// is a ZNJFTiMU filled field by field from the key of the same name.
		return parse(json, com.my.student_for_androidhd.content.dto.ZhiNengJiaoFuDto.class);
	}
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in addresses for the main screen: the user's books, bought subjects and user-role info
 * (task 42 and 366), the lottery wheel (the turntable server and the fendoubi deduction) and the
 * users' message lists. Data under the seed's "main_screen" key.
 */
public class MainScreenRoutes {

	/** The lottery's chance; a test may put one of its own. */
	public static java.util.Random chance = new java.util.Random();

	/** A user's photo: a plain square in a colour of its own. */
	private static byte[] photo(String userId) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new java.awt.Color(Math.abs(String.valueOf(userId).hashCode()) & 0x7f7f7f));
		g.fillRect(0, 0, 64, 64);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void register(final StandInServer s) {
		s.route("comm/getuserinfo.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			JSONArray books = books(s, user);
			if (books.length() == 0) {
				// no textbooks chosen: the app asks the user to pick them
				return new JSONObject().put("success", "2").put("message", "请先选择教材");
			}
			return StandInServer.ok().put("bookDtoList", books)
					.put("buyedList", user.optJSONArray("buyed") == null ? new JSONArray() : user.getJSONArray("buyed"))
					.put("course_out_date", "").put("product_out_date", "")
					.put("userRoleInfo", roles(s, user).toString());
		});
		s.route("gerenxinxi/getgerenxinxi.php", p -> {
			// task 6: what the main screen shows of the user (nick, level, fendoubi, zuanshi)
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			JSONObject answer = new JSONObject(user.toString()).put("success", "1");
			for (String hidden : new String[] {"password", "roles", "address", "buyed"}) {
				answer.remove(hidden);
			}
			// the user's photo, which this stand-in serves
			return answer.put("pic", s.url() + "/user/photo.png?userID=" + user.getString("user_id"));
		});
		s.route("user/photo.png", p -> photo(p.get("userID")));
		s.route("messages/updatenews.php", p -> {
			// task 46: the unread messages, for the badge on the message button
			JSONArray list = messages(s, p.get("userID"));
			int unread = 0;
			for (int i = 0; i < list.length(); i++) {
				if ("0".equals(list.getJSONObject(i).optString("status"))) {
					unread++;
				}
			}
			return StandInServer.ok().put("state", "1").put("weiduCount", String.valueOf(unread));
		});
		s.route("renwuta/messagecount.php", p -> {
			// task 65: the task tower's tasks still to do (isfinish "0" in its list), for the badge on its button;
			// none for a user whom the tower doesn't serve (its role, index 8, closed: 您还未加入任何班级)
			JSONObject user = s.user(p.get("userID"));
			JSONArray roles = user == null ? new JSONArray() : roles(s, user);
			boolean served = false;
			for (int i = 0; i < roles.length(); i++) {
				served |= roles.getJSONObject(i).getInt("index") == 8 && !"0".equals(roles.getJSONObject(i).getString("useful"));
			}
			JSONArray tasks = s.data.getJSONObject("renwuta").getJSONArray("tasks");
			int todo = 0;
			for (int i = 0; served && i < tasks.length(); i++) {
				todo += "0".equals(tasks.getJSONObject(i).optString("isfinish")) ? 1 : 0;
			}
			return StandInServer.ok().put("zongshu", String.valueOf(todo));
		});
		s.route("comm/getUserRealInfo.php", p -> {
			// task 251: the user's real name, phone, QQ and parent's phone (UserInfoActivity)
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			user.put("student_name", p.get("student_name")).put("stu_phone", p.get("student_phone"))
					.put("qq", p.get("qq")).put("parent_phone", p.get("parent_phone"));
			return StandInServer.ok();
		});
		s.route("xitong/userlogout_app.php", p -> s.user(p.get("userID")) == null
				? StandInServer.fail("用户不存在") : StandInServer.ok());
		s.route("mall/index.php", p -> {
			// the mall page: its address is signed with the user's login (DES4J); the page greets
			// the user whose login the sign holds
			String login = desDecrypt(p.getOrDefault("sign", ""));
			java.util.Map<String, String> f = new java.util.HashMap<String, String>();
			for (String pair : login.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					f.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			JSONObject u = AccountRoutes.login(s, f.get("userName"), f.get("password"));
			if (u != null) {
				return "<html><body><h1>分豆商城</h1><p>欢迎，" + u.optString("nick") + "</p><p>分豆币："
						+ u.optString("fendoubi") + "</p></body></html>";
			}
			return "<html><body><h1>分豆商城</h1><p>请先登录</p></body></html>";
		});
		s.route("lottery_draw/turntable/searchLottery", p -> {
			// task 382: the user's lottery records
			return new JSONObject().put("success", "true")
					.put("recordItemList", VideoLibraryRoutes.match(lottery(s).getJSONArray("records"), "userId", p.get("userId"), null, null));
		});
		s.route("lottery_draw/turntable/searchAddress", p -> {
			// task 384: the delivery address the user gave (empty fields when none yet)
			JSONObject user = s.user("username", p.get("studentId"));
			if (user == null) {
				return new JSONObject().put("success", "false");
			}
			JSONObject a = user.optJSONObject("address");
			return new JSONObject().put("success", "true").put("name", a == null ? "" : a.getString("name"))
					.put("phone", a == null ? "" : a.getString("phone"))
					.put("address", a == null ? "" : a.getString("address"));
		});
		s.route("lottery_draw/turntable/addAddress", p -> {
			// task 388: saves the delivery address
			JSONObject user = s.user("username", p.get("studentId"));
			if (user == null || p.getOrDefault("name", "").isEmpty() || p.getOrDefault("address", "").isEmpty()) {
				return new JSONObject().put("success", "false");
			}
			user.put("address", new JSONObject().put("name", p.get("name")).put("phone", p.get("phone"))
					.put("address", p.get("address")));
			return new JSONObject().put("success", "true");
		});
		s.route("lottery_draw/turntable/activity", p -> {
			JSONObject lottery = lottery(s);
			return new JSONObject().put("success", "true").put("rule", lottery.getString("rule"))
					.put("cost", lottery.getString("cost")).put("prizeList", lottery.getJSONArray("prizes"));
		});
		s.route("lottery_draw/turntable/scroll", p -> new JSONObject().put("success", "true")
				.put("luckerList", lottery(s).getJSONArray("luckers")));
		s.route("lottery_draw/turntable/validata", p -> lottery(s).getBoolean("open")
				? new JSONObject().put("state", "true")
				: new JSONObject().put("state", "false").put("message", "活动还没开始"));
		s.route("xitong/fendoubiAction.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			int have = Integer.parseInt(user.getString("fendoubi"));
			int cost = Integer.parseInt(lottery(s).getString("cost"));
			if (have < cost) {
				return StandInServer.fail("分豆币不足");
			}
			user.put("fendoubi", String.valueOf(have - cost));
			return StandInServer.ok().put("fendoubi", user.getString("fendoubi"));
		});
		s.route("lottery_draw/turntable/ernie", p -> {
			JSONObject lottery = lottery(s);
			int index = chance.nextInt(lottery.getJSONArray("prizes").length());
			JSONObject prize = lottery.getJSONArray("prizes").getJSONObject(index);
			JSONObject user = s.user("username", p.get("userId"));	// the lottery server knows the user by name
			lottery.getJSONArray("luckers").put(new JSONObject().put("nick", user == null ? "" : user.getString("nick"))
					.put("prizeName", prize.getString("prizeName")));
			lottery.getJSONArray("records").put(new JSONObject().put("userId", p.get("userId"))
					.put("prizeName", prize.getString("prizeName"))
					.put("prizeContent", prize.optString("prizeContent", prize.getString("prizeName")))
					.put("lotteryDate", String.valueOf(System.currentTimeMillis())).put("postStatus", "未领取"));
			return new JSONObject().put("success", "true").put("prizeIndex", index)
					.put("prizeName", prize.getString("prizeName"));
		});
		s.route("comm/getmessagedata.php", p -> StandInServer.ok().put("messageList", messages(s, p.get("userID"))));
		s.route("comm/changemessagestatus.php", p -> {
			JSONObject m = message(s, p.get("userID"), p.get("messageID"));
			if (m == null) {
				return StandInServer.fail("消息不存在");
			}
			m.put("status", p.get("status"));
			return StandInServer.ok();
		});
		s.route("messages/delmsg.php", p -> {
			JSONArray list = messages(s, p.get("userID"));
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(p.get("messageID"))) {
					list.remove(i);
					return StandInServer.ok();
				}
			}
			return StandInServer.fail("消息不存在");
		});
	}

	/**
	 * The user's textbooks: for each course of the user's school stage, the book that the saved
	 * "banben" (course:jiaocai_type:bookID##...) names, else the stage's first book of that course.
	 */
	private static JSONArray books(StandInServer s, JSONObject user) throws Exception {
		String xueduan = user.optString("xueduan");
		String banben = user.optString("banben");
		JSONArray all = s.data.getJSONArray("books");
		JSONArray chosen = new JSONArray();
		java.util.Set<String> courses = new java.util.LinkedHashSet<String>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("xueduan").equals(xueduan)) {
				courses.add(all.getJSONObject(i).getString("courseID"));
			}
		}
		for (String course : courses) {
			JSONObject pick = null;
			for (String entry : banben.split("##")) {
				String[] f = entry.split(":");
				if (f.length == 3 && f[0].equals(course)) {
					pick = book(all, xueduan, course, f[1], f[2]);
				}
			}
			if (pick == null) {
				pick = book(all, xueduan, course, null, null);
			}
			chosen.put(pick);
		}
		return chosen;
	}

	private static JSONObject book(JSONArray all, String xueduan, String course, String type, String order)
			throws Exception {
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (b.getString("xueduan").equals(xueduan) && b.getString("courseID").equals(course)
					&& (type == null || b.getString("jiaocai_type").equals(type))
					&& (order == null || b.getString("bookID").equals(order))) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The user-role info of BaseActivity.saveUserRoleData: one {index, useful, count, end} per
	 * function, from the user's "roles" or the seed's main_screen.trial_roles (an unpaid trial
	 * account). useful "2" (count-limited): count is the trial count less the uses the app has
	 * recorded (behaviour records whose xname is one of the role's "uses"); used up, the function
	 * is closed (useful "0"). useful "3" (time-limited): "days" from today gives end (yyyy-MM-dd).
	 */
	private static JSONArray roles(StandInServer s, JSONObject user) throws Exception {
		JSONArray roles = user.optJSONArray("roles") != null ? user.getJSONArray("roles")
				: s.data.getJSONObject("main_screen").getJSONArray("trial_roles");
		JSONArray answer = new JSONArray();
		for (int i = 0; i < roles.length(); i++) {
			JSONObject r = roles.getJSONObject(i);
			String useful = r.getString("useful");
			int count = 0;
			String end = r.optString("end", "");
			if ("2".equals(useful)) {
				JSONArray uses = r.optJSONArray("uses");
				String[] xnames = new String[uses == null ? 0 : uses.length()];
				for (int j = 0; j < xnames.length; j++) {
					xnames[j] = uses.getString(j);
				}
				count = r.getInt("count") - RankingRoutes.records(s.data.getJSONArray("xingwei"), "userID", user.getString("user_id"), "xname", xnames);
				if (count <= 0) {
					count = 0;
					useful = "0";
				}
			} else if ("3".equals(useful) && r.has("days")) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, r.getInt("days"));
				end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
			}
			answer.put(new JSONObject().put("index", r.getInt("index")).put("useful", useful)
					.put("count", String.valueOf(count)).put("end", end));
		}
		return answer;
	}

	/** The mall's side of DES4J: DES/CBC/PKCS5Padding, the shared key as key and vector, Base64. */
	private static String desDecrypt(String sign) {
		try {
			byte[] key = "xuexi_hd".getBytes("UTF-8");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
					javax.crypto.SecretKeyFactory.getInstance("DES").generateSecret(new javax.crypto.spec.DESKeySpec(key)),
					new javax.crypto.spec.IvParameterSpec(key));
			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sign)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static JSONObject lottery(StandInServer s) throws Exception {
		return s.data.getJSONObject("main_screen").getJSONObject("lottery");
	}

	/** The user's messages (the seed's "messages" by user_id), none for a user without any. */
	private static JSONArray messages(StandInServer s, String userId) throws Exception {
		JSONArray list = s.data.getJSONObject("main_screen").getJSONObject("messages").optJSONArray(String.valueOf(userId));
		return list == null ? new JSONArray() : list;
	}

	private static JSONObject message(StandInServer s, String userId, String id) throws Exception {
		JSONArray list = messages(s, userId);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}

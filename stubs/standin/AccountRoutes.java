package standin;

import org.json.JSONObject;

/**
 * Stand-in addresses for logging in (which carries the device's push bind), the main screen's push
 * bind report, the session id, behaviour records and the update check.
 */
class AccountRoutes {

	static void register(final StandInServer s) {
		s.route("user/login.php", p -> {
			JSONObject u = login(s, p.get("username"), p.get("password"));
			if (u == null) {
				return StandInServer.fail("用户名或密码错误");
			}
			bind(u, p);
			JSONObject answer = new JSONObject(u.toString()).put("success", "1");
			answer.remove("password");
			return answer;
		});
		// the main screen's report of the device's push bind
		s.route("comm/baidupush.php", p -> {
			JSONObject u = login(s, p.get("username"), p.get("password"));
			if (u == null) {
				return StandInServer.fail("用户名或密码错误");
			}
			bind(u, p);
			return StandInServer.ok();
		});
		s.route("users/checkmac.php", p -> s.user(p.get("userID")) == null
				? StandInServer.fail("用户不存在")
				: StandInServer.ok().put("sid", "sid-" + p.get("userID")));
		s.route("xingwei/zhishidian_zhiliao.php", p -> {
			s.data.getJSONArray("xingwei").put(new JSONObject(p));
			return StandInServer.ok();
		});
		s.route("xitong/checkUpdate.php", p -> {
			JSONObject latest = s.data.getJSONObject("latest_version");
			boolean newer = latest.getString("version_no").compareTo(p.getOrDefault("version", "")) > 0;
			return new JSONObject(latest.toString()).put("success", "1").put("haslatest", newer ? 1 : 0);
		});
	}

	/** The user with this user name and password, or null. */
	static JSONObject login(StandInServer s, String username, String password) throws Exception {
		JSONObject u = s.user("username", username);
		return u != null && u.getString("password").equals(password) ? u : null;
	}

	/** Keeps the push bind (userId, channelId) that the login or the bind report carries. */
	private static void bind(JSONObject user, java.util.Map<String, String> p) throws Exception {
		user.put("push_user_id", p.getOrDefault("userId", "")).put("push_channel_id", p.getOrDefault("channelId", ""));
	}
}

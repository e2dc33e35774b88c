package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the settings screen: the student's info (tasks 7 and 40), the password
 * (task 8), the new-message switches (task 83), the course activation code (task 365) and the
 * update package that the update check's a_url names. The seed holds no activation code: an
 * unpaid trial account has none; a test may put one under "activation_codes" (code -> course).
 */
class SettingsRoutes {

	static void register(final StandInServer s) {
		s.route("xitongshezhi/getstudentinfobyid.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			JSONObject answer = StandInServer.ok();
			for (String key : new String[] {"nick", "student_name", "birthday", "sex", "schoolname", "xueduan"}) {
				answer.put(key, user.optString(key));
			}
			// the screen's city is a region code (R.array.code), saved as province_name
			return answer.put("city", user.optString("province"));
		});
		s.route("xitongshezhi/savestudentpersoninfo.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			if (p.getOrDefault("nick", "").isEmpty() || p.getOrDefault("student_name", "").isEmpty()) {
				return StandInServer.fail("昵称或真实姓名不能为空");
			}
			user.put("nick", p.get("nick")).put("student_name", p.get("student_name"))
					.put("birthday", p.getOrDefault("student_birthday", "")).put("sex", p.getOrDefault("student_sex", ""))
					.put("province", p.getOrDefault("province_name", "")).put("schoolname", p.getOrDefault("schoolname", ""));
			return StandInServer.ok();
		});
		s.route("xitongshezhi/modifypasswordinfo.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			if (!user.getString("password").equals(p.get("originalpassword"))) {
				return StandInServer.fail("原密码错误");
			}
			if (p.getOrDefault("newpassword", "").length() < 6) {
				return StandInServer.fail("密码不能少于6位");
			}
			user.put("password", p.get("newpassword"));
			return StandInServer.ok().put("message", "密码修改成功");
		});
		s.route("xitong/pushon.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			if (p.getOrDefault("userId", "").trim().isEmpty()) {
				// the device never bound to push (no push user id): nothing can be sent to it
				return new JSONObject().put("success", "2").put("message", "推送服务未绑定，暂时接收不到新消息");
			}
			user.put("pushon", p.get("pushon")).put("soundon", p.get("soundon"));
			return StandInServer.ok();
		});
		s.route("user/codeSavePower.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			JSONObject codes = s.data.optJSONObject("activation_codes");
			JSONObject code = codes == null ? null : codes.optJSONObject(p.getOrDefault("code", ""));
			if (code == null) {
				return StandInServer.fail("激活码有误，请重新输入！");
			}
			if (code.has("used_by")) {
				return StandInServer.fail("该激活码已使用");
			}
			code.put("used_by", user.getString("user_id"));
			if (user.optJSONArray("buyed") == null) {
				user.put("buyed", new JSONArray());
			}
			user.getJSONArray("buyed").put(code.getString("course"));
			return StandInServer.ok();
		});
		s.route("xitong/app.apk", p -> "stand-in package V" + s.data.getJSONObject("latest_version").getString("version_no"));
	}
}

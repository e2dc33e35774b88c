package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in addresses for registering, finding a password and choosing textbooks. A sent
 * verification code is kept in "auth_codes" (phone -> code) in place of a text message; the
 * id for changing a password in "password_ids" (id -> user_id). Books come from "books",
 * picked by the user's xueduan. The user agreement page is made from "agreement".
 */
class RegisterRoutes {

	static void register(final StandInServer s) {
		s.route("comm/checkUserName.php", p -> StandInServer.ok()
				.put("state", s.user("username", p.get("username")) == null ? "0" : "1"));
		s.route("comm/checkBinding.php", p -> StandInServer.ok()
				.put("state", s.user("stu_phone", p.get("phone")) == null ? "0" : "1"));
		s.route("comm/getAuthCode.php", p -> {
			s.data.getJSONObject("auth_codes").put(p.get("phone"), String.valueOf(1000 + new Random().nextInt(9000)));
			return StandInServer.ok();
		});
		s.route("comm/checkAuthCode.php", p -> {
			String code = s.data.getJSONObject("auth_codes").optString(p.get("phone"), null);
			return code != null && code.equals(p.get("code")) ? StandInServer.ok() : StandInServer.fail("验证码错误");
		});
		s.route("comm/register.php", p -> {
			if (s.user("username", p.get("username")) != null) {
				return StandInServer.fail("用户名已存在");
			}
			JSONArray users = s.data.getJSONArray("users");
			JSONObject user = new JSONObject().put("user_id", String.valueOf(1001 + users.length()))
					.put("username", p.get("username")).put("password", p.get("password"))
					.put("type", p.getOrDefault("usertype", "1")).put("xueduan", p.get("xueduan"))
					.put("stu_phone", p.get("phone"));
			// what login hands back of a seed user, at its start: the nick is the username
			user.put("nick", p.getOrDefault("nick", p.get("username"))).put("level", "1").put("fendoubi", "0")
					.put("zuanshi", "0").put("jingyan", "0").put("sound_effect", "1").put("music", "1");
			for (String empty : new String[] {"city", "student_name", "qq", "parent_phone", "sex", "birthday", "schoolname"}) {
				user.put(empty, "");
			}
			users.put(user);
			JSONObject answer = new JSONObject(user.toString()).put("success", "1");
			answer.remove("password");
			return answer;
		});
		s.route("changepassword/getId.php", p -> {
			JSONObject user = s.user("stu_phone", p.get("phone"));
			if (user == null) {
				return StandInServer.fail("该手机号没有绑定账号");
			}
			String id = Long.toHexString(new Random().nextLong());
			s.data.getJSONObject("password_ids").put(id, user.getString("user_id"));
			return StandInServer.ok().put("sid", id);
		});
		s.route("comm/changepassword.php", p -> {
			Object userId = s.data.getJSONObject("password_ids").remove(p.getOrDefault("sid", ""));
			JSONObject user = userId == null ? null : s.user(userId.toString());
			if (user == null) {
				return StandInServer.fail("请重新获取验证码");
			}
			user.put("password", p.get("password"));
			return StandInServer.ok();
		});
		s.route("comm/jiaocai.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			return StandInServer.ok().put("bookDtoList",
					VideoLibraryRoutes.match(s.data.getJSONArray("books"), "xueduan", user.optString("xueduan"), null, null));
		});
		s.route("user/savebanben.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			user.put("banben", p.get("banben"));
			return StandInServer.ok();
		});
		s.route("link/yonghuxieyi.html", p -> {
			// the user agreement page, from the seed's "agreement" (its title and terms)
			JSONObject agreement = s.data.getJSONObject("agreement");
			StringBuilder b = new StringBuilder("<html><body><h3>").append(agreement.getString("title")).append("</h3>");
			for (int i = 0; i < agreement.getJSONArray("terms").length(); i++) {
				b.append("<p>").append(i + 1).append(". ").append(agreement.getJSONArray("terms").getString(i)).append("</p>");
			}
			return b.append("</body></html>").toString();
		});
	}
}

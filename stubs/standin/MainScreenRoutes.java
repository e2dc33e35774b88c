package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the main screen's lottery wheel (the turntable server and the fendoubi
 * deduction) and the message list. Data under the seed's "main_screen" key.
 */
class MainScreenRoutes {

	static void register(final StandInServer s) {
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
			int index = lottery.getInt("next_prize");
			JSONObject prize = lottery.getJSONArray("prizes").getJSONObject(index);
			lottery.getJSONArray("luckers").put(new JSONObject().put("nick", p.get("userId"))
					.put("prizeName", prize.getString("prizeName")));
			return new JSONObject().put("success", "true").put("prizeIndex", index)
					.put("prizeName", prize.getString("prizeName"));
		});
		s.route("comm/getmessagedata.php", p -> StandInServer.ok().put("messageList", messages(s)));
		s.route("comm/changemessagestatus.php", p -> {
			JSONObject m = message(s, p.get("messageID"));
			if (m == null) {
				return StandInServer.fail("消息不存在");
			}
			m.put("status", p.get("status"));
			return StandInServer.ok();
		});
		s.route("messages/delmsg.php", p -> {
			JSONArray list = messages(s);
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(p.get("messageID"))) {
					list.remove(i);
					return StandInServer.ok();
				}
			}
			return StandInServer.fail("消息不存在");
		});
	}

	private static JSONObject lottery(StandInServer s) throws Exception {
		return s.data.getJSONObject("main_screen").getJSONObject("lottery");
	}

	private static JSONArray messages(StandInServer s) throws Exception {
		return s.data.getJSONObject("main_screen").getJSONArray("messages");
	}

	private static JSONObject message(StandInServer s, String id) throws Exception {
		JSONArray list = messages(s);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the PK arena (YanWuChang): rooms and their players (create, join, ready,
 * start, chat, leave), a room PK's progress and ranking, and the random PK against a seed
 * opponent. Seed data under "arena" (match time in minutes, questions by section, opponents by
 * course); rooms and the answers sent are kept there in memory ("rooms", "answers", "suiji").
 * A room PK's ranking is computed from the answers its players sent: more right answers first,
 * then who finished first. A second player is any seed user sending the same addresses.
 * The chapter list is public/getChapter.php (HuiYiGuanRoutes); videos are PracticeRoutes'.
 */
class ArenaRoutes {

	static void register(final StandInServer s) {
		// task 114: the host's room with the section's questions
		s.route("pk/createroom.php", p -> {
			JSONArray questions = questions(s, p.get("cataID"), p.get("diff"));
			JSONObject user = s.user(p.get("userID"));
			if (user == null || questions.length() == 0) {
				return StandInServer.fail(user == null ? "用户不存在" : "取题失败");
			}
			JSONObject rooms = arena(s).getJSONObject("rooms");
			String id = String.valueOf(1001 + rooms.length());
			JSONObject room = new JSONObject().put("roomid", id).put("student_id", user.getString("user_id"))
					.put("bookid", p.get("bookID")).put("courseid", p.get("courseID")).put("ctype", p.get("ctype"))
					.put("cataID", p.get("cataID")).put("diff", p.get("diff")).put("state", "0")
					.put("pk", new JSONObject().put("pksai_id", "p" + id).put("time", arena(s).getString("time"))
							.put("knowledgeDtoArrayList", questions))
					.put("players", new JSONArray().put(player(user))).put("messages", new JSONArray());
			rooms.put(id, room);
			return answer(room);
		});
		// tasks 115/147: join by room number
		s.route("pk/joinroom.php", p -> {
			JSONObject room = arena(s).getJSONObject("rooms").optJSONObject(p.getOrDefault("roomNO", ""));
			JSONObject user = s.user(p.get("userID"));
			if (room == null || user == null || "3".equals(room.getString("state"))) {
				return new JSONObject().put("success", "2").put("message", "noroom");
			}
			if ("1".equals(room.getString("state"))) {
				return new JSONObject().put("success", "2").put("message", "roomstart");
			}
			if (find(room, user.getString("user_id")) == null) {
				if (inRoom(room).length() >= arena(s).getInt("max_players")) {
					return new JSONObject().put("success", "2").put("message", "roomnofree");
				}
				room.getJSONArray("players").put(player(user));
			}
			return answer(room);
		});
		// task 117: the students in the room
		s.route("pk/roomliststu.php", p -> {
			JSONObject room = room(s, p);
			if (room == null) {
				return StandInServer.fail("noroom");
			}
			JSONArray list = new JSONArray();
			JSONArray players = inRoom(room);
			for (int i = 0; i < players.length(); i++) {
				JSONObject u = s.user(players.getJSONObject(i).getString("student_id"));
				list.put(new JSONObject().put("student_id", u.getString("user_id")).put("student_name", u.getString("student_name"))
						.put("schoolname", u.optString("schoolname")).put("shanchang", "").put("pic", "").put("rank", "").put("isUser", "1"));
			}
			return answer(room).put("studentList", list);
		});
		// tasks 302/305/306: 0 waiting in the room, 1 ready
		s.route("pk/setStatusStu.php", p -> {
			JSONObject me = me(s, p);
			if (me == null) {
				return StandInServer.fail("不在房间里");
			}
			me.put("status", p.getOrDefault("status", "0"));
			return StandInServer.ok();
		});
		// tasks 129/323: the host starts once everyone else is ready
		StandInServer.Route start = p -> {
			JSONObject room = room(s, p);
			if (room == null || !room.getString("student_id").equals(p.get("userID"))) {
				return StandInServer.fail("只有房主能开始比赛");
			}
			JSONArray players = inRoom(room);
			if (players.length() < 2) {
				return StandInServer.fail("房间里还没有对手");
			}
			for (int i = 0; i < players.length(); i++) {
				JSONObject pl = players.getJSONObject(i);
				if (!pl.getString("student_id").equals(p.get("userID")) && !"1".equals(pl.getString("status"))) {
					return StandInServer.fail("还有同学没有准备");
				}
			}
			room.put("state", "1");
			return answer(room);
		};
		s.route("pk_new/startRoom.php", start);
		s.route("pk_new/startRoom_en.php", start);
		// task 303: has the host started
		s.route("pk/checkPkStart.php", p -> {
			JSONObject room = room(s, p);
			return room != null && "1".equals(room.getString("state")) ? StandInServer.ok()
					: new JSONObject().put("success", "0");
		});
		// task 130: 3 when the room is closed, 1 otherwise
		s.route("pk/getroomstatus.php", p -> {
			JSONObject room = room(s, p);
			return StandInServer.ok().put("state", room == null || "3".equals(room.getString("state")) ? "3" : "1");
		});
		// task 120: the host closes the room
		s.route("pk/killroomstu.php", p -> {
			JSONObject room = room(s, p);
			if (room == null || !room.getString("student_id").equals(p.get("userID"))) {
				return StandInServer.fail("只有房主能解散房间");
			}
			room.put("state", "3");
			return StandInServer.ok();
		});
		// tasks 141/146: a player leaves (before or during the PK)
		s.route("pk/exitroom.php", p -> {
			JSONObject me = me(s, p);
			if (me == null) {
				return StandInServer.fail("不在房间里");
			}
			me.put("left", true);
			return StandInServer.ok();
		});
		// tasks 118/119: chat; each player receives the others' messages once
		s.route("stumsg/sendmsg.php", p -> {
			JSONObject room = room(s, p);
			if (me(s, p) == null) {
				return StandInServer.fail("不在房间里");
			}
			room.getJSONArray("messages").put(new JSONObject().put("from", p.get("userID"))
					.put("text", s.user(p.get("userID")).getString("student_name") + ": " + p.get("msg"))
					.put("read", new JSONArray().put(p.get("userID"))));
			return StandInServer.ok();
		});
		s.route("stumsg/receivemsg.php", p -> {
			JSONObject room = room(s, p);
			StringBuilder text = new StringBuilder();
			JSONArray messages = room == null ? new JSONArray() : room.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (!m.getJSONArray("read").toString().contains("\"" + p.get("userID") + "\"")) {
					m.getJSONArray("read").put(p.get("userID"));
					text.append(text.length() > 0 ? "\n" : "").append(m.getString("text"));
				}
			}
			return StandInServer.ok().put("message", text.toString());
		});
		// heartbeats and "watching the answers/videos" (123, 144, 145, ...)
		s.route("pk/lisstu.php", p -> StandInServer.ok());
		// tasks 124/322 (room PK) and 149 (random PK): the answers, kept by PK id and student and
		// in the archive's answers
		StandInServer.Route answers = p -> {
			JSONArray list = new JSONArray(p.getOrDefault("list", "[]"));
			JSONObject all = arena(s).getJSONObject("answers");
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.getJSONObject(i);
				String key = a.optString("type_id") + "/" + a.optString("userID", p.get("userID"));
				if (!all.has(key)) {
					all.put(key, new JSONArray());
				}
				all.getJSONArray(key).put(a);
			}
			ArchiveRoutes.answers(s, p, "1", arena(s).getJSONObject("questions"));
			return StandInServer.ok();
		};
		s.route("comm/sendexerciseresultlist.php", answers);
		s.route("yiguan/sendexerciseresultlist.php", answers);
		// task 125: a player finished the room PK; 138: the player's settled place
		s.route("pk/endroompk.php", p -> {
			JSONObject room = room(s, p);
			JSONObject me = me(s, p);
			if (me == null) {
				return StandInServer.fail("不在房间里");
			}
			if (p.containsKey("mingci")) {
				me.put("mingci", p.get("mingci")).put("result", p.get("result"));
			} else if (!me.has("ended")) {
				me.put("ended", ended(room).length() + 1);
			}
			return StandInServer.ok();
		});
		// task 128: how many players, how many finished, whether an opponent left
		s.route("pk/jinduroom.php", p -> {
			JSONObject room = room(s, p);
			if (room == null) {
				return StandInServer.fail("noroom");
			}
			JSONArray players = room.getJSONArray("players");
			int leave = 0;
			for (int i = 0; i < players.length(); i++) {
				JSONObject pl = players.getJSONObject(i);
				if (!pl.getString("student_id").equals(p.get("userID")) && pl.optBoolean("left") && !pl.has("ended")) {
					leave = 1;
				}
			}
			return StandInServer.ok().put("count", players.length()).put("finish", ended(room).length()).put("duishou_leave", leave);
		});
		// task 304: 1 when every player has finished or left, 0 while someone still answers
		s.route("pk/check_jiesuan.php", p -> {
			JSONObject room = room(s, p);
			if (room == null) {
				return StandInServer.ok().put("dataStr", "999");
			}
			JSONArray players = room.getJSONArray("players");
			for (int i = 0; i < players.length(); i++) {
				if (!players.getJSONObject(i).has("ended") && !players.getJSONObject(i).optBoolean("left")) {
					return StandInServer.ok().put("dataStr", "0");
				}
			}
			return StandInServer.ok().put("dataStr", "1");
		});
		// task 137: the finished players, best first
		s.route("pk/resultroompk.php", p -> {
			JSONObject room = room(s, p);
			if (room == null) {
				return StandInServer.fail("noroom");
			}
			java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
			JSONArray ended = ended(room);
			for (int i = 0; i < ended.length(); i++) {
				JSONObject pl = ended.getJSONObject(i);
				JSONArray sent = arena(s).getJSONObject("answers").optJSONArray(room.getJSONObject("pk").getString("pksai_id") + "/" + pl.getString("student_id"));
				int right = 0;
				for (int j = 0; sent != null && j < sent.length(); j++) {
					right += "1".equals(sent.getJSONObject(j).optString("result")) ? 1 : 0;
				}
				list.add(new JSONObject().put("student_id", pl.getString("student_id")).put("right", right).put("order", pl.getInt("ended")));
			}
			list.sort((a, b) -> a.optInt("right") != b.optInt("right") ? b.optInt("right") - a.optInt("right") : a.optInt("order") - b.optInt("order"));
			return StandInServer.ok().put("list", new JSONArray(list));
		});
		// task 113: a random PK against the course's seed opponent
		s.route("pk_new/suiji.php", p -> {
			JSONArray questions = questions(s, p.get("cataID"), p.get("diff"));
			JSONObject opponent = arena(s).getJSONObject("opponents").optJSONObject(p.getOrDefault("courseID", ""));
			if (questions.length() == 0 || opponent == null) {
				return new JSONObject().put("success", "2").put("message", "取题失败").put("knowledgeDtoArrayList", new JSONArray());
			}
			JSONArray suiji = arena(s).getJSONArray("suiji");
			String id = "s" + (suiji.length() + 1);
			suiji.put(new JSONObject().put("pksai_id", id).put("userID", p.get("userID")));
			return StandInServer.ok().put("pksai_id", id).put("time", arena(s).getString("time"))
					.put("knowledgeDtoArrayList", questions).put("student", opponent);
		});
		// tasks 148 (the random PK's totals) and 150/140 (the PK is over)
		for (String path : new String[] { "jingjichang/pksaiendexam.php", "pk/overpkuser.php" }) {
			s.route(path, p -> {
				JSONArray suiji = arena(s).getJSONArray("suiji");
				String id = p.containsKey("pksai_id") ? p.get("pksai_id") : p.get("pksaiID");
				for (int i = 0; i < suiji.length(); i++) {
					JSONObject pk = suiji.getJSONObject(i);
					if (pk.getString("pksai_id").equals(id) && pk.getString("userID").equals(p.get("userID"))) {
						pk.put(path.startsWith("pk/") ? "over" : "result", path.startsWith("pk/") ? "1" : p.get("result"));
						return StandInServer.ok();
					}
				}
				return StandInServer.fail("没有这场比赛");
			});
		}
	}

	private static JSONObject arena(StandInServer s) throws Exception {
		return s.data.getJSONObject("arena");
	}

	/** The section's questions at this difficulty. */
	private static JSONArray questions(StandInServer s, String section, String diff) throws Exception {
		JSONArray all = arena(s).getJSONObject("questions").optJSONArray(section == null ? "" : section);
		return all == null ? new JSONArray() : VideoLibraryRoutes.match(all, "defficulty_level", diff, null, null);
	}

	private static JSONObject player(JSONObject user) throws Exception {
		return new JSONObject().put("student_id", user.getString("user_id")).put("status", "0");
	}

	/** The room as the app reads it (Room), without the stand-in's own state. */
	private static JSONObject answer(JSONObject room) throws Exception {
		JSONObject a = new JSONObject(room.toString()).put("success", "1");
		for (String own : new String[] { "state", "players", "messages" }) {
			a.remove(own);
		}
		return a;
	}

	private static JSONObject room(StandInServer s, java.util.Map<String, String> p) throws Exception {
		return arena(s).getJSONObject("rooms").optJSONObject(p.getOrDefault("roomID", ""));
	}

	private static JSONObject find(JSONObject room, String userId) throws Exception {
		JSONArray players = room.getJSONArray("players");
		for (int i = 0; i < players.length(); i++) {
			if (players.getJSONObject(i).getString("student_id").equals(userId)) {
				return players.getJSONObject(i);
			}
		}
		return null;
	}

	/** The sender's place in its room, or null. */
	private static JSONObject me(StandInServer s, java.util.Map<String, String> p) throws Exception {
		JSONObject room = room(s, p);
		return room == null ? null : find(room, p.get("userID"));
	}

	private static JSONArray inRoom(JSONObject room) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray players = room.getJSONArray("players");
		for (int i = 0; i < players.length(); i++) {
			if (!players.getJSONObject(i).optBoolean("left")) {
				list.put(players.getJSONObject(i));
			}
		}
		return list;
	}

	private static JSONArray ended(JSONObject room) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray players = room.getJSONArray("players");
		for (int i = 0; i < players.length(); i++) {
			if (players.getJSONObject(i).has("ended")) {
				list.put(players.getJSONObject(i));
			}
		}
		return list;
	}
}

/*
 * Robolectric tests of the PK arena driven from the login form: creating and joining rooms, the
 * room PK with its ranking, and the random PK with its report, answer screens and video. The other
 * student is played by posting straight to the test server through send, and opt reads what the
 * server stored for a room's players. In the seeded questions B answers the first and C the
 * second, so B then A is one of two right and B then C is all right.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.YanWuChang.PKActivity;
import com.my.student_for_androidhd.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The PK arena from the app's start: rooms, the room PK and its ranking, the random PK, answers and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ArenaTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// the test's student has bought maths (the stand-in's account has bought nothing)
		AppHost.server.user("1001").put("buyed", new JSONArray().put("02"));
	}

	/** Logs in through the form, opens the arena from the main screen; the arena once it lists the chapters. */
	private static Activity arena() {
		Activity main = AppHost.mainScreen("student01", "123456");
		main.findViewById(R.id.btnYanWuChang).performClick();
		Activity arena = AppHost.next(main);
		final LinearLayout chapters = (LinearLayout) arena.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> chapters.getChildCount() == 2);
		CharpterLinearLayout first = (CharpterLinearLayout) chapters.getChildAt(0);
		first.getMllCharpterName().performClick();
		GridView sections = first.getMyGridView();
		// Expanding the first chapter shows its section grid; populateItems builds the grid's
		// children so the first section can be clicked.
		shadowOf(sections).populateItems();
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		return arena;
	}

	/** Taps a view; the screen it started, once started. */
	private static Activity tap(final Activity screen, int id) {
		screen.findViewById(id).performClick();
		// A screen may start only after a server answer, so the test waits for the intent before
		// following it.
		AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return AppHost.next(screen);
	}

	/** Answers the two questions (the last after the 10 seconds the PK asks for) and hands in. */
	private static Activity answer(final Activity pk, int first, int second) {
		pk.findViewById(first).performClick();
		// 11.5 seconds of wall time pass, over the 10 the PK asks for, while the looper keeps
		// running; this stays under waitFor's 15-second limit.
		final long end = System.currentTimeMillis() + 11500;
		AppHost.waitFor(() -> System.currentTimeMillis() > end);
		pk.findViewById(second).performClick();
		// Handing in goes through a confirm dialog, and its OK button submits.
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		AppHost.waitFor(() -> shadowOf(pk).peekNextStartedActivity() != null);
		return AppHost.next(pk);
	}

	/** What another student's app sends to the stand-in. */
	private static JSONObject send(String path, String... params) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		// Params alternate key and value: "userID", "1002", "roomNO", id gives two entries; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		// Posts under /app_dev01/v2/ on the test server and parses the reply as one JSON object.
		return new JSONObject(DataService.post(AppHost.server.url() + "/app_dev01/v2/" + path, map));
	}

	@Test
	public void createdRoomPkRanksThePlayersByTheirRightAnswers() throws Exception {
		final Activity room = tap(arena(), R.id.btnCreate);
		// The room id the app stored when it created the room, used for the second student's
		// calls.
		String id = Const.YANWUCHANG_ROOM.getRoomid();
		final ListView students = (ListView) room.findViewById(R.id.lv_room_students);
		send("pk/joinroom.php", "userID", "1002", "roomNO", id);
		// The joiner shows in the host's list only after the app refreshes it.
		AppHost.waitFor(() -> students.getAdapter().getCount() == 2);

		room.findViewById(R.id.btn_room_start).performClick();
		// Start is refused with this toast while student 1002 has not set status 1.
		AppHost.waitForToast("还有同学没有准备");
		send("pk/setStatusStu.php", "userID", "1002", "roomID", id, "status", "1");
		Activity pk = tap(room, R.id.btn_room_start);
		Activity report = answer(pk, R.id.btnB, R.id.btnA);

		// the other student, not finished yet, got both right: finishing first does not win
		String pksai = Const.YANWUCHANG_PK.getPksai_id();
		// Two results of "1" for 1002 under this PK's id: both right.
		send("comm/sendexerciseresultlist.php", "userID", "1002", "list", new JSONArray()
				.put(new JSONObject().put("type_id", pksai).put("userID", "1002").put("result", "1"))
				.put(new JSONObject().put("type_id", pksai).put("userID", "1002").put("result", "1")).toString());
		report.findViewById(R.id.btn_lookPaiMing).performClick();
		// Until the other player ends the PK, the ranking button only shows this toast.
		AppHost.waitForToast("比赛尚未结束，请稍后查看！");
		send("pk/endroompk.php", "userID", "1002", "roomID", id);

		report.findViewById(R.id.btn_lookPaiMing).performClick();
		final TextView result = (TextView) report.findViewById(R.id.tv_FenShuTishi);
		AppHost.waitFor(() -> report.getString(R.string.fail).equals(result.getText().toString()));
		// The host is player 0 and places 2nd, behind 1002's two right answers.
		AppHost.waitFor(() -> "2".equals(opt(id, 0, "mingci")));
	}

	/** Taps a question's mark on the report; the answer screen it opened. */
	private static Activity tapMark(final Activity report, LinearLayout marks, int index) {
		((LinearLayout) marks.getChildAt(index)).getChildAt(0).performClick();
		// The mark's first child takes the click, and next() follows the answer screen it started.
		return AppHost.next(report);
	}

	/** A value the stand-in keeps for a player of a room. */
	private static String opt(String room, int player, String key) {
		try {
			// A missing room, player or key throws inside the chain and comes back as "", so
			// callers can poll until the value appears.
			return AppHost.server.data.getJSONObject("arena").getJSONObject("rooms").getJSONObject(room)
					.getJSONArray("players").getJSONObject(player).optString(key);
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	public void joiningByRoomNumberWaitsForTheHostsStart() throws Exception {
		// Student 1002 creates the room first, and the reply carries the roomid that this test
		// joins.
		String id = send("pk/createroom.php", "userID", "1002", "bookID", "202", "courseID", "02",
				"ctype", "z1", "cataID", "j11", "diff", "3").getString("roomid");
		final Activity arena = arena();
		arena.findViewById(R.id.btnJoin).performClick();
		Dialog dialog = AppHost.latestDialog();
		final TextView error = (TextView) dialog.findViewById(R.id.room_dialog_noroom);
		((EditText) dialog.findViewById(R.id.room_dialog_roomno)).setText("999");
		// "999" names no room, so the dialog stays open with the noroom error and is reused below.
		dialog.findViewById(R.id.room_dialog_ok).performClick();
		AppHost.waitFor(() -> arena.getString(R.string.noroom).equals(error.getText().toString()));

		((EditText) dialog.findViewById(R.id.room_dialog_roomno)).setText(id);
		dialog.findViewById(R.id.room_dialog_ok).performClick();
		AppHost.waitFor(() -> shadowOf(arena).peekNextStartedActivity() != null);
		final Activity room = AppHost.next(arena);
		final ListView students = (ListView) room.findViewById(R.id.lv_room_students);
		AppHost.waitFor(() -> students.getAdapter().getCount() == 2);
		// Joining takes the section from the room, j11, not the one picked in arena().
		assertEquals("j11", Const.YANWUCHANG_SECTION_ID);

		room.findViewById(R.id.btn_room_start).performClick();
		// The joiner's start only marks it ready, so player 1's status becomes "1"; the PK begins
		// once the host calls startRoom.
		AppHost.waitFor(() -> "1".equals(opt(id, 1, "status")));
		assertEquals("1", send("pk_new/startRoom.php", "userID", "1002", "roomID", id).getString("success"));
		AppHost.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
		assertEquals(PKActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void randomPkSpendsATrialUseAndShowsAnswersAndVideos() throws Exception {
		// two of the account's three arena uses are spent already
		for (int i = 0; i < 2; i++) {
			AppHost.server.data.getJSONArray("xingwei").put(new JSONObject().put("userID", "1001").put("xname", "19"));
		}
		Activity pk = tap(arena(), R.id.btnRand);
		assertEquals("姓名:演武小将", ((TextView) pk.findViewById(R.id.tvName)).getText().toString());
		// one of two right is below the opponent's 60%
		final Activity report = answer(pk, R.id.btnB, R.id.btnA);
		assertEquals(report.getString(R.string.fail), ((TextView) report.findViewById(R.id.tv_FenShuTishi)).getText().toString());

		LinearLayout marks = (LinearLayout) report.findViewById(R.id.llCuoTi);
		// the second question's knowledge point has no video, the first's has one
		final Activity second = tapMark(report, marks, 1);
		AppHost.waitFor(() -> second.findViewById(R.id.btnZhishidianAnswer).getVisibility() == View.GONE);
		Activity first = tapMark(report, marks, 0);
		final Activity video = tap(first, R.id.btnZhishidianAnswer);
		final TextView name = (TextView) video.findViewById(R.id.tv_video_name);
		// The video screen fills in its name after its own request, hence the wait.
		AppHost.waitFor(() -> "两位数加法讲解".equals(name.getText().toString()));

		// The report's return button starts a new arena screen.
		Activity again = tap(report, R.id.btnReturnYanWuChang);
		assertEquals(YanWuChangActivity.class, again.getClass());
		again.findViewById(R.id.btnRand).performClick();
		assertEquals("体验次数已用光，请及时购买正式版本",
				((TextView) AppHost.latestDialog().findViewById(R.id.textmessage)).getText().toString());
		// With all three uses spent, only the dialog shows and no screen starts.
		assertNull(shadowOf(again).peekNextStartedActivity());
	}

	@Test
	public void pickingASectionAfterASubjectOffersTheLevelsAndAllRightBeatsAnOpponentWithoutWins() throws Exception {
		// Gives the maths opponent a 0% rank before the login.
		AppHost.server.data.getJSONObject("arena").getJSONObject("opponents").getJSONObject("02").put("rank", "0%");
		Activity arena = arena();
		final LinearLayout chapters = (LinearLayout) arena.findViewById(R.id.llCharpter);
		final View before = chapters.getChildAt(0);
		arena.findViewById(R.id.btnMath).performClick();
		// Tapping maths reloads the chapters; comparing with the old first child tells the reload
		// apart from the list already shown.
		AppHost.waitFor(() -> chapters.getChildCount() == 2 && chapters.getChildAt(0) != before);
		CharpterLinearLayout first = (CharpterLinearLayout) chapters.getChildAt(0);
		first.getMllCharpterName().performClick();
		GridView sections = first.getMyGridView();
		shadowOf(sections).populateItems();
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		// Picking a section after a subject shows the levels panel, ll_zhenduanneirong.
		assertEquals(View.VISIBLE, arena.findViewById(R.id.ll_zhenduanneirong).getVisibility());

		Activity report = answer(tap(arena, R.id.btnRand), R.id.btnB, R.id.btnC);
		assertEquals(report.getString(R.string.win), ((TextView) report.findViewById(R.id.tv_FenShuTishi)).getText().toString());
	}

	@Test
	public void randomPkCountsALastAnswerGivenAgainOnce() throws Exception {
		final Activity pk = tap(arena(), R.id.btnRand);
		pk.findViewById(R.id.btnA).performClick();
		final long end = System.currentTimeMillis() + 11500;
		AppHost.waitFor(() -> System.currentTimeMillis() > end);
		pk.findViewById(R.id.btnC).performClick();
		// Cancel keeps the PK open with both answers given; after a 1.5-second pause C is given
		// again.
		AppHost.latestDialog().findViewById(R.id.dialog_button_cancle).performClick();
		final long again = System.currentTimeMillis() + 1500;
		AppHost.waitFor(() -> System.currentTimeMillis() > again);
		// the second answer, right again, still makes one right of two, below the opponent's 60%
		pk.findViewById(R.id.btnC).performClick();
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		AppHost.waitFor(() -> shadowOf(pk).peekNextStartedActivity() != null);
		Activity report = AppHost.next(pk);
		assertEquals(report.getString(R.string.fail), ((TextView) report.findViewById(R.id.tv_FenShuTishi)).getText().toString());
	}
}

/*
 * Drives the app's main screen under Robolectric, from the login through to the screens it opens,
 * against the local server that AppHost starts. Each test starts that server and seeds the shared
 * preferences. It logs in as student01 through mainScreen(), taps views, and then checks the
 * views, the preferences or the server's JSON data. tap() expects an activity to start, and
 * tapForDialog() expects a MyDialog with no activity. The lottery draws through the static
 * MainScreenRoutes.chance, which drawAlways() fixes and tearDown() puts back to a fresh Random.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.KefuActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.MallActivity;
import com.my.student_for_androidhd.content.activity.RecordActivity;
import com.my.student_for_androidhd.content.activity.UserInfoActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidhd.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidhd.content.activity.Message.MessageActivity;
import com.my.student_for_androidhd.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.DES4J;
import com.my.student_for_androidhd.content.view.BadgeView;
import com.my.student_for_androidhd.content.view.LuckyDialog;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.ShouHuoDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MainScreenRoutes;

import java.time.Duration;
import java.util.HashMap;

/**
 * The landscape tablet qualifiers and native graphics mode give the screen a real layout, so the
 * hall buttons can be checked for a non-zero width and height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {

	/**
	 * Runs before every test, so each test begins with the server up and with user 1001
	 * (student01) already in the preferences.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the values are stored before any activity of the test
		// reads them.
		app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").commit();
	}

	@After
	public void tearDown() {
		// chance is static and outlives a test, so a draw fixed by drawAlways() would otherwise
		// carry into later tests.
		MainScreenRoutes.chance = new java.util.Random();
	}

	/** The lottery's chance as a test fixes it: always the prize at this index. */
	private static void drawAlways(final int index) {
		// Only nextInt(int) is overridden, and it ignores the bound. The index must therefore be a
		// valid prize position for whatever bound the lottery passes, and index 1 selects the
		// second prize.
		MainScreenRoutes.chance = new java.util.Random() {
			@Override
			public int nextInt(int bound) {
				return index;
			}
		};
	}

	private static SharedPreferences prefs() {
		// Uses the same file and mode that setUp() writes to, so the tests read what the app
		// itself saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE);
	}

	/** The seed user logs in; the main screen once it shows the user and has the user-role info. */
	private static Activity mainScreen() {
		// AppHost.mainScreen() logs in with these credentials, and the assertion checks that the
		// login ended on MainActivity and not on another screen.
		final Activity main = AppHost.mainScreen("student01", "123456");
		assertTrue(main instanceof MainActivity);
		final TextView nick = (TextView) main.findViewById(R.id.tvNickName);
		// An empty nickname means the user's info has not arrived yet. Waiting here lets callers
		// read the other header fields and tap halls whose checks need that info.
		AppHost.waitFor(() -> nick.getText().length() > 0);
		return main;
	}

	/** Taps a view of a screen; the screen that it started (waits for the answers it needs). */
	private static Intent tap(final Activity screen, int id) {
		// getNextStartedActivity() removes one recorded intent per call, so this loop empties the
		// queue. Without it, an intent left over from an earlier tap would satisfy the wait below
		// at once.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// forget what was started before
		}
		screen.findViewById(id).performClick();
		// peekNextStartedActivity() leaves the intent in the queue, so the get on the next line
		// returns the same intent.
		AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps a view of a screen that answers with a dialog of its own (MyDialog); the dialog's message. */
	private static String tapForDialog(final Activity screen, int id) {
		// The copy keeps the dialogs shown before the tap, so a dialog that is still open from
		// earlier is not mistaken for the answer to this tap.
		final java.util.List<Dialog> before = new java.util.ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		screen.findViewById(id).performClick();
		final Dialog[] shown = new Dialog[1];
		AppHost.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only a new, showing MyDialog counts. Other dialog types, such as a loading
				// dialog, are passed over.
				if (d instanceof MyDialog && d.isShowing() && !before.contains(d)) {
					shown[0] = d;
					return true;
				}
			}
			return false;
		});
		// The tap must have answered with the dialog alone and started no screen.
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
		String message = ((TextView) shown[0].findViewById(R.id.textmessage)).getText().toString();
		// Dismissing the dialog leaves the screen free for the next tap. The snapshot taken on the
		// next call would otherwise still hold this dialog.
		shown[0].dismiss();
		return message;
	}

	/** The lottery's prize dialog once it shows (the main screen's timed loading dialog may show after it). */
	private static Dialog prizeDialog() {
		// The condition reads latestDialog(), so it holds only while the prize dialog is the most
		// recent one shown. The return reads latestDialog() again.
		AppHost.waitFor(Duration.ofMillis(200), () -> AppHost.latestDialog() instanceof LuckyDialog && AppHost.latestDialog().isShowing());
		return AppHost.latestDialog();
	}

	// ---------------- the main screen's jobs, each from the app's start on the stand-in ----------------

	@Test
	public void mainScreenShowsTheUserAndTheHalls() {
		// The four header texts come from user 1001's record on the server.
		Activity main = mainScreen();
		assertEquals("昵称：小明", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("等级：Lv.3", ((TextView) main.findViewById(R.id.tvLevel)).getText().toString());
		assertEquals("分豆币：120", ((TextView) main.findViewById(R.id.tvFendou)).getText().toString());
		assertEquals("慧学星：5", ((TextView) main.findViewById(R.id.tvHuiXueXing)).getText().toString());
		// halls and names are paired by index, eight each. The order here is also the index used
		// in the useful_N preference keys in the next test, where 0 is 国子监, 4 is 炼功房 and 5 is 状元楼.
		int[] halls = {R.id.btnGuoZiJian, R.id.btnFengShenBang, R.id.btnDangAnGuan, R.id.btnHuiYiGuan,
				R.id.btnLianGongFang, R.id.btnZhuangYuanLou, R.id.btnYanWuChang, R.id.btRenWuTa};
		String[] names = {"国子监", "封神榜", "档案馆", "会议馆", "炼功房", "状元楼", "演武场", "任务塔"};
		for (int i = 0; i < halls.length; i++) {
			TextView hall = (TextView) main.findViewById(halls[i]);
			assertEquals(names[i], hall.getText().toString());
			// isShown() together with a non-zero size checks that each hall is laid out and
			// visible, not only present in the view tree. names[i] labels the assertion that
			// fails.
			assertTrue(names[i], hall.isShown() && hall.getWidth() > 0 && hall.getHeight() > 0);
		}
		// task 42 brought the books of the user's stage
		assertEquals("202", com.my.student_for_androidhd.content.util.Const.Mathbook.getBookID());
	}

	@Test
	public void hallsGoThroughTheTrialAccountsUserRoleCheck() throws Exception {
		Activity main = mainScreen();
		// the stand-in's trial: 国子监 5 uses, 炼功房 30 days, 任务塔 closed to a user in no class
		assertEquals("2", prefs().getString("useful_0", ""));
		assertEquals("5", prefs().getString("useful_count_0", ""));
		assertEquals("3", prefs().getString("useful_4", ""));
		Intent hall = tap(main, R.id.btnGuoZiJian);
		assertEquals(GuoZiJianActivity.class.getName(), hall.getComponent().getClassName());
		// After one visit, lave_count_0 in the preferences still reads 5.
		assertEquals(5, prefs().getInt("lave_count_0", 0));
		hall = tap(main, R.id.btnLianGongFang);
		assertEquals(LianGongFangActivity.class.getName(), hall.getComponent().getClassName());
		// The extra tells the practice hall which screen started it.
		assertEquals("MainActivity", hall.getStringExtra("activityName"));
		// The task tower refuses with a dialog rather than a screen.
		assertTrue(tapForDialog(main, R.id.btRenWuTa).startsWith("您还未加入任何班级"));

		// the five uses of 国子监 are recorded (its videos send behaviour 7), and 状元楼's time runs out
		for (int i = 0; i < 5; i++) {
			HashMap<String, String> use = new HashMap<String, String>();
			use.put("userID", "1001");
			use.put("xname", "7");
			DataService.post(DataService.API + "xingwei/zhishidian_zhiliao.php", use);
		}
		// The sixth trial role, 状元楼, gets -2 days in the server's data, so the next start loads it
		// as expired.
		AppHost.server.data.getJSONObject("main_screen").getJSONArray("trial_roles").getJSONObject(5).put("days", -2);
		// the next start of the app
		Activity again = AppHost.next(AppHost.launchApp());
		// Tapping before useful_0 turns "0" would test the preferences of the earlier start.
		AppHost.waitFor(() -> "0".equals(prefs().getString("useful_0", "")));
		assertEquals("权限不可用", tapForDialog(again, R.id.btnGuoZiJian));
		assertEquals("时间已到期", tapForDialog(again, R.id.btnZhuangYuanLou));
	}

	/**
	 * The badge sits in the same parent as the view it counts for. The first BadgeView among the
	 * siblings is returned, and AssertionError is thrown when there is none.
	 */
	private static BadgeView badgeOf(View target) {
		ViewGroup box = (ViewGroup) target.getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView) {
				return (BadgeView) box.getChildAt(i);
			}
		}
		throw new AssertionError("no badge");
	}

	@Test
	public void messageBadgeCountsTheUnreadAndOpensTheListWhereAMessageIsMarkedRead() throws Exception {
		// Set on the server before the login, so the main screen's first load already sees this
		// role.
		AppHost.server.user("1001").put("roles", new JSONArray("[{index:8,useful:'1'}]"));	// the tower serves the user
		Activity main = mainScreen();
		final BadgeView messages = badgeOf(main.findViewById(R.id.btnMessage));
		final BadgeView tasks = badgeOf(main.findViewById(R.id.btRenWuTa));
		// Both badges stay hidden until their counts arrive.
		AppHost.waitFor(() -> messages.isShown() && tasks.isShown());
		assertEquals("1", messages.getText().toString());
		assertEquals("6", tasks.getText().toString());	// the tower's tasks still to do
		// Removing the roles only changes the server's data. The badge hides once the main
		// screen's next periodic count comes back with nothing.
		AppHost.server.user("1001").remove("roles");	// the trial's: in no class, the next count (7 s) has none
		AppHost.waitFor(() -> !tasks.isShown());

		Intent list = tap(main, R.id.btnMessage);
		assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
		final ListView lv = (ListView) AppHost.launch(list).findViewById(R.id.lvMessage);
		// The list is filled by an answer from the server, so its two messages appear only later.
		AppHost.waitFor(() -> lv.getAdapter().getCount() == 2);

		// opening a message marks it read
		lv.performItemClick(null, 0, 0);
		// Polls the server's data until the first message of user 1001 has status "1". An
		// exception, thrown while the path is still missing, counts as not yet.
		AppHost.waitFor(() -> {
			try {
				return "1".equals(AppHost.server.data.getJSONObject("main_screen").getJSONObject("messages")
						.getJSONArray("1001").getJSONObject(0).getString("status"));
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void customerServiceShowsHowToReachUs() {
		// mainScreen() already waited for the user's info, so the tap reaches a ready screen.
		Intent kefu = tap(mainScreen(), R.id.btnCustomerService);
		assertEquals(KefuActivity.class.getName(), kefu.getComponent().getClassName());
		Activity screen = AppHost.launch(kefu);
		// Searches the whole window, so it does not depend on which view holds the text.
		assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.kefu_info)));
	}

	/**
	 * Depth-first search for a shown TextView whose text equals text exactly. It returns true at
	 * the first match and false once the tree is exhausted.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void userWithoutContactInfoFillsItInAfterTheLogin() throws Exception {
		// student02 is a type-11 user whose QQ and phones are missing: the login opens UserInfoActivity
		final Activity login = AppHost.logIn("student02", "123456");
		// For student02 the login starts UserInfoActivity in place of the main screen.
		AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity info = AppHost.next(login);
		assertTrue(info instanceof UserInfoActivity);
		((EditText) info.findViewById(R.id.et_myPhone)).setText("13800000002");
		((EditText) info.findViewById(R.id.et_myQq)).setText("12345678");
		((EditText) info.findViewById(R.id.et_parentPhone)).setText("13900000002");
		// Submitting saves the contact info to the server, finishes the screen and starts
		// JiaoCaiActivity.
		info.findViewById(R.id.btn_ok1).performClick();
		AppHost.waitFor(info::isFinishing);
		assertEquals(JiaoCaiActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// Both the QQ number typed in and the stored student name are read back from user 1002's
		// record on the server.
		assertEquals("12345678", AppHost.server.user("1002").getString("qq"));
		assertEquals("李小红", AppHost.server.user("1002").getString("student_name"));
	}

	@Test
	public void mallPageIsSignedWithTheUsersLogin() throws Exception {
		Intent mall = tap(mainScreen(), R.id.btnMall);
		assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
		Activity screen = AppHost.launch(mall);
		// The mall page is a WebView, and its shadow records the last URL the page loaded.
		String url = shadowOf((WebView) screen.findViewById(R.id.wb_mall)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AppHost.server.url() + "/app_dev01/v2/mall/index.php?sign="));
		// indexOf("sign=") + 5 skips the five characters of "sign=", so the rest of the URL is the
		// sign, which is then URL-decoded.
		String sign = java.net.URLDecoder.decode(url.substring(url.indexOf("sign=") + 5), "UTF-8");
		assertEquals("userName=student01&password=123456", DES4J.decrypt(sign));
		// Posting the signed URL to the server shows that the server accepts the sign and greets
		// the user by nick.
		assertTrue(DataService.post(url, null).contains("欢迎，小明"));
	}

	@Test
	public void lotteryFromTheMainScreenDrawsAPrize() throws Exception {
		Intent pan = tap(mainScreen(), R.id.luck_baoxiang);
		assertEquals(LuckPanActivity.class.getName(), pan.getComponent().getClassName());
		Activity screen = AppHost.launch(pan);
		final TextView rule = (TextView) screen.findViewById(R.id.tvLuckRule);
		// Waits for the rules to load, so the screen has finished its setup before the draw is
		// fixed and started.
		AppHost.waitFor(() -> rule.getText().length() > 0);
		// Fixed after the screen has loaded and before the start button is pressed, so this draw
		// lands on prize index 1.
		drawAlways(1);
		screen.findViewById(R.id.btnLuckStart).performClick();
		assertEquals("恭喜你获得：学习文具", ((TextView) prizeDialog().findViewById(R.id.luck_message)).getText().toString());
		// The main screen showed 120, and after the draw the server holds 100 for user 1001.
		assertEquals("100", AppHost.server.user("1001").getString("fendoubi"));
		final TextView luckers = (TextView) screen.findViewById(R.id.tvLuckers);	// the winners, by nick
		// The winners line shows the user's nick, 小明, not the login name student01.
		AppHost.waitFor(() -> luckers.getText().toString().contains("恭喜 小明 获得 学习文具"));
		assertEquals(3, AppHost.server.data.getJSONObject("main_screen").getJSONObject("lottery")
				.getJSONArray("records").length());
	}

	@Test
	public void lotteryRecordsTakeTheDeliveryAddress() throws Exception {
		Activity pan = AppHost.launch(tap(mainScreen(), R.id.luck_baoxiang));
		Intent records = tap(pan, R.id.btnLuckRecord);
		assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
		Activity screen = AppHost.launch(records);
		final ListView list = (ListView) screen.findViewById(R.id.lv_winning);
		// Waits until all 7 records have loaded and the first row shows the prize expected first,
		// so the rows are in the server's order.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 7
				&& "50分豆币".equals(((com.my.student_for_androidhd.content.dto.RecordItem) list.getAdapter().getItem(0)).getPrizeName()));
		// getView(1, null, list) builds the second row from the adapter directly, without
		// scrolling or measuring the list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("文具一套", ((TextView) row.findViewById(R.id.tv_prize)).getText().toString());
		// Tapping a row's state opens the address dialog.
		row.findViewById(R.id.tv_state).performClick();// 未领取
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof ShouHuoDialog);
		Dialog dialog = AppHost.latestDialog();
		((EditText) dialog.findViewById(R.id.et_shouhuo_name)).setText("王小明");
		((EditText) dialog.findViewById(R.id.et_shouhuo_phone)).setText("13800000001");
		((EditText) dialog.findViewById(R.id.et_shouhuo_address)).setText("北京市海淀区学院路1号");
		dialog.findViewById(R.id.btn_shouhuo_submit).performClick();
		// The dialog closes only after the upload is answered, and the toast then confirms it.
		AppHost.waitFor(() -> !dialog.isShowing());
		assertEquals("收货人信息已上传成功", ShadowToast.getTextOfLatestToast());
		// The address typed in the dialog is read back from user 1001's record on the server.
		assertEquals("北京市海淀区学院路1号", AppHost.server.user("1001").getJSONObject("address").getString("address"));
	}
}

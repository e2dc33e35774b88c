/*
 * Drives the settings screen through the app's real start. openSettings launches the app, waits
 * for the push bind to store baidu_userId, logs student01 in through the form, waits until the
 * main screen has written useful_saved, and then taps the settings button. Each test changes
 * values on the screen and checks the resulting toasts and the user record in AppHost.server,
 * whose server setUp starts before each test. tap and select idle the main looper after acting, so
 * work posted to the main thread runs before the next assertion. waitFor and waitForToast cover
 * work that completes on other threads.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LoginActivity;
import com.my.student_for_androidhd.content.activity.Setting.SettingActivity;
import com.my.student_for_androidhd.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The settings screen, opened from the main screen after logging in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by openSettings. tap and type read it, so openSettings must run first or they throw
	 * NullPointerException.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	/**
	 * The same preferences file the app writes, named by BaseActivity.PREFS.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE);
	}

	/** Logs student01 in through the login form, taps the main screen's 设置; the settings screen. */
	private Activity openSettings() {
		final Activity login = AppHost.launchApp();
		AppHost.waitFor(() -> !prefs().getString("baidu_userId", "").isEmpty()); // the push bind reached the login screen
		((EditText) login.findViewById(R.id.editUserName)).setText("student01");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		// Login answers asynchronously, so the main screen's start is awaited before it is taken.
		AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity main = AppHost.next(login);
		// Settings opens only after the main screen has written useful_saved, so its startup work
		// is done.
		AppHost.waitFor(() -> prefs().getBoolean("useful_saved", false));
		main.findViewById(R.id.btnSetting).performClick();
		screen = AppHost.next(main);
		assertTrue(screen instanceof SettingActivity);
		return screen;
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * AdapterView reports a new selection to its listener during layout. The spinner is therefore
	 * measured and laid out, and idle then runs the posted callback.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		spinner.measure(0, 0);
		spinner.layout(0, 0, 200, 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheStudentsInfoAndSavesChanges() throws Exception {
		openSettings();
		final EditText nick = (EditText) screen.findViewById(R.id.editNick);
		// The student's info is fetched after the screen opens, so the test waits for the nick.
		AppHost.waitFor(() -> "小明".equals(nick.getText().toString()));
		assertEquals("王小明", ((EditText) screen.findViewById(R.id.editRealName)).getText().toString());
		assertTrue(((RadioButton) screen.findViewById(R.id.rbman)).isChecked());

		// A nick of only a space is refused, so the screen trims before checking for emptiness.
		// The refusal toast shows without a server call.
		type(R.id.editNick, " ");
		tap(R.id.btnSaveInfo);
		assertEquals("昵称或真实姓名不能为空", ShadowToast.getTextOfLatestToast());

		type(R.id.editNick, "明 明");
		type(R.id.editSchool, "第二中学");
		// Position 8 is saved as province code 310000.
		select((Spinner) screen.findViewById(R.id.spCity), 8); // 上海
		tap(R.id.rbwoman);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap at once is ignored
		tap(R.id.btnSaveInfo);
		AppHost.waitForToast("保存成功");
		JSONObject user = AppHost.server.user("1001");
		// The inner space of the typed nick is removed too, so the server stores it without
		// spaces.
		assertEquals("明明", user.getString("nick"));
		assertEquals("第二中学", user.getString("schoolname"));
		assertEquals("310000", user.getString("province"));
		assertEquals("女", user.getString("sex"));
	}

	@Test
	public void showsTheStoredBirthdayAndSavesAPickedOne() throws Exception {
		openSettings();
		final TextView birthday = (TextView) screen.findViewById(R.id.daytext);
		// The stored birthday is fetched asynchronously, so the test waits for its year first.
		AppHost.waitFor(() -> birthday.getText().toString().startsWith("2012"));
		assertEquals("2012-5-1", birthday.getText().toString());
		tap(R.id.editBirthday);
		DatePickerDialog picker = (DatePickerDialog) AppHost.latestDialog();
		assertEquals(4, picker.getDatePicker().getMonth()); // May, counted from 0
		// updateDate counts months from 0, so (2010, 2, 3) shows as "2010-3-3". The month is one
		// more than the picker's, with no zero padding.
		picker.updateDate(2010, 2, 3);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2010-3-3", birthday.getText().toString());
		tap(R.id.btnSaveInfo);
		AppHost.waitForToast("保存成功");
		assertEquals("2010-3-3", AppHost.server.user("1001").getString("birthday"));
	}

	@Test
	public void changesThePasswordWhenTheOldOneIsRight() throws Exception {
		openSettings();
		tap(R.id.btnSystemSetting);
		// Each row holds the old password, the new one, its repeat and the expected toast. They
		// are tried in order: empty, too short, mismatched, and wrong old password.
		String[][] refused = {{"", "654321", "654321", "密码不能为空"}, {"123456", "6543", "6543", "密码不能少于6位"},
				{"123456", "654321", "654320", "两次输入的密码不一致"}, {"111111", "654321", "654321", "原密码错误"}};
		for (String[] entry : refused) {
			type(R.id.editOldPassword, entry[0]);
			type(R.id.editNewPassword, entry[1]);
			type(R.id.editNewPasswordAgain, entry[2]);
			tap(R.id.btnChangePassword);
			AppHost.waitForToast(entry[3]);
		}
		// None of the refused attempts changed the stored password.
		assertEquals("123456", AppHost.server.user("1001").getString("password"));
		// The new-password fields still hold 654321 from the last row, so only the old one is
		// typed again.
		type(R.id.editOldPassword, "123456");
		tap(R.id.btnChangePassword);
		AppHost.waitForToast("密码修改成功");
		assertEquals("654321", AppHost.server.user("1001").getString("password"));
	}

	@Test
	public void changesTheVersionOfABoughtCourse() throws Exception {
		// only code among the tests sets a course as bought
		AppHost.server.user("1001").put("buyed", new JSONArray().put("02"));
		openSettings();
		tap(R.id.btnChangeVersion);
		final Spinner version = (Spinner) screen.findViewById(R.id.spMathBook);
		AppHost.waitFor(() -> version.getAdapter() != null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llMath).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.llPhysical).getVisibility());
		// The maths version spinner offers two versions.
		assertEquals(2, version.getCount());

		select(version, 1); // 北师大版
		Spinner book = (Spinner) screen.findViewById(R.id.spMathCe);
		// The second book of the chosen version has item id 205.
		assertEquals(205, book.getAdapter().getItemId(1));
		select(book, 1);
		tap(R.id.btnSaveJiaocai);
		AppHost.waitForToast("保存成功");
		// banben begins with subject, version and book joined by colons, "02:2:205", followed by
		// "##".
		assertTrue(AppHost.server.user("1001").getString("banben").startsWith("02:2:205##"));
		// Saving also updates the static maths book to the chosen one.
		assertEquals("205", Const.Mathbook.getBookID());
	}

	@Test
	public void chineseVersionLeavesTheMathsVersionAsChosen() throws Exception {
		// The user has bought Chinese 07 and maths 02, and maths version 204 is stored.
		AppHost.server.user("1001").put("buyed", new JSONArray().put("07").put("02")).put("banben", "02:2:204");
		openSettings();
		tap(R.id.btnChangeVersion);
		AppHost.waitFor(() -> ((Spinner) screen.findViewById(R.id.spMathBook)).getAdapter() != null);
		select((Spinner) screen.findViewById(R.id.spYuWenBook), 0);
		tap(R.id.btnSaveJiaocai);
		AppHost.waitForToast("保存成功");
		// Saving after choosing only a Chinese version keeps the maths entry 02:2:204 at the
		// front.
		assertTrue(AppHost.server.user("1001").getString("banben").startsWith("02:2:204##"));
	}

	@Test
	public void loginReportsThePushBindAndBothSwitchesStayAsSet() throws Exception {
		openSettings();
		final JSONObject user = AppHost.server.user("1001");
		// Login sent the bind's user id to the server as push_user_id.
		assertEquals(prefs().getString("baidu_userId", ""), user.getString("push_user_id"));
		assertFalse(user.getString("push_channel_id").isEmpty());
		tap(R.id.btnSystemSetting);
		// the bind set push on; sound starts off
		tap(R.id.btnnewmessagepush);
		// Each tap flips the preference and sends 0 or 1 to the server. Saving is asynchronous, so
		// the test waits for both.
		AppHost.waitFor(() -> !prefs().getBoolean("pushon", true) && "0".equals(user.optString("pushon")));
		tap(R.id.btnnewmessagepush);
		AppHost.waitFor(() -> prefs().getBoolean("pushon", false) && "1".equals(user.optString("pushon")));
		tap(R.id.btnnewmessagesound);
		AppHost.waitFor(() -> prefs().getBoolean("soundon", false) && "1".equals(user.optString("soundon")));
		tap(R.id.btnnewmessagesound);
		AppHost.waitFor(() -> !prefs().getBoolean("soundon", true) && "0".equals(user.optString("soundon")));
		assertEquals("1", user.getString("pushon"));
		// After two taps on each switch, push is back on and sound is back off. The push button
		// uses the btnsoundon drawable while it is on.
		assertEquals(R.drawable.btnsoundon, shadowOf(screen.findViewById(R.id.btnnewmessagepush).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btnsoundoff, shadowOf(screen.findViewById(R.id.btnnewmessagesound).getBackground()).getCreatedFromResId());
	}

	@Test
	public void checksForAnUpdateAndDownloadsIt() throws Exception {
		openSettings();
		final TextView current = (TextView) screen.findViewById(R.id.tv_update_num);
		tap(R.id.btnSystemUpdate);
		// The server's version matches the app's 1.0, so the update button stays hidden.
		AppHost.waitFor(() -> current.getText().toString().equals("当前已是最新版本：V1.0"));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_update).getVisibility());

		// Raising version_no to 1.1 makes the next check offer the update.
		AppHost.server.data.getJSONObject("latest_version").put("version_no", "1.1");
		tap(R.id.btnSystemUpdate);
		AppHost.waitFor(() -> screen.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
		assertEquals("检测到新版本：V1.1", ((TextView) screen.findViewById(R.id.rl_update_text_title)).getText().toString());
		// Takes any intent already started, so the one read after the tap is the installer.
		shadowOf(screen).getNextStartedActivity();
		tap(R.id.btn_update);
		AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose bytes are the server's package
		// text.
		assertEquals("stand-in package V1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void activationCodeOpensACourseOnce() throws Exception {
		openSettings();
		tap(R.id.rbActivationSubject);
		tap(R.id.btnActivationSubject);
		// An empty code is refused on the screen with no server call.
		assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.editNumber, "TY-0001");
		tap(R.id.btnActivationSubject);
		// A code the server does not know is refused.
		AppHost.waitForToast("激活码有误，请重新输入！");

		// a code issued for maths (only a test gives the trial account one)
		AppHost.server.data.put("activation_codes", new JSONObject().put("TY-0001", new JSONObject().put("course", "02")));
		tap(R.id.btnActivationSubject);
		AppHost.waitForToast("恭喜您，课程激活成功");
		AppHost.waitFor(() -> Const.BUYED.contains("02")); // task 366 reloaded the bought courses
		// The bought course list is also saved in preferences as "02".
		assertEquals("02", prefs().getString("buyed", ""));
		tap(R.id.btnActivationSubject);
		// The same code a second time is refused as already used.
		AppHost.waitForToast("该激活码已使用");
	}

	@Test
	public void logsOutAfterConfirming() throws Exception {
		openSettings();
		tap(R.id.btnLoginOut);
		Dialog dialog = AppHost.latestDialog();
		assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.textmessage)).getText().toString());
		// Cancel closes the dialog and keeps the stored userID.
		dialog.findViewById(R.id.dialog_button_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1001", prefs().getString("userID", ""));

		tap(R.id.btnLoginOut);
		// Confirming starts LoginActivity, clears userID and finishes the settings screen.
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", prefs().getString("userID", ""));
		assertTrue(screen.isFinishing());
		// the next start of the app shows the login form again
		assertTrue(AppHost.launchApp() instanceof LoginActivity);
	}
}

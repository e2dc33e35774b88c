package com.my.student_for_androidhd.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidhd.content.AppHost;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.Register.EnterActivity;
import com.my.student_for_androidhd.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static final String PHONE = "13800000002";

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	/**
	 * Returns the same activity, so a click can be passed straight to AppHost.next to get the
	 * screen it opened.
	 */
	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The register screen opened from the login screen, filled in but for the code. */
	private static Activity registerForm(String password, String again) {
		// btnRight on the login screen opens the register screen.
		Activity register = AppHost.next(click(AppHost.launchApp(), R.id.btnRight));
		type(register, R.id.et_userName, "newkid");
		type(register, R.id.et_password, password);
		type(register, R.id.et_passwordAgain, again);
		type(register, R.id.et_phone, PHONE);
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		return register;
	}

	/** Asks for a code and types the one the stand-in keeps in place of a text message. */
	private static void enterCode(Activity a, String phone) {
		click(a, R.id.btn_getAuthCode);
		// The toast is awaited first so the server has stored a code for this phone before it is
		// read. optString gives "" when no code is stored.
		AppHost.waitForToast(a.getString(R.string.authcode_sent));
		type(a, R.id.et_authCode, AppHost.server.data.optJSONObject("auth_codes").optString(phone));
	}

	private static Activity registered() {
		Activity register = registerForm("abc123", "abc123");
		enterCode(register, PHONE);
		click(register, R.id.btn_register);
		// Registration finishes the activity only on success, and callers then read its next
		// started intent.
		AppHost.waitFor(register::isFinishing);
		return register;
	}

	/** Logs in from a fresh app start and returns the screen the login went on to. */
	private static String logIn(String user, String password) {
		Activity login = AppHost.logIn(user, password);
		AppHost.waitFor(login::isFinishing);
		// Returns the class name of the screen the login went on to, so tests can compare it with
		// MainActivity.
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newAccountRegistersThenLogsIn() {
		Activity register = registered();
		// A new account goes on to textbook choice (JiaoCaiActivity) rather than the main screen,
		// and its credentials then log in normally.
		assertEquals(JiaoCaiActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), logIn("newkid", "abc123"));
	}

	@Test
	public void mismatchedPasswordsAreRefused() {
		// The mismatch is refused on the device: a toast appears at once, the screen stays open
		// and no task is queued.
		Activity register = click(registerForm("abc123", "abc124"), R.id.btn_register);
		assertEquals(register.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		assertTrue(MainService.allTask.isEmpty());
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		Activity find = AppHost.next(click(AppHost.launchApp(), R.id.tv_findPassword));
		// "13800000001" is student01's phone, as the final login with the new password shows.
		type(find, R.id.et_phone, "13800000001");
		enterCode(find, "13800000001");
		type(find, R.id.et_newPassword, "654321");
		type(find, R.id.et_newPasswordAgain, "654321");
		click(find, R.id.btn_submit);
		AppHost.waitFor(find::isFinishing);
		assertEquals(MainActivity.class.getName(), logIn("student01", "654321"));
	}

	@Test
	public void userAgreementOpensFromRegister() throws Exception {
		Activity register = AppHost.next(click(AppHost.launchApp(), R.id.btnRight));
		Activity agreement = AppHost.next(click(register, R.id.tv_agreement));
		WebView web = (WebView) agreement.findViewById(R.id.wb_UserAgreement);
		assertEquals(AppHost.server.url() + "/app_dev01/v2/link/yonghuxieyi.html", shadowOf(web).getLastLoadedUrl());
		String page = DataService.post(shadowOf(web).getLastLoadedUrl(), null);
		assertTrue(page, page.startsWith("<html><body><h3>用户协议</h3><p>1. 本协议是你和本应用之间"));
	}

	@Test
	public void chosenTextbooksAreSavedThenMainShowsTheNewUser() {
		Activity jiaocai = AppHost.next(registered());
		Spinner math = (Spinner) jiaocai.findViewById(R.id.spMathBook);
		// The spinners fill asynchronously, so the math list, expected to hold two entries, is
		// counted only after spEnglishCe has an adapter.
		AppHost.waitFor(() -> ((Spinner) jiaocai.findViewById(R.id.spEnglishCe)).getAdapter() != null);
		assertEquals(2, math.getCount());
		math.setSelection(1);
		// The new selection is awaited before btnnext is clicked, so the saved choice is entry 1.
		AppHost.waitFor(() -> math.getSelectedItemPosition() == 1);
		click(jiaocai, R.id.btnnext);
		AppHost.waitFor(jiaocai::isFinishing);
		Activity enter = AppHost.next(jiaocai);
		assertTrue(enter instanceof EnterActivity);
		org.json.JSONArray users = AppHost.server.data.optJSONArray("users");
		// the newly registered user comes last, after the seed users
		assertTrue(users.optJSONObject(users.length() - 1).optString("banben").startsWith("02:2:"));
		// btnEnter on EnterActivity opens MainActivity.
		Activity main = AppHost.next(click(enter, R.id.btnEnter));
		assertTrue(main instanceof MainActivity);
		// the new user's starting values, as the main screen shows them
		TextView nick = (TextView) main.findViewById(R.id.tvNickName);
		// The labels fill after the main screen loads, so the nickname is awaited before the three
		// values are compared.
		AppHost.waitFor(() -> nick.getText().length() > 0);
		assertEquals("昵称：newkid", nick.getText().toString());
		assertEquals("等级：Lv.1", ((TextView) main.findViewById(R.id.tvLevel)).getText().toString());
		assertEquals("分豆币：0", ((TextView) main.findViewById(R.id.tvFendou)).getText().toString());
	}
}

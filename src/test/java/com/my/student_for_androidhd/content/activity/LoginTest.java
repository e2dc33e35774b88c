package com.my.student_for_androidhd.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.TextView;

import com.my.student_for_androidhd.content.AppHost;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.view.MyDialogUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each launch has a server to answer its requests.
		AppHost.startServer();
	}

	@Test
	public void startShowsTheLoginForm() {
		Activity login = AppHost.launchApp();
		assertTrue(login instanceof LoginActivity);
		assertNotNull(login.findViewById(R.id.editUserName));
		assertNotNull(login.findViewById(R.id.btnLogin));
	}

	@Test
	public void seedUserLogsInAndTheSavedLoginSkipsTheForm() {
		final Activity login = AppHost.logIn("student01", "123456");
		// The login answer arrives asynchronously, so the started intent is read only once the
		// activity is finishing.
		AppHost.waitFor(login::isFinishing);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// The second launch reuses the login kept from the first, so it must finish at once and go
		// straight to MainActivity without showing the form.
		Activity again = AppHost.launchApp();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefused() {
		final Activity login = AppHost.logIn("student01", "654321");
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyUserNameGetsTheCodesMessage() {
		Activity login = AppHost.logIn("", "123456");
		// There is no wait here because the empty name is refused before any request is queued,
		// which the empty MainService.allTask confirms.
		assertEquals(login.getString(R.string.UserName_cannot_null), ShadowToast.getTextOfLatestToast());
		assertTrue(MainService.allTask.isEmpty());
	}

	@Test
	public void updateCheckAtLoginOffersTheNewerVersion() throws Exception {
		// Raising version_no before launch makes the update check at login report a newer version,
		// and the dialog title shows it with a "V" prefix.
		AppHost.server.data.getJSONObject("latest_version").put("version_no", "1.1");
		AppHost.launchApp();
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof MyDialogUpdate);
		Dialog offer = AppHost.latestDialog();
		assertEquals("V1.1", ((TextView) offer.findViewById(R.id.text_title_num_update)).getText().toString());
		offer.findViewById(R.id.dialog_button_cancle_update).performClick();
		assertTrue(!offer.isShowing());
	}

	@Test
	public void aDeclinedVersionGivesWayToALaterOneWithATwoDigitPart() throws Exception {
		AppHost.server.data.getJSONObject("latest_version").put("version_no", "1.9");
		AppHost.launchApp();
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof MyDialogUpdate);
		AppHost.latestDialog().findViewById(R.id.dialog_button_cancle_update).performClick();

		// "1.10" must count as later than the declined "1.9", with the parts compared as numbers
		// (10 > 9). As plain strings, "1.10" sorts before "1.9".
		AppHost.server.data.getJSONObject("latest_version").put("version_no", "1.10");
		AppHost.launchApp();
		// The wait also requires isShowing, because latestDialog can still be the dismissed 1.9
		// dialog.
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof MyDialogUpdate && AppHost.latestDialog().isShowing());
		assertEquals("V1.10", ((TextView) AppHost.latestDialog().findViewById(R.id.text_title_num_update)).getText().toString());
	}
}

package com.my.student_for_androidhd.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.view.MyProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Robolectric as the app's host: starts the server stand-in and points the app at it, launches
 * screens as the system would (from the manifest's launcher or from the intent a screen started),
 * creates the services that the app starts, and runs the main looper while waiting for answers.
 */
public final class AppHost {

	public static StandInServer server;

	private AppHost() {
	}

	/** A fresh stand-in for each test, with its seed data. */
	public static void startServer() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StandInServer.start();
		System.setProperty(DataService.SERVER_PROPERTY, server.url());
		if (MainService.service != null) {
			MainService.service.onDestroy();
			MainService.service = null;
		}
		MainService.allTask.clear();
		MainService.allActivity.clear();
	}

	/** Starts the manifest's launcher activity, as a tap on the app's icon does. */
	public static Activity launchApp() {
		Application app = RuntimeEnvironment.getApplication();
		// a device has an id; the app saves it with the login
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device-1");
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(intent);
	}

	/** The app's start: the user and password typed into the login form and 登录 tapped; the login screen. */
	public static Activity logIn(String user, String password) {
		Activity login = launchApp();
		((EditText) login.findViewById(R.id.editUserName)).setText(user);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** Logs in from the app's start; the main screen once it has the user-role info. */
	public static Activity mainScreen(String user, String password) {
		final Activity login = logIn(user, password);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity main = next(login);
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE)
				.getBoolean("useful_saved", false));
		return main;
	}

	/** The text that the TextView of this id shows. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Creates and resumes the activity that the intent names, then the services it started. */
	public static Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			startServices();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows the last screen that this one started. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		}
		return launch(intent);
	}

	/** Robolectric records startService; as the host, create each service that was asked for. */
	public static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(MainService.class.getName())) {
				if (MainService.service == null) {
					Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
				}
			}
		}
	}

	/** The last dialog shown but for loading dialogs (the main screens' timed requests show one whenever they run). */
	public static Dialog latestDialog() {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = d instanceof MyProgressDialog ? found : d;
		}
		return found;
	}

	/** Does what the first link to function on the page in this WebView does: calls the page's JavaScript interface. */
	public static void followPageLink(Activity a, int webView, String function) throws Exception {
		android.webkit.WebView view = (android.webkit.WebView) a.findViewById(webView);
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("demo\\." + function + "\\('([^']*)'\\)")
				.matcher(DataService.post(shadowOf(view).getLastLoadedUrl(), null));
		org.junit.Assert.assertTrue(link.find());
		Object demo = shadowOf(view).getJavascriptInterface("demo");
		demo.getClass().getMethod(function, String.class).invoke(demo, link.group(1));
	}

	/** Runs the main looper until the latest toast shows this text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(Duration.ZERO, condition);
	}

	/** Like waitFor, but lets this much of the main looper's time pass at each look (frames, animations). */
	public static void waitFor(Duration step, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError("timed out waiting");
	}
}

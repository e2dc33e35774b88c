package com.my.student_for_androidhd.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.my.student_for_androidhd.content.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchMainTest {
	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Activity login = AppHost.launchApp();
		((EditText) login.findViewById(R.id.editUserName)).setText("student01");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		AppHost.waitFor(login::isFinishing);
		final Activity main = AppHost.next(login);
		final SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE);
		AppHost.waitFor(() -> p.getBoolean("useful_saved", false));
		System.out.println("PREFS " + p.getAll());
		Thread.sleep(1000);
		AppHost.waitFor(() -> true);
		StartApp.class.getName();
		java.util.List<android.view.View> views = new java.util.ArrayList<>();
		dump(main.getWindow().getDecorView(), "");
	}
	static void dump(android.view.View v, String ind) {
		String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
		System.out.println("VIEW " + ind + v.getClass().getSimpleName() + " " + id + t + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
		}
	}
}

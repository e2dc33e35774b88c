/*
 * Shows toasts through one shared static Toast and cancels the previous toast first, so rapid
 * messages replace each other instead of queuing.
 */
package com.my.student_for_androidhd.content.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息。连续提示时复用同一个 Toast，只显示最新的一条。
 */
public class ToastUtil {

	private static Toast toast;

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG，或毫秒数(超过 2000 毫秒按长时间显示)
	 */
	public static void showMessage(Context context, String msg, int duration) {
		if (context == null) {
			return;
		}
		// Example: 3000 is over 2000 and shows long; 1500, 0 and LENGTH_SHORT all show short.
		int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		if (toast != null) {
			toast.cancel();
		}
		// Using the application context keeps the static toast from holding on to an Activity.
		toast = Toast.makeText(context.getApplicationContext(), msg, length);
		toast.show();
	}
}

package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidhd.content.activity.Message.MessageActivity;
import com.my.student_for_androidhd.content.view.LuckyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").commit();
	}

	/** Like AppHost.waitFor, but lets time pass so animations run. */
	private static void waitWithTime(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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

	@Test
	public void scannerReturnsTheTextOfAQrPicture() throws Exception {
		String text = "http://sos.studycloud.example/api/book/catalog_detail?id=7";
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
		File file = File.createTempFile("scan", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
				.putExtra(CaptureActivity.EXTRA_PATH, file.getPath());
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void lotteryDrawCostsFendoubiAndShowsThePrize() throws Exception {
		final Activity pan = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LuckPanActivity.class));
		final TextView rule = (TextView) pan.findViewById(R.id.tvLuckRule);
		AppHost.waitFor(() -> rule.getText().length() > 0);

		pan.findViewById(R.id.btnLuckStart).performClick();
		waitWithTime(() -> ShadowDialog.getLatestDialog() instanceof LuckyDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = ((TextView) dialog.findViewById(R.id.luck_message)).getText().toString();
		assertEquals("恭喜你获得：学习文具", shown);
		assertEquals("100", AppHost.server.user("1001").getString("fendoubi"));
	}

	@Test
	public void openingAMessageMarksItRead() throws Exception {
		final Activity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
		final ListView list = (ListView) screen.findViewById(R.id.lvMessage);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);

		list.performItemClick(null, 0, 0);
		AppHost.waitFor(() -> {
			try {
				return "1".equals(AppHost.server.data.getJSONObject("main_screen").getJSONArray("messages")
						.getJSONObject(0).getString("status"));
			} catch (Exception e) {
				return false;
			}
		});
	}
}

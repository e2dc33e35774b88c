package com.my.student_for_androidhd.content;

import static com.my.student_for_androidhd.content.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidhd.content.dto.PaiMingItem;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ranking (FengShenBang) and the exam papers (ZhuangYuanLou) from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RankingTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	/** The seed user logs in and taps a hall on the main screen; the hall's screen. */
	private static Activity hall(int button) {
		Activity main = AppHost.mainScreen("student01", "123456");
		main.findViewById(button).performClick();
		return AppHost.next(main);
	}

	/** Row i of the ranking as "rank name points". */
	private static String row(XListView list, int i) {
		PaiMingItem item = (PaiMingItem) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
		return item.getPaiming() + " " + item.getName() + " " + item.getDengji();
	}

	/** Pulls the list down from its top and lets go, as a finger does. */
	private static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
			MotionEvent ev = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
			list.onTouchEvent(ev);
			ev.recycle();
		}
	}

	@Test
	public void rankingOrdersTheUsersByTheirPointsAndRefreshes() throws Exception {
		final Activity bang = hall(R.id.btnFengShenBang);
		final XListView list = (XListView) bang.findViewById(R.id.xlvPaiMing);
		// the level board first: 小明 level 3, 小红 level 1
		AppHost.waitFor(() -> "您的当前排名是：1".equals(text(bang, R.id.tvMyPaiMing)));
		assertEquals("年级3", text(bang, R.id.tvMyLevel));
		assertEquals("1 小明 3", row(list, 0));
		assertEquals("2 小红 1", row(list, 1));

		// the right-answers board counts the answers the stand-in holds (小明 3 right)
		bang.findViewById(R.id.btnLianGong).performClick();
		AppHost.waitFor(() -> text(bang, R.id.tvMyLevel).equals("答对题数3"));
		assertEquals(bang.getString(R.string.ZuoTiZhengQueShu), text(bang, R.id.tvBiaoName));

		bang.findViewById(R.id.btnCaiFu).performClick();
		AppHost.waitFor(() -> text(bang, R.id.tvMyLevel).equals("分豆120"));
		assertEquals("1 小明 120", row(list, 0));
		// 小红 earns more fendoubi; a pull on the list shows the new order
		AppHost.server.user("1002").put("fendoubi", "500");
		pull(list);
		AppHost.waitFor(() -> "您的当前排名是：2".equals(text(bang, R.id.tvMyPaiMing)));
		assertEquals("1 小红 500", row(list, 0));
		assertEquals("2 小明 120", row(list, 1));
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void papersOfASchoolOpenWhileTrialUsesRemain() throws Exception {
		JSONObject user = AppHost.server.user("1001");
		user.put("buyed", new JSONArray().put("02"));
		// a count-limited trial of the papers with one use
		user.put("roles", new JSONArray().put(new JSONObject().put("index", 5).put("useful", "2").put("count", 1)));
		final Activity zyl = hall(R.id.btnZhuangYuanLou);
		final ListView papers = (ListView) zyl.findViewById(R.id.zyl_xlv);
		// the screen shows the school kept last (the second: 第一中学) and its maths papers
		AppHost.waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2);
		assertEquals("总数：2套", text(zyl, R.id.zyl_taoShuCount));
		assertEquals("1/1", text(zyl, R.id.zyl_pageHowMuch));

		Spinner schools = (Spinner) zyl.findViewById(R.id.zyl_selectSchool);
		assertEquals("第一中学", schools.getSelectedItem());
		schools.setSelection(2);
		AppHost.waitFor(() -> papers.getAdapter().getCount() == 1);
		assertEquals("总数：1套", text(zyl, R.id.zyl_taoShuCount));

		papers.performItemClick(null, 0, 0);
		Intent intent = shadowOf(zyl).peekNextStartedActivity();
		assertEquals("实验中学三年级数学单元测试", intent.getStringExtra("shijuan_name"));
		Activity paper = AppHost.next(zyl);
		WebView page = (WebView) paper.findViewById(R.id.wvShiJuan);
		assertEquals(AppHost.server.url() + "/app_dev01/v2/zhuangyuanlou/shijuan.html?id=p3", shadowOf(page).getLastLoadedUrl());
		assertEquals("<html><body><h3>实验中学三年级数学单元测试</h3><p>实验中学 单元</p></body></html>",
				DataService.post(shadowOf(page).getLastLoadedUrl(), null));
		paper.findViewById(R.id.rbAnswer).performClick();
		assertEquals("<html><body><h3>实验中学三年级数学单元测试 答案</h3><p>实验中学 单元</p></body></html>",
				DataService.post(shadowOf(page).getLastLoadedUrl(), null));

		// the one trial use is spent: the next paper asks to buy
		papers.performItemClick(null, 0, 0);
		assertEquals("体验次数已用光，请及时购买正式版本",
				((TextView) AppHost.latestDialog().findViewById(R.id.textmessage)).getText().toString());
		assertNull(shadowOf(zyl).peekNextStartedActivity());
	}
}

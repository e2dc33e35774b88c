/*
 * Loads a question set from a scanned code address and answers it with LiTiFragment. The network
 * work runs on plain threads, and every result comes back to handler as a Message whose arg1
 * selects loading (0), answer submission (1) or adding to the wrong-question book (2). The static
 * fragment_current and num outlive the activity, so onCreate resets them. LiTiFragment reaches the
 * current page and this activity's cid, userID, submit and the jos/isSubmit fields. A successful
 * submission clears the collected answers and resets the fragment for another attempt.
 */
package com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;
import com.my.student_for_androidhd.content.dto.ZhiNengJiaoFuDto;
import com.my.student_for_androidhd.content.fragments.LiTiFragment;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.HttpQuery;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.UrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 智能教辅：主界面扫描教辅上的二维码，把地址作为 "url" 传进来。
 * 按地址取这个目录的题目(任务 188 的解析)，用 LiTiFragment 显示；客观题答案收集在 jos 里一起提交，
 * 主观题可以加入错题本。
 */
public class WisdomActivity extends BaseActivity {

	private static final String TAG = "WisdomActivity";
	/** 客观题答案提交的地址：Const.html + SUBMIT_END */
	public static final String SUBMIT_END = "znjf/sendAnswer.php";

	/** 客观题答完一道：把这道题的答案 JSON 交给界面收集 */
	public interface LitiSubmit {
		void send(JSONObject jo);
	}

	/** 主观题“加入错题本” */
	public interface ZGAddCuoTiBook {
		void send(ZNJFTiMU znjfZGTiMu);
	}

	/** 题目网页报告高度的次数(题目视图每报告一次加一) */
	public static int num = 0;
	/**
	 * Static, so it is reset in onCreate and onDestroy to avoid pointing at a page from an earlier
	 * visit.
	 */
	private static Fragment fragment_current;

	/** 已答客观题的答案，提交后清空 */
	public JSONArray jos = new JSONArray();
	/** 答案已提交(提交后没有新的答案) */
	public boolean isSubmit = true;
	/**
	 * Null until a load succeeds, and set back to null when a load fails.
	 */
	public ZhiNengJiaoFuDto zhiNengjiaofuDto;

	private String url;
	private String cid;
	private TextView tvLoading;

	/**
	 * 工作线程的结果回到这里：arg1 0 题目取到(obj 是 ZhiNengJiaoFuDto 或 null)，
	 * 1 提交客观题答案的应答，2 加入错题本的应答(obj 是应答正文或 null)。
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after the screen has begun finishing are dropped.
			if (isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				cancleDialog();
				zhiNengjiaofuDto = (ZhiNengJiaoFuDto) msg.obj;
				// 服务器没有这个目录时 success 不是 "1"
				if (zhiNengjiaofuDto == null || !"1".equals(zhiNengjiaofuDto.getSuccess())) {
					// A failed load leaves the loading text in place as the error message, and no
					// page is shown.
					zhiNengjiaofuDto = null;
					tvLoading.setText(R.string.znjf_load_failed);
					return;
				}
				tvLoading.setVisibility(View.GONE);
				showLiTi();
				break;
			case 1:
				cancleDialog();
				if (isSuccess((String) msg.obj)) {
					// 服务器按提交的答案给出的成绩：答对几题，共几题
					JSONObject marks = answerOf((String) msg.obj);
					// optInt yields 0 for missing keys, so a success reply without counts shows 0
					// right out of 0.
					showToast("提交成功，答对" + marks.optInt("right") + "题，共" + marks.optInt("total") + "题");
					// Answers are cleared only on success. On failure jos is kept, so the same
					// answers can be submitted again.
					jos = new JSONArray();
					isSubmit = true;
					if (fragment_current instanceof LiTiFragment) {
						LiTiFragment liTi = (LiTiFragment) fragment_current;
						liTi.ansNum = 0;
						// 题目回到未答的样子，可以再做一遍
						liTi.initFragmentTiMu();
						liTi.showButton();
					}
				} else {
					showToast("提交失败，请稍后重试!");
					if (fragment_current instanceof LiTiFragment) {
						((LiTiFragment) fragment_current).showButton();
					}
				}
				break;
			case 2:
				// This case does not close the progress dialog.
				if (isSuccess((String) msg.obj)) {
					showToast("已加入错题本");
				} else {
					showToast("操作失败，请稍后重试!");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_wisdom);
		setMimgTitle(R.drawable.title_znjf);
		tvLoading = (TextView) findViewById(R.id.tvLoading);
		// Both are static and keep values from a previous visit, so they are cleared before
		// loading.
		num = 0;
		fragment_current = null;
		url = getIntent().getStringExtra("url");
		// A missing url becomes empty, so cidOf and the request never see null.
		if (url == null) {
			url = "";
		}
		cid = cidOf(url);
		loadTiMu();
	}

	/** 目录号：二维码地址的 cid 参数，没有时取 id 参数 */
	private static String cidOf(String url) {
		// Example: "...?cid=12&id=5" gives "12", "...?id=5" gives "5", and an address with neither
		// gives "".
		try {
			Uri uri = Uri.parse(url);
			String c = uri.getQueryParameter("cid");
			if (c == null) {
				c = uri.getQueryParameter("id");
			}
			return c == null ? "" : c;
		} catch (Exception e) {
			// Any parse failure also gives an empty cid.
			return "";
		}
	}

	/** 在工作线程里请求二维码地址，结果经 handler(arg1 0) 显示 */
	private void loadTiMu() {
		// Without a network the request is not sent and the reason is shown in place of the
		// questions.
		if (!NetUtil.isNetworking(this)) {
			tvLoading.setText(R.string.NoInternet);
			return;
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		tvLoading.setText(R.string.znjf_loading);
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("cid", cid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					// The address is posted to directly and the reply is parsed as task 188. An
					// exception leaves result null.
					result = new UrlUtil().getJsonResult(188, DataService.post(url, map));
				} catch (Exception e) {
					Log.e(TAG, "load " + url + ": " + e);
				}
				Message message = Message.obtain();
				message.arg1 = 0;
				// Anything other than a ZhiNengJiaoFuDto is sent as null, which the handler shows
				// as a load failure.
				message.obj = result instanceof ZhiNengJiaoFuDto ? result : null;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void showLiTi() {
		LiTiFragment liTiFragment = new LiTiFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.flWisdomContent, liTiFragment);
		// The handler can run after the activity state has been saved, which
		// commitAllowingStateLoss tolerates where commit would throw.
		ft.commitAllowingStateLoss();
		fragment_current = liTiFragment;
	}

	/** 当前显示的题目页 */
	public static Fragment getFragment_current() {
		return fragment_current;
	}

	public String getCid() {
		return cid;
	}

	/** 智能教辅用的学生号(同登录的 userID) */
	public String getUserId_2() {
		return userID;
	}

	/**
	 * 提交客观题答案：usetime 用时(秒)，ansNum 答题数，type 题目类别，list 每道题的答案，dtype 1 为例题。
	 * 在工作线程里 POST 到 Const.html + SUBMIT_END，应答经 handler(arg1 1) 处理。
	 */
	public void submit(int usetime, int ansNum, String type, JSONArray list, int dtype) {
		final JSONObject jo = new JSONObject();
		try {
			// Numbers are sent as strings.
			jo.put("cid", cid);
			jo.put("userID", userID);
			jo.put("usetime", String.valueOf(usetime));
			jo.put("ansnum", String.valueOf(ansNum));
			jo.put("type", type);
			jo.put("dtype", String.valueOf(dtype));
			jo.put("list", list);
		} catch (JSONException e) {
			// The request is still sent with whatever fields were put before the exception.
			e.printStackTrace();
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The raw reply text, possibly null, goes to the
				// handler.
				String result = HttpQuery.httpPostQuestinfo(Const.html, SUBMIT_END, jo.toString());
				Message message = Message.obtain();
				message.obj = result;
				message.arg1 = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 应答是 {"success":"1",...} 时算成功 */
	private static boolean isSuccess(String result) {
		// A null or non-JSON reply parses to an empty object, so it counts as failure.
		return "1".equals(answerOf(result).optString("success"));
	}

	/** 应答正文的 JSON；没有应答或不是 JSON 时为空对象 */
	private static JSONObject answerOf(String result) {
		try {
			// Null becomes "", which is not valid JSON and so falls into the catch.
			return new JSONObject(result == null ? "" : result);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	protected void onDestroy() {
		// Dropped here so the static does not keep the finished activity's fragment.
		fragment_current = null;
		super.onDestroy();
	}
}

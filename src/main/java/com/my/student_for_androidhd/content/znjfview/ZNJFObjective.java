/*
 * Shared frame for objective questions: it inflates one layout, loads the question page and the
 * analysis page into two WebViews, and leaves subclasses to fill llAnswerArea, supply the
 * student's answer and the reset, and optionally change the grading. On confirm with a non-empty
 * answer it grades through isRight, shows right or wrong, fills a JSON record, hands it to the
 * submit callback and tags the view "1"; showNoAction puts it back to "0". Page heights come back
 * from JavaScript through the handler, which sizes each WebView.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能教辅客观题(单选、多选、填空、完形/阅读、视频题)的共同部分：题号、难度、题目网页，
 * 确定后显示对错，查看答案/查看解析两个开关，答案 JSON 交给 LitiSubmit。
 * 子类在 llAnswerArea 里放作答的控件，给出学生的答案。和 ZNJFJudge 一样，tag "0" 未答，"1" 已答。
 */
abstract class ZNJFObjective extends LinearLayout {

	protected Context context;
	protected ZNJFTiMU znjfTiMU;
	private WisdomActivity.LitiSubmit litiSubmit;
	/**
	 * One object is reused: each confirm overwrites the same six keys before it is sent.
	 */
	private JSONObject jo = new JSONObject();

	protected LinearLayout llAnswerArea;
	protected WebView wbContent;
	private WebView wbSubQuestion2;
	private RelativeLayout okLine;
	private RelativeLayout jiexiLine;
	private Button btnOk;
	private TextView tv_csjg2;
	private TextView tv_zqda2;
	private TextView tv_zqda;
	private TextView btnjiexi;
	private TextView tv_tag;
	/** 答案、解析开关的点击次数：偶数时下一次显示，奇数时隐藏；点一个开关时另一个归零 */
	private int showDA = 0;
	private int showJX = 0;

	ZNJFObjective(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext);
		this.context = mContext;
		this.znjfTiMU = znjfTiMU;
		this.litiSubmit = litiSubmit;
		View myView = LayoutInflater.from(context).inflate(R.layout.item_znjf_objective, null);

		llAnswerArea = (LinearLayout) myView.findViewById(R.id.llAnswerArea);
		jiexiLine = (RelativeLayout) myView.findViewById(R.id.jiexi_line);
		okLine = (RelativeLayout) myView.findViewById(R.id.rlMult);
		tv_csjg2 = (TextView) myView.findViewById(R.id.tv_csjg2);
		tv_zqda2 = (TextView) myView.findViewById(R.id.tv_zqda2);
		tv_zqda = (TextView) myView.findViewById(R.id.tv_zqda);
		tv_tag = (TextView) myView.findViewById(R.id.tv_tag);
		btnOk = (Button) myView.findViewById(R.id.btnConfirmAnswer);
		btnjiexi = (TextView) myView.findViewById(R.id.tv_ckjx);
		tv_zqda.setOnClickListener(listener);
		btnOk.setOnClickListener(listener);
		btnjiexi.setOnClickListener(listener);

		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		// Page 0 is the question and page 1 the analysis; the number becomes the message's what,
		// which the handler uses to pick the WebView to size.
		initWebView(wbContent, 0);
		wbContent.loadUrl(znjfTiMU.getTopicUrl());
		wbSubQuestion2 = (WebView) myView.findViewById(R.id.wbSubQuestion2);
		initWebView(wbSubQuestion2, 1);
		wbSubQuestion2.loadUrl(znjfTiMU.getAnalysis1Url());
		tv_zqda2.setText(znjfTiMU.getAnswer() == null ? "" : znjfTiMU.getAnswer());

		TextView Num_TiMu = (TextView) myView.findViewById(R.id.Num_TiMu);
		TextView Dif_TiMu = (TextView) myView.findViewById(R.id.Dif_TiMu);
		Dif_TiMu.setText(znjfTiMU.getDifficultyName());
		Num_TiMu.setText(znjfTiMU.getNum_TiMu());
		setTag("0");
		addView(myView);
	}

	/** 题目/解析网页：页面加载完成时把高度报给 handler(what 0 题目，1 解析) */
	private void initWebView(final WebView webView, final int what) {
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the javascript: URL below and for the page to reach the
		// HTMLOUT bridge.
		webSettings.setJavaScriptEnabled(true);
		webView.setSaveEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(what), "HTMLOUT");
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once a page finishes, this script passes document.body.scrollHeight to
				// getContentWidth1, so the value that arrives is the page body's height.
				webView.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});
	}

	/** 学生的答案；没有作答时返回空串 */
	protected abstract String getChooseAnswer();

	/** 清掉作答控件的内容，回到未答 */
	protected abstract void clearAnswer();

	/** 学生的答案是否正确：和标准答案去掉首尾空白后相同(不分大小写) */
	protected boolean isRight(String chooseAnswer) {
		// Example: a standard answer of " b " trims to "b" and matches the student's "B"; with no
		// standard answer nothing is right.
		return znjfTiMU.getAnswer() != null && chooseAnswer.equalsIgnoreCase(znjfTiMU.getAnswer().trim());
	}

	class JavaScriptInterface {
		private int what;

		JavaScriptInterface(int what) {
			this.what = what;
		}

		/**
		 * WebView calls bridge methods off the main thread, so the height is posted to the handler
		 * instead of touching views here; a null value is ignored.
		 */
		@JavascriptInterface
		public void getContentWidth1(String value) {
			if (value != null) {
				try {
					Message msg = new Message();
					msg.what = what;
					// "640" becomes arg1 640; text that is not an integer throws and is dropped.
					msg.arg1 = Integer.parseInt(value.trim());
					handler.sendMessage(msg);
				} catch (NumberFormatException e) {
					// 不是整数的高度不用
				}
			}
		}
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every button here, the two toggles included, only shows this message when there is
			// no network.
			if (!NetUtil.isNetworking(context)) {
				ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
				return;
			}
			switch (v.getId()) {
			case R.id.btnConfirmAnswer:
				String choose_answer = getChooseAnswer();
				// An empty answer only shows the 未作答 toast: nothing is graded or sent, and the tag
				// keeps its value.
				if (choose_answer.length() > 0) {
					boolean right = isRight(choose_answer);
					tv_csjg2.setText(right ? "正确" : "错误");
					jiexiLine.setVisibility(View.VISIBLE);
					wbSubQuestion2.setVisibility(View.GONE);
					okLine.setVisibility(View.GONE);
					setJesonObject(choose_answer, right);
					litiSubmit.send(jo);
					setTag("1");
				} else {
					Toast.makeText(context, "未作答", Toast.LENGTH_SHORT).show();
				}
				btnjiexi.setText("查看解析");
				tv_zqda.setText("查看答案");
				break;
			case R.id.tv_zqda:
				showJX = 0;
				// Even counts show and odd counts hide. From 0, one tap shows the answer (count 1)
				// and a second hides it (count 2); a tap on analysis in between zeroes this count,
				// so the next tap shows again.
				if (showDA % 2 == 0) {
					tv_zqda2.setVisibility(View.VISIBLE);
					btnjiexi.setText("查看解析");
					tv_zqda.setText("隐藏答案");
					tv_tag.setText("【答案】");
					tv_tag.setVisibility(View.VISIBLE);
				} else {
					tv_zqda.setText("查看答案");
					tv_tag.setVisibility(View.GONE);
					tv_zqda2.setVisibility(View.GONE);
				}
				showDA++;
				// The analysis page is hidden either way, so at most one of the two panels is
				// open.
				wbSubQuestion2.setVisibility(View.GONE);
				invalidate();
				break;
			case R.id.tv_ckjx:
				showDA = 0;
				if (showJX % 2 == 0) {
					wbSubQuestion2.setVisibility(View.VISIBLE);
					tv_zqda.setText("查看答案");
					btnjiexi.setText("隐藏解析");
					tv_tag.setText("【解析】");
					tv_tag.setVisibility(View.VISIBLE);
				} else {
					btnjiexi.setText("查看解析");
					tv_tag.setVisibility(View.GONE);
					wbSubQuestion2.setVisibility(View.GONE);
				}
				showJX++;
				tv_zqda2.setVisibility(View.GONE);
				invalidate();
				break;
			default:
				break;
			}
		}
	};

	private void setJesonObject(String choose_answer, boolean right) {
		try {
			jo.put("df", znjfTiMU.getDifficultyCode()); // 难度系数
			jo.put("qid", znjfTiMU.getTMid()); // 题目ID
			jo.put("last_answer", choose_answer); // 最新答案
			// last_true is "1" for right and "2" for wrong, not a boolean; usetime is always sent
			// as "0".
			jo.put("last_true", right ? "1" : "2"); // 是否正确,1：正确；2：错误
			jo.put("usetime", "0"); // 本题累计总用时
			jo.put("exename", znjfTiMU.getNum_TiMu()); // 套题题目号
		} catch (JSONException e) {
			// On a JSONException the error is only printed, and jo keeps whatever keys it already
			// held, which are still sent.
			e.printStackTrace();
		}
	}

	/**
	 * 显示无任何操作的样式
	 */
	public void showNoAction() {
		jiexiLine.setVisibility(View.GONE);
		okLine.setVisibility(View.VISIBLE);
		clearAnswer();
		btnOk.setEnabled(true);
		setTag("0");
	}

	/**
	 * A Handler built without a looper binds to the looper of the thread that creates the view,
	 * and its messages run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The reported height becomes the WebView's minimum height, and WisdomActivity.num
				// goes up by one for each report; any other what is ignored.
				wbContent.setMinimumHeight(msg.arg1);
				invalidate();
				WisdomActivity.num++;
				break;
			case 1:
				wbSubQuestion2.setMinimumHeight(msg.arg1);
				invalidate();
				WisdomActivity.num++;
				break;
			}
		}
	};
}

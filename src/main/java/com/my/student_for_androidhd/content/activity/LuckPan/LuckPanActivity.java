/*
 * Lucky wheel screen. onCreate requests the rules and prizes (389) and the winners list (385). A
 * start click runs a chain in which each successful reply sends the next request: eligibility 387,
 * then deduction 386 with cost, then draw 383. isDrawing blocks further clicks until a step fails
 * or the spin ends. prizeList, set by 389, is used both by PanView for drawing and by spinTo for
 * the stop angle, so sector i on screen is always prize i.
 */
package com.my.student_for_androidhd.content.activity.LuckPan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.RecordActivity;
import com.my.student_for_androidhd.content.dto.LuckPanDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.view.LuckyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 幸运转盘。进来时取活动规则和奖品(389)、中奖滚动名单(385)。
 * 点"开始抽奖"：先验证抽奖资格(387)，有资格再扣分豆币(386)，扣成功才向转盘服务器抽奖(383)，
 * 转盘转到抽中的奖品后弹出结果，并刷新中奖名单。奖品的领取在获奖记录(RecordActivity)里。
 */
public class LuckPanActivity extends BaseActivity implements View.OnClickListener {

	/** 转盘活动的编号，和首页验证资格、获奖记录用的一样 */
	public static final String ACT_ID = "seven";
	/** 转盘转动的时间(毫秒) */
	private static final long SPIN_TIME = 4000;

	private PanView panView;
	private Button btnStart, btnRecord;
	private TextView tvRule, tvLuckers, tvMoney;
	/**
	 * Holds the prizes in wheel order. It stays empty until 389 succeeds, and until then spinTo
	 * treats the wheel as one sector.
	 */
	private List<LuckPanDto.Prize> prizeList = new ArrayList<LuckPanDto.Prize>();
	/**
	 * The cost sent with the 386 deduction. It stays empty if 389 never succeeds or gives no cost.
	 */
	private String cost = "";
	private String username_st;
	/** 一次抽奖从验证资格到转盘停下之间不能再点 */
	private boolean isDrawing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_luck_pan);
		setMimgTitle(R.drawable.title_luckpan);
		// username_ST is the userId sent with 387 and 383, while 386 sends userID instead.
		username_st = mSharedPreferences.getString("username_ST", "");
		FrameLayout flPan = (FrameLayout) findViewById(R.id.flLuckPan);
		panView = new PanView(this);
		// The wheel is inserted at index 0, so it sits beneath the frame's other children.
		flPan.addView(panView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		btnStart = (Button) findViewById(R.id.btnLuckStart);
		btnRecord = (Button) findViewById(R.id.btnLuckRecord);
		tvRule = (TextView) findViewById(R.id.tvLuckRule);
		tvLuckers = (TextView) findViewById(R.id.tvLuckers);
		tvMoney = (TextView) findViewById(R.id.tvLuckMoney);
		btnStart.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		// Shows the cached balance at once. Nothing is shown when none is stored.
		showMoney(mSharedPreferences.getString("fendoubi", ""));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", ACT_ID);
		getData_new(map, 389);
		getLuckers();
	}

	private void getLuckers() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", ACT_ID);
		getData_new(map, 385);
	}

	private void showMoney(String fendoubi) {
		if (fendoubi != null && !"".equals(fendoubi)) {
			tvMoney.setText("分豆币：" + fendoubi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLuckStart:
				// A click during a draw is ignored. The flag is set before the request, so a
				// double tap sends 387 only once.
				if (isDrawing) {
					return;
				}
				isDrawing = true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("actId", ACT_ID);
				map.put("userId", username_st);
				getData_new(map, 387);
				break;
			case R.id.btnLuckRecord:
				startActivity(new Intent(this, RecordActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		cancleDialog();
		// A null reply ends the draw and toasts only for the three draw steps. A null 389 or 385
		// reply is dropped silently.
		if (obj == null) {
			if (type == 387 || type == 386 || type == 383) {
				isDrawing = false;
				showToast(getResources().getString(R.string.NoInternet));
			}
			return;
		}
		switch (type) {
			case 389:// 活动规则和奖品
				LuckPanDto rule = (LuckPanDto) obj;
				if ("true".equals(rule.success)) {
					tvRule.setText(rule.getRule());
					cost = rule.getCost() == null ? "" : rule.getCost();
					// panView keeps this same list, so drawing and prizeIndexOf agree on the
					// order.
					prizeList = rule.getPrizeList();
					panView.setPrizes(prizeList);
				}
				break;
			case 385:// 中奖名单
				LuckPanDto luckers = (LuckPanDto) obj;
				if ("true".equals(luckers.success)) {
					StringBuilder sb = new StringBuilder();
					for (LuckPanDto.Lucker lucker : luckers.getLuckerList()) {
						sb.append("恭喜 ").append(lucker.getNick()).append(" 获得 ")
								.append(lucker.getPrizeName()).append("    ");
					}
					tvLuckers.setText(sb.toString());
					tvLuckers.setSelected(true);// 跑马灯
				}
				break;
			case 387:// 抽奖资格
				UserInfo check = (UserInfo) obj;
				// Eligibility passes only on state "true". Otherwise the server message, or a
				// default text, is shown in the dialog.
				if ("true".equals(check.getState())) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("actId", ACT_ID);
					map.put("fendoubi", cost);
					getData_new(map, 386);
				} else {
					isDrawing = false;
					showLuckyDialog(check.getMessage() == null ? "暂时不能抽奖" : check.getMessage());
				}
				break;
			case 386:// 扣分豆币
				UserInfo money = (UserInfo) obj;
				// Deduction success is "1", unlike the "true" checked for the other replies. A
				// returned balance is saved and shown before the draw request goes out.
				if ("1".equals(money.success)) {
					if (money.getFendoubi() != null) {
						mSharedPreferencesEditor.putString("fendoubi", money.getFendoubi());
						mSharedPreferencesEditor.commit();
						showMoney(money.getFendoubi());
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("actId", ACT_ID);
					map.put("userId", username_st);
					getData_new(map, 383);
				} else {
					isDrawing = false;
					showToast(money.message == null ? "分豆币不足" : money.message);
				}
				break;
			case 383:// 抽奖结果
				LuckPanDto result = (LuckPanDto) obj;
				if ("true".equals(result.success)) {
					// isDrawing stays true through the spin and is cleared in onAnimationEnd.
					spinTo(result);
				} else {
					isDrawing = false;
					showToast(result.message == null ? "抽奖失败" : result.message);
				}
				break;
			default:
				break;
		}
	}

	/** 抽中的奖品在转盘上的位置：优先用服务器给的位置，否则按奖品名找 */
	private int prizeIndexOf(LuckPanDto result) {
		// Example: with 6 prizes, an index of 6 or -1 is out of range, so the prize name is
		// matched instead. If no name matches, sector 0 is used.
		int index = result.getPrizeIndex();
		if (index >= 0 && index < prizeList.size()) {
			return index;
		}
		for (int i = 0; i < prizeList.size(); i++) {
			if (prizeList.get(i).getPrizeName() != null
					&& prizeList.get(i).getPrizeName().equals(result.getPrizeName())) {
				return i;
			}
		}
		return 0;
	}

	/** 转几圈后停在抽中的扇区中间(指针在正上方) */
	private void spinTo(final LuckPanDto result) {
		// Example: 8 prizes give a sector of 45°. Prize 2 gives stop = 360 - 2.5 × 45 = 247.5.
		// Sector i starts at the top plus i × sector, going clockwise, so turning the view
		// clockwise by stop brings its middle under the top pointer. Math.max keeps an empty list
		// from dividing by zero.
		int count = Math.max(1, prizeList.size());
		float sector = 360f / count;
		float stop = 360f - (prizeIndexOf(result) + 0.5f) * sector;
		// The start angle is the current rotation reduced below 360, so each spin starts where the
		// last one stopped. The end is 6 full turns plus stop, e.g. 2160 + 247.5 = 2407.5, which
		// is always beyond the start.
		float from = panView.getRotation() % 360f;
		ObjectAnimator animator = ObjectAnimator.ofFloat(panView, "rotation", from, 360f * 6 + stop);
		animator.setDuration(SPIN_TIME);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag is cleared even when the activity is finishing. In that case no dialog
				// is shown and no winners request is made.
				isDrawing = false;
				if (isFinishing()) {
					return;
				}
				showLuckyDialog("恭喜你获得：" + result.getPrizeName());
				getLuckers();
			}
		});
		animator.start();
	}

	private void showLuckyDialog(String message) {
		LuckyDialog dialog = new LuckyDialog(this);
		dialog.setTitleGone();
		dialog.setCancelButtonGone();
		dialog.setConfirmButton(null);
		dialog.setMessage(message);
		dialog.show();
	}

	/** 转盘：按奖品数等分的扇区，扇区里写奖品名，第 0 个奖品从正上方开始顺时针排 */
	static class PanView extends View {
		/**
		 * Sectors alternate these two colours by index. With an odd count, the first and last
		 * sectors share a colour.
		 */
		private static final int[] COLORS = {0xFFFFC300, 0xFFFF7F50};
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF rect = new RectF();
		private List<LuckPanDto.Prize> prizes = new ArrayList<LuckPanDto.Prize>();

		PanView(Context context) {
			super(context);
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(24);
		}

		void setPrizes(List<LuckPanDto.Prize> prizes) {
			// The list is kept by reference, so it is the activity's own prizeList object.
			this.prizes = prizes;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = prizes.size();
			// Nothing is drawn until a non-empty list arrives, which also avoids dividing by zero
			// below.
			if (count == 0) {
				return;
			}
			// The wheel is a circle as wide as the view's shorter side, centred in the view.
			float size = Math.min(getWidth(), getHeight());
			float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
			rect.set(cx - r, cy - r, cx + r, cy + r);
			float sector = 360f / count;
			for (int i = 0; i < count; i++) {
				// 0 度在右边，-90 度是正上方
				float start = -90f + i * sector;
				paint.setColor(COLORS[i % COLORS.length]);
				canvas.drawArc(rect, start, sector, true, paint);
				double mid = Math.toRadians(start + sector / 2);
				// Each name is placed at 65% of the radius along its sector's middle angle.
				float tx = cx + (float) (Math.cos(mid) * r * 0.65);
				float ty = cy + (float) (Math.sin(mid) * r * 0.65);
				String name = prizes.get(i).getPrizeName();
				canvas.drawText(name == null ? "" : name, tx, ty, textPaint);
			}
		}
	}
}

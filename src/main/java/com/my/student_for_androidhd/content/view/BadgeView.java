/*
 * Builds a small red rounded label that stays hidden until show is called. On construction it
 * wraps the target view in a new FrameLayout placed at the target's old index with the target's
 * old layout params, and pins the badge to the container's top right. show and hide only toggle
 * visibility. With no target, or a target whose parent is not a ViewGroup, the badge stays
 * detached and the caller must place it.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 按钮右上角的红色数字角标(任务塔、消息)。构造时把目标控件包进一个 FrameLayout，
 * 角标叠在它的右上角；setX/setY 在这个位置上微调。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		// Only horizontal padding is set; the 18dp height comes from the layout params made in
		// attach.
		int pad = dip(4);
		setPadding(pad, 0, pad, 0);
		setMinWidth(dip(18));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		// A 9dp radius on an 18dp-tall badge gives a pill shape, which becomes a circle at the
		// 18dp minimum width.
		bg.setCornerRadius(dip(9));
		setBackground(bg);
		setVisibility(View.GONE);
		if (target != null) {
			attach(context, target);
		}
	}

	/** 把 target 换成 [target + 角标] 的 FrameLayout，位置和布局参数不变 */
	private void attach(Context context, View target) {
		ViewParent parent = target.getParent();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dip(18), Gravity.TOP | Gravity.RIGHT);
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			// The index and params are read before removal so the container takes the target's
			// exact slot; for example, the third child of a row stays third.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(context);
			container.setId(View.generateViewId());
			// 角标用 setX/setY 挪到按钮角外一点，不能被裁掉
			container.setClipChildren(false);
			group.setClipChildren(false);
			// Clipping is turned off up to the grandparent so an offset badge can draw outside its
			// container and the row that holds it.
			if (group.getParent() instanceof ViewGroup) {
				((ViewGroup) group.getParent()).setClipChildren(false);
			}
			group.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, lp);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Converts dp to pixels using the screen density and truncates the result: 4dp at density 1.5
	 * gives 6 px.
	 */
	private int dip(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}

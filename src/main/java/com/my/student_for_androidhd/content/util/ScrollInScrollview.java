/*
 * Measures every row the adapter produces and fixes the ListView's height to their sum plus
 * dividers and padding. The list then no longer has to scroll itself inside an outer scroll
 * container.
 */
package com.my.student_for_androidhd.content.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 放在 ScrollView 里时只显示一行；按所有行的高度把 ListView 撑开。
 */
public class ScrollInScrollview {

	/**
	 * 量出所有行和分隔线的高度，设为 listView 的高度，并返回这个高度。没有 adapter 时返回 0，
	 * 不改变高度。
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Rows are measured against the list's current width. Before the list has been laid out
		// its width is 0, so rows are then measured with no width limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(
				Math.max(listView.getWidth(), 0),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Freshly inflated rows may have no layout params, and measure needs them, so they get
			// match-parent width and wrap-content height.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			// Dividers sit only between rows: 3 rows with 2 px dividers add 2 * 2 = 4 px.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list that is not yet attached to a parent has no params, so new ones are made with the
		// computed height.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
		return totalHeight;
	}
}

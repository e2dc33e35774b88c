/*
 * Hides or shows the view with id R.id.view in the same window whenever this layout's height drops
 * or grows by more than a quarter.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;

/**
 * 商城页面的根布局：软键盘弹出(高度变小超过四分之一)时藏起底部的 R.id.view，收起后再显示，
 * 免得底部栏被顶到键盘上面挡住网页的输入框。
 */
public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An old height of 0 means this is the first layout, not a keyboard change.
		if (oldh == 0) {
			return;
		}
		View bottom = getRootView().findViewById(R.id.view);
		if (bottom == null) {
			return;
		}
		// Example: going from 1200 to 700 px, the drop of 500 exceeds 1200 / 4 = 300, so the bar
		// is hidden. Growing back, the gain of 500 exceeds 300 and the bar shows again.
		if (oldh - h > oldh / 4) {
			bottom.setVisibility(View.GONE);// 键盘弹出
		} else if (h - oldh > h / 4) {
			bottom.setVisibility(View.VISIBLE);// 键盘收起
		}
	}
}

/*
 * Resizes an activity's content view to the visible window height while the soft keyboard covers
 * part of a full-screen layout, and restores it when the keyboard goes away. The static entry
 * builds an instance that hooks a global layout listener on the first child of
 * android.R.id.content. On each layout pass the listener measures the visible frame and rewrites
 * that child's layout height only when the measured value changed.
 */
package com.my.student_for_androidhd.content.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面里 adjustResize 不起作用(Android issue 5497)，软键盘会挡住 WebView 的输入框。
 * 这里监听可见区域的变化，软键盘弹出时把内容区域缩到可见高度，收起时恢复。
 */
public class AndroidBug5497Workaround {

	/** 在 setContentView 之后调用 */
	public static void assistActivity(Activity activity) {
		// The instance is not stored anywhere; it stays reachable through the listener registered
		// in the constructor.
		new AndroidBug5497Workaround(activity);
	}

	private final View mChildOfContent;
	private final ViewGroup.LayoutParams mLayoutParams;
	/**
	 * Starts at 0, so the first layout pass with a nonzero visible bottom always applies a height.
	 */
	private int usableHeightPrevious;

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mLayoutParams = mChildOfContent == null ? null : mChildOfContent.getLayoutParams();
		if (mChildOfContent == null) {
			return;
		}
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow == usableHeightPrevious) {
			return;
		}
		int fullHeight = mChildOfContent.getRootView().getHeight();
		int hidden = fullHeight - usableHeightNow;
		// The keyboard counts as open when more than a quarter of the root height is hidden: root
		// 1600 with visible bottom 1000 hides 600 > 400, so the height becomes 1000; a 100-pixel
		// bar hides 100 ≤ 400 and gives MATCH_PARENT.
		if (hidden > fullHeight / 4) {
			// 软键盘弹出
			mLayoutParams.height = fullHeight - hidden;
		} else {
			// 软键盘收起
			mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		mChildOfContent.requestLayout();
		usableHeightPrevious = usableHeightNow;
	}

	/** 当前可见区域的高度(到状态栏顶部) */
	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// bottom rather than height() is measured from the top of the screen, so root height minus
		// it is only the part covered below.
		return r.bottom;
	}
}

/*
 * Adds pull-to-refresh and load-more to a ListView. The header is a non-selectable header row
 * whose content starts at height 0. A downward drag at the first row grows it by the finger
 * distance divided by OFFSET_RADIO; releasing past mTriggerHeight starts a refresh, and releasing
 * below it collapses the header. At the last row, an upward drag builds up mFooterPull, and enough
 * pull or a tap on the footer calls startLoadMore. mPullRefreshing and mPullLoading block repeat
 * callbacks until stopRefresh or stopLoadMore clears them. Every touch event still reaches
 * ListView afterwards.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的 ListView。
 * 头部总是第 0 行(不刷新时高度为 0)，所以数据行从 position 1 开始。
 * 回调在 IXListViewListener 里；数据回来后调用 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

	/** 下拉刷新和上拉加载的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离和头部展开高度的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 超过这个高度(dp)松手才刷新/加载 */
	private static final int TRIGGER_DP = 60;

	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * -1 means no gesture is in progress; it is reset on every release.
	 */
	private float mLastY = -1;
	/** 本次手势在底部向上拉的距离 */
	private float mFooterPull = 0;
	private int mTriggerHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to pixels; at density 2.0, 60 dp is 120 px.
		mTriggerHeight = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The header row exists even when collapsed, which is why data rows start at position 1.
		setHeaderHeight(0);
		// Passing null data and isSelectable false keeps the header from being clicked or selected
		// as an item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true); mEnablePullLoad starts false, so load-more is off
		// by default.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterView, null, false);

		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否允许下拉刷新；关闭时头部不再展开 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Clears the refreshing state and collapses the header; an onRefresh already sent is
			// not recalled.
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多；关闭时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling also clears any loading state and resets the footer to its idle look.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterProgress.setVisibility(View.GONE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		// Collapses in one step, with no animation.
		setHeaderHeight(0);
	}

	/** 加载更多结束，底部回到"查看更多" */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamps negative heights to 0 so an upward move over an open header cannot produce one.
		// At 0 the content is made invisible while the row stays in the list.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private int getHeaderHeight() {
		// Any negative layout value, such as WRAP_CONTENT, counts as 0.
		return Math.max(0, mHeaderContent.getLayoutParams().height);
	}

	private void startRefresh() {
		// Prevents a second onRefresh while one is running, and does nothing while refresh is
		// disabled.
		if (mPullRefreshing || !mEnablePullRefresh) {
			return;
		}
		mPullRefreshing = true;
		// Holds the header open at the trigger height while loading.
		setHeaderHeight(mTriggerHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.base_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.base_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the deltas steady while the header growth shifts the
			// list's own content.
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no DOWN recorded starts from the current point, giving a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, moves in either direction resize it, so pushing up shrinks
			// it before the list scrolls. Opening it requires a downward move while the first row
			// is showing.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：展开头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() >= mTriggerHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to its top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// 在底部上拉
				mFooterPull -= deltaY / OFFSET_RADIO;
				mFooterHint.setText(mFooterPull >= mTriggerHeight
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		// Every action other than DOWN and MOVE is treated as a release, including UP, CANCEL and
		// secondary-pointer actions.
		default:
			// 松手
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= mTriggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mEnablePullLoad && !mPullLoading && mFooterPull >= mTriggerHeight) {
				startLoadMore();
			} else if (!mPullLoading && mEnablePullLoad) {
				// A pull that fell short puts the idle hint back.
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			}
			mFooterPull = 0;
			break;
		}
		// Passing the event on keeps normal scrolling and item clicks working.
		return super.onTouchEvent(ev);
	}
}

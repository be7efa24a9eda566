/*
 * The header's topMargin alone decides the vertical position for both directions. At
 * -mRefreshHeight the header is hidden, at 0 it is fully shown, and at -2*mRefreshHeight the
 * content is pushed up one more height so the footer shows. Intercept picks PULL_DOWN when the
 * content is at its top, or PULL_UP when it is at its end, once the drag passes the slop.
 * onTouchEvent moves the margin by half the drag, and on release it either starts a refresh and
 * calls the listener or snaps back. mRefreshing blocks new pulls until onHeaderRefreshComplete or
 * onFooterRefreshComplete resets it.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milevio.bus.common.utils.DensityUtil;

/**
 * 下拉刷新/上拉加载: 包住 xml 里的一个 ListView、GridView 或 ScrollView.
 * header 的 topMargin 为负时藏起来, 拖动时改 topMargin, 整体下移露出 header, 上移露出 footer.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * mPullState holds 0 while no pull is in progress.
	 */
	private static final int PULL_UP = 1, PULL_DOWN = 2;
	private TextView mHeaderView, mFooterView;
	private View mContent;
	private int mRefreshHeight, mTouchSlop;
	private float mDownY, mLastY;
	private int mPullState;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = DensityUtil.dip2px(context, 50);
		mHeaderView = newStateView("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight);
		// A negative margin equal to its height places the header just above the top edge.
		lp.topMargin = -mRefreshHeight;
		addView(mHeaderView, lp);
		// The footer is added only in onFinishInflate, after the xml children, so it sits last.
		mFooterView = newStateView("上拉加载更多");
	}

	private TextView newStateView(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// If several children qualify, the last one wins; with none, atTop and atEnd both
			// return false and no pull ever starts.
			if (v instanceof AdapterView || v instanceof ScrollView) {
				mContent = v;
			}
		}
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Both are reset on every down, so drag distances are measured from this touch.
			mDownY = mLastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mDownY;
			if (!mRefreshing && Math.abs(dy) > mTouchSlop) {
				// dy is measured from the down point, and positive means the finger moved down.
				// Content that is both at its top and at its end becomes PULL_DOWN for a downward
				// drag and PULL_UP for an upward one.
				mPullState = dy > 0 && atTop() ? PULL_DOWN : dy < 0 && atEnd() ? PULL_UP : 0;
				mLastY = e.getY();
				// Returning true takes the rest of the gesture from the child.
				return mPullState != 0;
			}
			break;
		}
		return false;
	}

	/** 子控件在顶部 */
	private boolean atTop() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise item 0 must be first visible and not
			// scrolled above the top padding.
			return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		return mContent != null && mContent.getScrollY() <= 0;
	}

	/** 子控件滚到底部 */
	private boolean atEnd() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			View last = list.getChildAt(list.getChildCount() - 1);
			// An empty list counts as at the end; otherwise the last item must be visible and its
			// bottom must lie within the bottom padding.
			return last == null || list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		// Any content that is not an AdapterView is treated as a ScrollView. It is at its end when
		// its inner child's height is no more than scrollY plus the visible height; for example, a
		// 1000px child in a 400px view reaches the end at scrollY 600.
		return mContent != null && ((ScrollView) mContent).getChildAt(0) != null
				&& ((ScrollView) mContent).getChildAt(0).getHeight() <= mContent.getScrollY() + mContent.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mPullState == 0) {
			// No pull in progress, so the default LinearLayout handling applies.
			return super.onTouchEvent(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// 拖动距离的一半用作位移
			int margin = getHeaderTopMargin() + (int) ((e.getY() - mLastY) / 2);
			mLastY = e.getY();
			if (mPullState == PULL_DOWN) {
				// The header cannot go above its hidden position; with a 100px refresh height, it
				// takes 200px of downward drag to reach margin 0 and show "松开刷新".
				margin = Math.max(margin, -mRefreshHeight);
				mHeaderView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			} else {
				// A pull up only lowers the margin below -mRefreshHeight; at -2*mRefreshHeight the
				// footer is fully shown.
				margin = Math.min(margin, -mRefreshHeight);
			}
			setHeaderTopMargin(margin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时拉过了 header/footer 的高度才刷新, 取消只复位
			margin = e.getActionMasked() == MotionEvent.ACTION_UP ? getHeaderTopMargin() : -mRefreshHeight;
			// A refresh pins the header at 0 or the footer fully shown, and leaves mRefreshing
			// true until the matching complete method runs.
			if (mPullState == PULL_DOWN && margin >= 0 && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderView.setText("正在刷新");
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPullState == PULL_UP && margin <= -2 * mRefreshHeight && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				setHeaderTopMargin(-2 * mRefreshHeight);
				mFooterView.setText("正在加载");
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				setHeaderTopMargin(-mRefreshHeight);
			}
			// Cleared so the next gesture goes through intercept again.
			mPullState = 0;
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = margin;
		// Setting the params again requests a new layout, so the changed margin takes effect.
		mHeaderView.setLayoutParams(lp);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setText("下拉刷新");
		setHeaderTopMargin(-mRefreshHeight);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setText("上拉加载更多");
		// Both complete methods return the margin to the hidden position, which also hides the
		// footer again.
		setHeaderTopMargin(-mRefreshHeight);
	}
}

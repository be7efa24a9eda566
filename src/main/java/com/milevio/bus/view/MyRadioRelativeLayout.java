/*
 * Layout that turns horizontal swipes into tab-change callbacks. onInterceptTouchEvent takes over
 * a gesture once it moves mostly sideways past the touch slop, so taps still reach the children.
 * onTouchEvent then reports the swipe direction to the listener on release, but only if the swipe
 * covered more than 50dp and more horizontally than vertically.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.milevio.bus.common.utils.DensityUtil;

/** 左右滑动切换 tab 的布局: 只拦截横向拖动, 子控件的点击不受影响 */
public class MyRadioRelativeLayout extends RelativeLayout {
	private setOnSlideListener mSetOnSlideListener;
	private float mDownX, mDownY;
	private int mTouchSlop, mMinSlide;

	public interface setOnSlideListener {
		void onRightToLeftSlide();

		void onLeftToRightSlide();
	}

	public MyRadioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMinSlide = DensityUtil.dip2px(context, 50);
	}

	public void setmSetOnSlideListener(setOnSlideListener listener) {
		mSetOnSlideListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - mDownX);
			// With a slop of 8px, a move of 20px across and 5px down is intercepted; 20px across
			// and 30px down is not.
			return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded here too for touches no child consumed, because those
			// events come straight to onTouchEvent.
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSetOnSlideListener != null) {
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mMinSlide && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				// A negative dx means the finger moved from right to left.
				if (dx < 0) {
					mSetOnSlideListener.onRightToLeftSlide();
				} else {
					mSetOnSlideListener.onLeftToRightSlide();
				}
			}
		}
		// Always consuming keeps the rest of the gesture, including UP, coming to this view.
		return true;
	}
}

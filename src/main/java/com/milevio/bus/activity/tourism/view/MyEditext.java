/*
 * Lets a multi-line input scroll its own text inside a scrolling parent. While the text can move
 * either way, each touch asks the parent not to intercept it until the finger lifts or the gesture
 * is cancelled.
 */
package com.milevio.bus.activity.tourism.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** ScrollView 里能自己滚动的输入框 */
public class MyEditext extends EditText {

	public MyEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 内容可滚动时不让父控件拦截, 抬起/取消时放开
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			int action = event.getActionMasked();
			getParent().requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}

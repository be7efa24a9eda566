/*
 * One week row of the calendar. After inflation it appends seven equal-width CalendarItemView
 * children. setListener makes each child send clicks to onClick, which passes the child's tag,
 * cast to MonthCellDescriptor, on to the MonthView listener.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** 月历的一周: 7 个 CalendarItemView, 点击把格子的 MonthCellDescriptor (tag) 交给 MonthView.Listener */
public class CalendarRowView extends LinearLayout implements View.OnClickListener {
	private MonthView.Listener mListener;

	public CalendarRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < 7; i++) {
			// Width 0 with weight 1 splits the row evenly among the seven items.
			addView(new CalendarItemView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setListener(MonthView.Listener listener) {
		mListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			// Only children that already exist get the click listener, so this must be called
			// after onFinishInflate.
			getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// An item whose tag was never set passes null; CalendarPickerView.handleClick ignores
			// null.
			mListener.handleClick((MonthCellDescriptor) v.getTag());
		}
	}
}

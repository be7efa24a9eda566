/*
 * Vertical month table: child 0 is the weekday header and each later child is a week row of
 * CalendarItemView cells. The styling setters walk every item through items() and push background,
 * text color and typeface into each item's two text cells. dispatchDraw draws the children first
 * and then paints a divider under each of the first mNumRows + 1 children.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 月历表格: 第 0 行星期标题, 后面 6 行 CalendarRowView, 每行下画分隔线 */
public class CalendarGridView extends LinearLayout {
	private Paint mDividerPaint = new Paint();
	private int mNumRows;

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setNumRows(int numRows) {
		mNumRows = numRows;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lines go under child 0 through child mNumRows, capped by the actual child count; with
		// mNumRows 6 and 7 children that is 7 lines, each 1px above the child's bottom edge so it
		// stays inside it.
		for (int i = 0; i <= mNumRows && i < getChildCount(); i++) {
			int y = getChildAt(i).getBottom() - 1;
			canvas.drawLine(0, y, getWidth(), y, mDividerPaint);
		}
	}

	private List<CalendarItemView> items() {
		List<CalendarItemView> items = new ArrayList<CalendarItemView>();
		// Starts at 1 to skip the header; the casts require every row to hold only
		// CalendarItemView children.
		for (int i = 1; i < getChildCount(); i++) {
			ViewGroup row = (ViewGroup) getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				items.add((CalendarItemView) row.getChildAt(j));
			}
		}
		return items;
	}

	public void setDividerColor(int color) {
		// Only changes the paint; the new color appears on the next redraw.
		mDividerPaint.setColor(color);
	}

	public void setDayBackground(int resId) {
		for (CalendarItemView item : items()) {
			item.setBackgroundResource(resId);
		}
	}

	public void setDayTextColor(int resId) {
		// The color resource is resolved once and the same value goes to both cells of every item.
		int color = getResources().getColor(resId);
		for (CalendarItemView item : items()) {
			((CalendarCellView) item.getChildAt(0)).setDayColor(color);
			((CalendarCellView) item.getChildAt(1)).setDayColor(color);
		}
	}

	public void setTypeface(Typeface typeface) {
		for (CalendarItemView item : items()) {
			((TextView) item.getChildAt(0)).setTypeface(typeface);
			((TextView) item.getChildAt(1)).setTypeface(typeface);
		}
	}

	public void setDisplayHeader(boolean displayHeader) {
		getChildAt(0).setVisibility(displayHeader ? VISIBLE : GONE);
	}

	public void setHeaderTextColor(int color) {
		ViewGroup header = (ViewGroup) getChildAt(0);
		for (int i = 0; i < header.getChildCount(); i++) {
			((TextView) header.getChildAt(i)).setTextColor(color);
		}
	}
}

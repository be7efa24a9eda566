/*
 * Text cell inside a calendar day whose color depends on three values: whether the day is
 * selectable, whether it is today, and the day color passed down from the grid. Each setter stores
 * its value and rebuilds a ColorStateList. The selected state inherited from the parent item
 * therefore switches the text to the selected color.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;

import com.milevio.bus.R;

/** 月历格子里的文字 (tv_day, tv_ticket_count): 选中白字, 不可选灰字, 今天蓝字 */
public class CalendarCellView extends TextView {
	private int mDayColor;
	private boolean mSelectable, mToday;

	public CalendarCellView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	/** 可选日子的文字颜色 (CalendarGridView.setDayTextColor) */
	void setDayColor(int color) {
		mDayColor = color;
		updateTextColor();
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
		updateTextColor();
	}

	public void setToday(boolean today) {
		mToday = today;
		updateTextColor();
	}

	// 这些状态已算进 selectable, 不另外显示
	public void setCurrentMonth(boolean currentMonth) {
	}

	public void setHaveToBuy(boolean haveToBuy) {
	}

	public void setNoTicket(boolean noTicket) {
	}

	private void updateTextColor() {
		Resources res = getResources();
		// Priority: an unselectable day is gray, otherwise today uses the selected background
		// color, otherwise the grid's day color. mDayColor is 0 (transparent) until setDayColor is
		// called.
		int normal = !mSelectable ? res.getColor(R.color.calendar_disabled_tc)
				: mToday ? res.getColor(R.color.calendar_selected_bg) : mDayColor;
		// 选中状态由父格子 CalendarItemView 传下来
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { res.getColor(R.color.calendar_selected_tc), normal }));
	}
}

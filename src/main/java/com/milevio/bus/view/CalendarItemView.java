/*
 * Builds one day cell in code: a centered vertical layout at least 48dp tall holding two
 * CalendarCellView texts. tv_day (15sp) and tv_ticket_count (10sp) are added in that order, so
 * CalendarGridView reaches them as child 0 and child 1. The background is colored only in the
 * selected state, and the state setters below do nothing.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.milevio.bus.R;
import com.milevio.bus.common.utils.DensityUtil;

/** 月历的一格: 日期 tv_day, 下面 tv_ticket_count; 选中时蓝底 */
public class CalendarItemView extends LinearLayout {

	public CalendarItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setMinimumHeight(DensityUtil.dip2px(context, 48));
		StateListDrawable bg = new StateListDrawable();
		// Only the selected state has a drawable, so an unselected item shows no background from
		// this StateListDrawable.
		bg.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(getResources().getColor(R.color.calendar_selected_bg)));
		setBackgroundDrawable(bg);
		addCell(R.id.tv_day, 15);
		addCell(R.id.tv_ticket_count, 10);
	}

	private void addCell(int id, int textSize) {
		CalendarCellView cell = new CalendarCellView(getContext());
		cell.setId(id);
		cell.setTextSize(textSize);
		addView(cell);
	}

	// 能否点击、是否选中由 MonthView 设到 clickable/selected 上, 这些状态不另外显示
	public void setSelectable(boolean selectable) {
	}

	public void setCurrentMonth(boolean currentMonth) {
	}

	public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
	}

	public void setHighlighted(boolean highlighted) {
	}

	public void setHaveToBuy(boolean haveToBuy) {
	}

	public void setNoTicket(boolean noTicket) {
	}
}

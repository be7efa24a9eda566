/*
 * Immutable snapshot of one calendar cell, built by CalendarPickerView.getMonthCells. It holds the
 * date, the day-of-month number, and the current-month, selectable, selected and today flags.
 * isHaveTicket mirrors selectable, and the no-ticket, have-to-buy, highlighted and range accessors
 * return fixed values.
 */
package com.milevio.bus.view;

import java.util.Date;

/** 月历的一格 */
public class MonthCellDescriptor {
	/** 区间选择的状态, 本日历不用 */
	public enum RangeState {
		NONE
	}

	private final Date date;
	/**
	 * Day of month shown in the cell, e.g. 5, not the yyyyMMdd key.
	 */
	private final int value;
	private final boolean currentMonth, selectable, selected, today;

	public MonthCellDescriptor(Date date, int value, boolean currentMonth, boolean selectable,
			boolean selected, boolean today) {
		this.date = date;
		this.value = value;
		this.currentMonth = currentMonth;
		this.selectable = selectable;
		this.selected = selected;
		this.today = today;
	}

	public Date getDate() {
		return date;
	}

	public int getValue() {
		return value;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	/** 本月的、不早于今天的、有票的日子 */
	public boolean isSelectable() {
		return selectable;
	}

	/** 有票: 同 isSelectable (过去的日子不算) */
	public boolean isHaveTicket() {
		return selectable;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isToday() {
		return today;
	}

	// 没票、提前购票、高亮、区间: 本日历不用
	public boolean isNoTicket() {
		return false;
	}

	public boolean isHaveToBuy() {
		return false;
	}

	public boolean isHighlighted() {
		return false;
	}

	public RangeState getRangeState() {
		return RangeState.NONE;
	}
}

/*
 * Shows one month at a time through a MonthView and tracks which days can be picked and which are
 * picked, both keyed by an int yyyyMMdd day key. init records the selectable dates and how many
 * months ahead the last of them lies. showMonth builds the 6x7 cell descriptors for the month at
 * mMonthOffset and hands them to the MonthView. Clicks arrive through handleClick, which updates
 * mSelectedDays, redraws and notifies the listener, while the arrow callbacks move the offset
 * between 0 and mMaxMonthOffset.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milevio.bus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 月历: 一次显示一个月 (MonthView), 箭头在本月和最后一个可选日子所在的月之间切换.
 * 可选的日子: 本月的、不早于今天的、init 给的日子 (有票). MULTIPLE 点一下选中再点取消, 其他方式只选一天.
 */
public class CalendarPickerView extends FrameLayout implements MonthView.Listener, MonthView.ChangeMonthListener {

	public enum SelectionMode {
		SINGLE, MULTIPLE
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(List<Date> selectedDates);
	}

	private MonthView mMonthView;
	private SelectionMode mSelectionMode;
	/**
	 * Keys are yyyyMMdd ints, so two Dates at different times on the same day share one entry; a
	 * later duplicate replaces the stored Date.
	 */
	private Map<Integer, Date> mSelectableDays = new HashMap<Integer, Date>();
	/**
	 * A TreeMap keeps values in key order, which is date order because yyyyMMdd ints grow with the
	 * date.
	 */
	private TreeMap<Integer, Date> mSelectedDays = new TreeMap<Integer, Date>();
	/** 显示的月离本月几个月, 最多几个月 */
	private int mMonthOffset, mMaxMonthOffset;
	private OnSelectionChangedListener mListener;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		mMonthView = MonthView.create(this, LayoutInflater.from(context), null, this, Calendar.getInstance(),
				res.getColor(R.color.calendar_divider), 0, R.color.calendar_day_tc, 0, true,
				res.getColor(R.color.calendar_week_tc), this, null);
		addView(mMonthView);
		// Starts with no selectable days in MULTIPLE mode, so every cell is disabled until init is
		// called again.
		init(new ArrayList<Date>(), SelectionMode.MULTIPLE);
	}

	/** 设可选的日子 (如 ticketDays) 和选择方式; 清空已选, 回到本月 */
	public void init(Collection<Date> selectableDates, SelectionMode mode) {
		mSelectionMode = mode;
		mSelectableDays.clear();
		mSelectedDays.clear();
		mMonthOffset = mMaxMonthOffset = 0;
		int thisMonth = monthIndex(dayKey(new Date()));
		for (Date date : selectableDates) {
			int key = dayKey(date);
			mSelectableDays.put(key, date);
			// Dates in earlier months give a negative difference and never raise the maximum above
			// 0. For month 12 of year Y against month 2 of year Y+1: ((Y+1)*12 + 2) - (Y*12 + 12)
			// = 2.
			mMaxMonthOffset = Math.max(mMaxMonthOffset, monthIndex(key) - thisMonth);
		}
		showMonth();
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		mListener = listener;
	}

	/** 选中的日子 (init 给的 Date), 按日期排序 */
	public List<Date> getSelectedDates() {
		return new ArrayList<Date>(mSelectedDays.values());
	}

	private void showMonth() {
		Calendar month = Calendar.getInstance();
		// Day 1 is set before adding months, so a current day such as the 31st cannot roll past a
		// shorter target month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, mMonthOffset);
		mMonthView.init(new MonthDescriptor(new SimpleDateFormat("yyyy年M月").format(month.getTime())),
				mSelectionMode, getMonthCells(month), false, null, null, "有票", null, null, true, false);
		mMonthView.beforeMonth.setVisibility(mMonthOffset > 0 ? VISIBLE : INVISIBLE);
		// INVISIBLE rather than GONE, so the arrows keep their space in the header.
		mMonthView.afterMonth.setVisibility(mMonthOffset < mMaxMonthOffset ? VISIBLE : INVISIBLE);
	}

	/** month 所在月的 6 行 x 7 天, 周日开头 */
	List<List<MonthCellDescriptor>> getMonthCells(Calendar month) {
		Calendar cal = (Calendar) month.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int m = cal.get(Calendar.MONTH);
		// Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday (DAY_OF_WEEK
		// 4), it moves 1 - 4 = -3 days.
		cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		int today = dayKey(new Date());
		List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
		for (int i = 0; i < 6; i++) {
			List<MonthCellDescriptor> week = new ArrayList<MonthCellDescriptor>();
			for (int j = 0; j < 7; j++) {
				Date date = cal.getTime();
				int key = dayKey(date);
				// Days from the neighbouring months fill the first and last weeks but are never
				// selectable or shown as selected. A day is selectable only if it is in this
				// month, is not before today (compared by key), and is in mSelectableDays.
				boolean currentMonth = cal.get(Calendar.MONTH) == m;
				week.add(new MonthCellDescriptor(date, cal.get(Calendar.DAY_OF_MONTH), currentMonth,
						currentMonth && key >= today && mSelectableDays.containsKey(key),
						currentMonth && mSelectedDays.containsKey(key), key == today));
				cal.add(Calendar.DATE, 1);
			}
			cells.add(week);
		}
		return cells;
	}

	@Override
	public void handleClick(MonthCellDescriptor cell) {
		if (cell == null || !cell.isSelectable()) {
			return;
		}
		int key = dayKey(cell.getDate());
		// In MULTIPLE mode a second tap removes the day. In SINGLE mode the map is cleared first,
		// so exactly one day remains, and tapping the already selected day keeps it selected.
		if (mSelectionMode == SelectionMode.MULTIPLE && mSelectedDays.containsKey(key)) {
			mSelectedDays.remove(key);
		} else {
			if (mSelectionMode != SelectionMode.MULTIPLE) {
				mSelectedDays.clear();
			}
			mSelectedDays.put(key, mSelectableDays.get(key));
		}
		// Descriptors are immutable snapshots, so the month is rebuilt to show the new selection.
		showMonth();
		if (mListener != null) {
			mListener.onSelectionChanged(getSelectedDates());
		}
	}

	@Override
	public void beforeMonth(View before, View after) {
		if (mMonthOffset > 0) {
			mMonthOffset--;
			showMonth();
		}
	}

	@Override
	public void afterMonth(View before, View after) {
		if (mMonthOffset < mMaxMonthOffset) {
			mMonthOffset++;
			showMonth();
		}
	}

	/** yyyyMMdd */
	private static int dayKey(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Day 5 of month 3 in year Y gives Y*10000 + 305.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	private static int monthIndex(int dayKey) {
		// Turns a day key into a month count, Y*12 + month, where month runs 1..12, so two keys'
		// difference is their distance in months.
		return dayKey / 10000 * 12 + dayKey / 100 % 100;
	}
}

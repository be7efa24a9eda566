/*
 * Renders one month of a ticket calendar: a title, optional previous/next-month and close
 * controls, and a CalendarGridView of up to six week rows. create inflates the view, passes colors
 * and header settings to the grid, and stores the listeners. init then fills the rows from
 * MonthCellDescriptor lists, showing ticket text for each day and deciding which cells can be
 * clicked and selected. In multiple mode a cell must be in the current month and have tickets. In
 * single mode it must be in the current month and carry its own selectable flag. Both modes
 * exclude days marked no-ticket or have-to-buy.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milevio.bus.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/** A list of cells in item of month */
public class MonthView extends LinearLayout {
    /**
     * Handed to every week row during init.
     */
    private Listener listener;
    CalendarGridView grid;
    TextView title;
    View beforeMonth;
    View afterMonth;
    /**
     * Called by the click handlers set in init without null checks, so create must supply it
     * before the month controls are tapped.
     */
    private ChangeMonthListener mChangeMonthListener;
    /**
     * Called without a null check by the v_center handler, which exists only when init shows the
     * close control.
     */
    private CloseDateViewListener mCloseListener;

    public interface CloseDateViewListener{
        void closeView();
    }

    public interface ChangeMonthListener{
        void beforeMonth(View befor,View after);
        void afterMonth(View befor,View after);
    }

    /**
     * The setters reach grid, which onFinishInflate has already bound during inflate. A
     * dayBackgroundResId of 0 keeps the grid's default background.
     */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater,
                                   DateFormat weekdayNameFormat, Listener listener, Calendar today,
                                   int dividerColor, int dayBackgroundResId, int dayTextColorResId,
                                   int titleTextColor, boolean displayHeader, int headerTextColor,
                                   ChangeMonthListener changeMonthListener,CloseDateViewListener closeListener) {
        final MonthView view = (MonthView) inflater.inflate(R.layout.month, parent, false);

        view.setDividerColor(dividerColor);
        view.setDayTextColor(dayTextColorResId);
        view.setTitleTextColor(titleTextColor);
        view.setDisplayHeader(displayHeader);
        view.setHeaderTextColor(headerTextColor);
        if (dayBackgroundResId != 0) {
            view.setDayBackground(dayBackgroundResId);
        }
        int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        today.set(Calendar.DAY_OF_WEEK,originalDayOfWeek);

        view.listener = listener;
        view.mChangeMonthListener = changeMonthListener;
        view.mCloseListener = closeListener;
        return view;
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds title and grid as soon as inflation ends, which is why create can call the grid
     * setters straight after inflating.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        grid = (CalendarGridView) findViewById(R.id.calendar_grid);
    }

    /**
     * @param selectionMode 单选还是复选
     * @param cells 表格数据
     * @param displayOnly 是否能操作
     * @param titleTypeface 标题字体
     * @param dateTypeface 日期字体
     * @param selectableText 有车次显示的文本
     * @param noTicketText 没车次显示的文本
     * @param haveToBuyText 不需要买票的显示的文本
     * @param isShwoMonthBtn 是否显示切换月份按钮
     * @param isShowClose 是否显示关闭按钮
     */
    public void init(MonthDescriptor month,
                     CalendarPickerView.SelectionMode selectionMode, List<List<MonthCellDescriptor>> cells,
                     boolean displayOnly, Typeface titleTypeface, Typeface dateTypeface, String selectableText,
                     String noTicketText, String haveToBuyText,boolean isShwoMonthBtn,boolean isShowClose) {
        title.setText(month.getLabel());
        // Both views are looked up and given fresh listeners on every init call, and both are
        // passed back to the ChangeMonthListener on each tap.
        beforeMonth = findViewById(R.id.v_before_month);
        afterMonth = findViewById(R.id.v_after_month);

        beforeMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeMonthListener.beforeMonth(beforeMonth,afterMonth);
            }
        });

        afterMonth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mChangeMonthListener.afterMonth(beforeMonth,afterMonth);
            }
        });

        if(!isShwoMonthBtn){
            beforeMonth.setVisibility(GONE);
            afterMonth.setVisibility(GONE);
        }else{
            beforeMonth.setVisibility(VISIBLE);
            afterMonth.setVisibility(VISIBLE);
        }

        // The close listener goes on v_center rather than on the close icon, and it is attached
        // only when the close control is shown.
        if(!isShowClose){
            findViewById(R.id.iv_data_close).setVisibility(GONE);
        }else{
            findViewById(R.id.iv_data_close).setVisibility(VISIBLE);
            View v = findViewById(R.id.v_center);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCloseListener.closeView();
                }
            });
        }

        final int numRows = cells.size();
        // 根据最大日期设置 当前月有多少个星期
        grid.setNumRows(numRows);
        // The loop covers six rows, and week i uses grid child i + 1. Rows past numRows are hidden
        // but still get the listener; e.g. with five weeks, rows 0 to 4 are filled and row 5 is
        // hidden. Weeks past the sixth are never drawn.
        for (int i = 0; i < 6; i++) {
            CalendarRowView weekRow = (CalendarRowView) grid.getChildAt(i + 1);
            weekRow.setListener(listener);
            if (i < numRows) {
                weekRow.setVisibility(VISIBLE);
                List<MonthCellDescriptor> week = cells.get(i);
                // Cells map to row children by index, so a week list must not hold more cells than
                // its row has children.
                for (int c = 0; c < week.size(); c++) {
                    MonthCellDescriptor cell = week.get(c);
                    CalendarItemView weekItem = (CalendarItemView) weekRow.getChildAt(c);
                    CalendarCellView cellView = (CalendarCellView)weekItem.findViewById(R.id.tv_day);
                    CalendarCellView ticket = (CalendarCellView) weekItem.findViewById(R.id.tv_ticket_count);

                    String cellDate = Integer.toString(cell.getValue());

                    // Today shows the text "今天" instead of its number; for other days the text is
                    // rewritten only when it differs.
                    if (cell.isToday()) {
                        cellView
                                .setText("今天");
                    } else if (!cellView.getText().equals(cellDate)) {
                        cellView.setText(cellDate);
                    }

                    // The flags are checked in the order haveTicket, noTicket, haveToBuy, so when
                    // several are set the last one wins; e.g. haveTicket plus haveToBuy shows
                    // haveToBuyText. With none set, the ticket label is hidden.
                    boolean isShowText = false;
                    if(cell.isHaveTicket()){
                        ticket.setText(selectableText); //有票
                        isShowText = true;
                    }
                    if(cell.isNoTicket()){
                        ticket.setText(noTicketText);  //没票
                        isShowText = true;
                    }
                    if(cell.isHaveToBuy()){
                        ticket.setText(haveToBuyText);
                        isShowText = true; //提前购票
                    }
                    if(!isShowText){
                        ticket.setVisibility(GONE);
                    }else{
                        ticket.setVisibility(VISIBLE);
                    }
                    // displayOnly makes every cell non-clickable, but the selectable and state
                    // flags below are still applied.
                    if (displayOnly) {  // 是否能操作
                        weekItem.setClickable(false);
                    } else {    // 是单选还是复选
                        // Example: in multiple mode, a current-month day with haveTicket true and
                        // both haveToBuy and noTicket false is clickable even when isSelectable is
                        // false; single mode would reject that cell.
                        if(selectionMode == CalendarPickerView.SelectionMode.MULTIPLE){
                            weekItem.setClickable(cell.isCurrentMonth() && cell.isHaveTicket() && !cell.isHaveToBuy() && !cell.isNoTicket());
                        }else{
                            weekItem.setClickable(cell.isCurrentMonth()&&cell.isSelectable()&&!cell.isHaveToBuy()&&!cell.isNoTicket());
                        }
                    }
                    // The clickability rule is applied again to the ticket label, day label and
                    // item, so all three share one selectable state.
                    if (selectionMode == CalendarPickerView.SelectionMode.MULTIPLE) {
                        //复选的情况下 包括 有票，当前月，能订票，能出票
                        ticket.setSelectable(cell.isCurrentMonth() && cell.isHaveTicket() && !cell.isHaveToBuy() && !cell.isNoTicket());
                        cellView.setSelectable(cell.isCurrentMonth() && cell.isHaveTicket() && !cell.isHaveToBuy() && !cell.isNoTicket());
                        weekItem.setSelectable(cell.isCurrentMonth() && cell.isHaveTicket() && !cell.isHaveToBuy() && !cell.isNoTicket());
                    } else {
                        // 单选则还要加上 可以选择的限制
                        ticket.setSelectable(cell.isCurrentMonth()&&cell.isSelectable()&&!cell.isHaveToBuy()&&!cell.isNoTicket());
                        cellView.setSelectable(cell.isCurrentMonth()&&cell.isSelectable()&&!cell.isHaveToBuy()&&!cell.isNoTicket());
                        weekItem.setSelectable(cell.isCurrentMonth()&&cell.isSelectable()&&!cell.isHaveToBuy()&&!cell.isNoTicket());
                    }
                    // State flags are copied to all three views; only weekItem also gets the
                    // selected, range and highlight state.
                    ticket.setCurrentMonth(cell.isCurrentMonth());
                    ticket.setHaveToBuy(cell.isHaveToBuy());
                    ticket.setNoTicket(cell.isNoTicket());
                    ticket.setToday(cell.isToday());
                    cellView.setCurrentMonth(cell.isCurrentMonth());
                    cellView.setHaveToBuy(cell.isHaveToBuy());
                    cellView.setNoTicket(cell.isNoTicket());
                    cellView.setToday(cell.isToday());
                    weekItem.setSelected(cell.isSelected());
                    weekItem.setCurrentMonth(cell.isCurrentMonth());
                    weekItem.setRangeState(cell.getRangeState());
                    weekItem.setHighlighted(cell.isHighlighted());
                    weekItem.setHaveToBuy(cell.isHaveToBuy());
                    weekItem.setNoTicket(cell.isNoTicket());
                    // Stores the descriptor on the item view so it can be read back from the view
                    // later.
                    weekItem.setTag(cell);  // 给单元格设置日期数据
                }
            } else {
                weekRow.setVisibility(GONE);
            }
        }
        // A null typeface keeps the current font.
        if (titleTypeface != null) {
            title.setTypeface(titleTypeface);
        }
        if (dateTypeface != null) {
            grid.setTypeface(dateTypeface);
        }
    }

    /**
     * Receives the descriptor of a tapped cell; create stores it, and init hands it to every week
     * row.
     */
    public interface Listener {
        void handleClick(MonthCellDescriptor cell);
    }

    /**
     * This setter and the ones below forward straight to grid, so they need onFinishInflate to
     * have run first.
     */
    public void setDividerColor(int color) {
        this.grid.setDividerColor(color);
    }

    public void setDayBackground(int resId) {
        this.grid.setDayBackground(resId);
    }

    public void setDayTextColor(int resId) {
        this.grid.setDayTextColor(resId);
    }

    public void setTitleTextColor(int color) {
    }

    public void setDisplayHeader(boolean displayHeader) {
        this.grid.setDisplayHeader(displayHeader);
    }

    public void setHeaderTextColor(int color) {
        this.grid.setHeaderTextColor(color);
    }

}

/*
 * Books tickets on one departure of a line. findTurnInfo loads the departure, unit price, bookable
 * days and any month ticket. The callback fills the labels, stores the price in mPrice and sets up
 * the calendar with the bookable days in multiple-selection mode. Each selection change recomputes
 * the day list and total through showSelected. buy sends the chosen days as one comma-separated
 * string; after the order is created, the user goes to the order list and this screen closes.
 */
package com.milevio.bus.activity.line;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.line.entity.LineDeptimeInfo;
import com.milevio.bus.activity.line.entity.MonthTicket;
import com.milevio.bus.activity.line.parse.TurnInfoResponse;
import com.milevio.bus.activity.order.OrdersActivity;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.view.CalendarPickerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 预订车票：班次信息，月历选乘车日期，合计，购买后到订单
 */
public class TurnInfoActivity extends BaseActivity {

	private static final int REQUEST_CODE_TURN_INFO = 1;
	private static final int REQUEST_CODE_ADD_ORDER = 2;
	private int mLineId, mDepId;
	/** 单价 **/
	private String mPrice;
	private TextView mLineNameTv, mDepTimeTv, mSitesTv, mCarTv, mDaysTv, mTotalTv, mMonthTicketTv, mBuyTv;
	private CalendarPickerView mCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_info);
		initProcedure();
		showLoadingLayout();
		findTurnInfo();
	}

	private void findTurnInfo() {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.bus.findTurnInfo");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("lineId", mLineId);
		params.put("depId", mDepId);
		startHttpRequst("GET", "https://api.bus.example/router?", params, REQUEST_CODE_TURN_INFO);
	}

	private void buy() {
		List<Date> dates = mCalendar.getSelectedDates();
		// At least one day must be chosen; otherwise only a toast is shown and no order is sent.
		if (dates.isEmpty()) {
			showToast("请选择乘车日期");
			return;
		}
		StringBuilder days = new StringBuilder();
		for (Date date : dates) {
			// The comma is added only once the builder has content, so three days give "d1,d2,d3"
			// with no leading or trailing comma, each day in yyyy-MM-dd form.
			days.append(days.length() > 0 ? "," : "").append(DateUtil.Date2Char(date, "yyyy-MM-dd"));
		}
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.order.addBusOrder");
		params.put("sysSid", sp.getString("sessionId", ""));
		params.put("lineId", mLineId);
		params.put("depId", mDepId);
		params.put("dates", days.toString());
		showLoadingDialog();
		startHttpRequst("POST", "https://api.bus.example/router?", params, REQUEST_CODE_ADD_ORDER);
	}

	/** 已选日期和合计(单价 × 天数) **/
	private void showSelected(List<Date> dates) {
		StringBuilder days = new StringBuilder();
		for (Date date : dates) {
			days.append(" ").append(DateUtil.Date2Char(date, "M月d日"));
		}
		mDaysTv.setText(dates.isEmpty() ? "请选择乘车日期" : "已选" + dates.size() + "天：" + days);
		// Multiplying BigDecimal values avoids floating-point error. For example, price "12.5"
		// with 3 days shows 37.5, and with no days it shows 0.0, since the scales of the two
		// factors add up.
		mTotalTv.setText("合计：￥" + new BigDecimal(mPrice).multiply(new BigDecimal(dates.size())));
	}

	@Override
	public void initParam() {
		// Missing extras give 0, and both ids are sent unchanged with the detail and order
		// requests.
		mLineId = getIntent().getIntExtra("lineId", 0);
		mDepId = getIntent().getIntExtra("depId", 0);
	}

	@Override
	public void initView() {
		mLineNameTv = (TextView) findViewById(R.id.tv_turn_info_line_name);
		mDepTimeTv = (TextView) findViewById(R.id.tv_turn_info_dep_time);
		mSitesTv = (TextView) findViewById(R.id.tv_turn_info_sites);
		mCarTv = (TextView) findViewById(R.id.tv_turn_info_car);
		mDaysTv = (TextView) findViewById(R.id.tv_turn_info_days);
		mTotalTv = (TextView) findViewById(R.id.tv_turn_info_total);
		mMonthTicketTv = (TextView) findViewById(R.id.tv_turn_info_month_ticket);
		mBuyTv = (TextView) findViewById(R.id.tv_turn_info_buy);
		mCalendar = (CalendarPickerView) findViewById(R.id.calendar_view);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
		mBuyTv.setOnClickListener(this);
		mCalendar.setOnSelectionChangedListener(new CalendarPickerView.OnSelectionChangedListener() {

			@Override
			public void onSelectionChanged(List<Date> selectedDates) {
				showSelected(selectedDates);
			}
		});
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void initValue() {
		mTitleMuddleText.setText("预订车票");
		mPageExplain = "TurnInfoActivity";
	}

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case REQUEST_CODE_TURN_INFO:
			// An error response shows the reload button before any parsing is tried.
			if (!resolveErrorCode(resultJson)) {
				showReloadBtn();
				break;
			}
			try {
				TurnInfoResponse res = new TurnInfoResponse();
				res.parseResponse(resultJson);
				LineDeptimeInfo info = res.getLineDeptime();
				mPrice = res.getPrice();
				mLineNameTv.setText(info.getLineName());
				mDepTimeTv.setText(info.getDepTimeShow());
				mSitesTv.setText(info.getOnSiteName() + " → " + info.getOffSiteName());
				mCarTv.setText("车牌：" + info.getCarNo() + "    全程约" + info.getTimeLong() + "分钟");
				List<Date> days = new ArrayList<Date>();
				// Each day string is parsed with the yyyy-MM-dd pattern, the same pattern buy uses
				// to send chosen days back.
				for (String day : res.getTicketDays()) {
					days.add(DateUtil.getDate("yyyy-MM-dd", day));
				}
				mCalendar.init(days, CalendarPickerView.SelectionMode.MULTIPLE);
				// Called once after init, so the day label and total reflect the current selection
				// before the user taps anything.
				showSelected(mCalendar.getSelectedDates());
				MonthTicket month = res.getMonthTicket();
				// The month-ticket row is only ever made visible here; with no month ticket, or a
				// count of 0, it keeps its layout visibility.
				if (month != null && month.getMonthTicketNum() > 0) {// 有月票
					mMonthTicketTv.setVisibility(View.VISIBLE);
					mMonthTicketTv.setText("月票 " + month.getTurnMonth() + "：￥" + month.getAllMonthPrice() + "（"
							+ month.getMonthTicketNum() + "天）");
				}
				closeLoadingLayout();
			} catch (Exception e) {
				e.printStackTrace();
				showReloadBtn();
			}
			break;
		case REQUEST_CODE_ADD_ORDER:// 下单成功，订单待支付
			closeLoadingDialog();
			// On failure the screen stays as it was, selection included.
			if (resolveErrorCode(resultJson)) {
				launchActivity(OrdersActivity.class);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_turn_info_buy:
			buy();
			break;
		case R.id.reload_button:
			showLoadingLayout();
			findTurnInfo();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

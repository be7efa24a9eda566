/*
 * Covers booking under Robolectric: bus tickets over chosen calendar days, ferry tickets, tour
 * enrolment, paging through orders and both refund lists, and reuse of order rows in
 * BusOrdersAdapter. Most tests begin with signIn, which stores the session id in sid and makes one
 * direct call; its answer gives the line, ferry line or tour the screen is opened with. After a
 * submit, opened waits for the screen to finish and starts the orders screen it launched.
 * lastOrder then reads the newest order back from the stub server to check what was stored.
 */
package com.milevio.bus.activity.order;

import static com.milevio.bus.StubSession.call;
import static com.milevio.bus.StubSession.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.ferry.OrderFerryLineActivity;
import com.milevio.bus.activity.line.TurnInfoActivity;
import com.milevio.bus.activity.order.entity.BusOrderInfo;
import com.milevio.bus.activity.order.adapter.BusOrdersAdapter;
import com.milevio.bus.activity.order.adapter.TourismUnsubscribeRecordAdapter;
import com.milevio.bus.activity.order.adapter.UnsubscribeRecordAdapter;
import com.milevio.bus.activity.tourism.TourismEnrollActivity;
import com.milevio.bus.view.CalendarPickerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	/**
	 * Session id set by signIn and sent as sysSid with every later direct call. It stays null
	 * until a test signs in.
	 */
	private String sid;

	@Test
	public void bookDaysOfTwoMonthsAndFindUnpaidOrder() throws Exception {
		JSONObject line = signIn("api.bus.line.findSearchLines&bizType=1&pageNo=1").getJSONArray("lines").getJSONObject(0);
		TurnInfoActivity a = start(TurnInfoActivity.class,
				new Intent().putExtra("lineId", line.getInt("lineId")).putExtra("depId", line.getInt("depId")));
		TextView total = a.findViewById(R.id.tv_turn_info_total);
		// The total text stays empty until the line detail has loaded, so waiting for it keeps the
		// clicks from running against an empty screen.
		waitFor(() -> total.length() > 0);
		assertEquals(line.getString("lineName"), text(a, R.id.tv_turn_info_line_name));
		// Buying with no day chosen must show a toast and leave the screen open.
		a.findViewById(R.id.tv_turn_info_buy).performClick();
		assertEquals("请选择乘车日期", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		View cal = a.findViewById(R.id.calendar_view);
		List<View> days = days(cal, true);
		// Picks up to two open days this month plus one day next month. Five open days give
		// min(2,5)+1 = 3; a single open day gives 2.
		int chosen = Math.min(2, days.size()) + 1;
		for (int i = 0; i < chosen - 1; i++) {
			days.get(i).performClick();
		}
		cal.findViewById(R.id.v_after_month).performClick();
		days(cal, true).get(0).performClick();
		// The total is price times chosen days in BigDecimal. A price of "12.5" with 3 days gives
		// 37.5 after the prefix.
		assertEquals("合计：￥" + new BigDecimal(line.getString("price")).multiply(new BigDecimal(chosen)), total.getText().toString());
		a.findViewById(R.id.tv_turn_info_buy).performClick();
		// Buying closes this screen and opens the orders list, whose first row must be the new
		// unpaid order.
		ListView lv = opened(a).findViewById(R.id.lv_orders);
		waitFor(() -> lv.getCount() > 0);
		assertEquals("待支付", texts(lv, R.id.tv_order_item_status).get(0));
		// The newest stored order holds one ticket per chosen day.
		assertEquals(chosen, lastOrder().getInt("ticketCount"));
	}

	@Test
	public void calendarRules() {
		// Built without an activity. The next lines move c to the first of this month and then the
		// first of next month, so init gets the first of this month, today and the first of next
		// month in MULTIPLE mode.
		CalendarPickerView cal = new CalendarPickerView(RuntimeEnvironment.getApplication(), null);
		Calendar c = Calendar.getInstance();
		Date today = c.getTime();
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date first = c.getTime();
		c.add(Calendar.MONTH, 1);
		cal.init(Arrays.asList(first, today, c.getTime()), CalendarPickerView.SelectionMode.MULTIPLE);
		// 过去的日子和别的月的日子不能选
		List<View> open = days(cal, true);
		// Exactly one day in this month is clickable, and it carries the today label and the
		// has-tickets label. The previous-month arrow is hidden on the first month.
		assertEquals(1, open.size());
		assertEquals("今天", text(open.get(0), R.id.tv_day));
		assertEquals("有票", text(open.get(0), R.id.tv_ticket_count));
		assertEquals(View.INVISIBLE, cal.findViewById(R.id.v_before_month).getVisibility());
		// Clicking the open day selects it, and a following click on a closed day must not clear
		// that selection.
		open.get(0).performClick();
		days(cal, false).get(0).performClick();
		assertTrue(open.get(0).isSelected());
		cal.findViewById(R.id.v_after_month).performClick();
		// The title shows year and month of the last date. On the last month the next arrow hides
		// and the back arrow shows.
		assertEquals(new SimpleDateFormat("yyyy年M月").format(c.getTime()), text(cal, R.id.title));
		assertEquals(View.VISIBLE, cal.findViewById(R.id.v_before_month).getVisibility());
		assertEquals(View.INVISIBLE, cal.findViewById(R.id.v_after_month).getVisibility());
		days(cal, true).get(0).performClick();
		// Selecting next month's first open day gives two selected dates across the two months.
		assertEquals(2, cal.getSelectedDates().size());
		cal.findViewById(R.id.v_before_month).performClick();
		for (View d : days(cal, false)) {// 下月选中的日子在本月不显示选中
			assertFalse(d.isSelected());
		}
		// Clicking the selected next-month day again deselects it, so only today remains selected.
		cal.findViewById(R.id.v_after_month).performClick();
		days(cal, true).get(0).performClick();
		assertEquals(Arrays.asList(today), cal.getSelectedDates());
	}

	@Test
	public void orderTwoFerryTickets() throws Exception {
		JSONObject line = signIn("api.app.ferry.line.findFerryLineList&pageNo=1").getJSONArray("ferryLines").getJSONObject(0);
		OrderFerryLineActivity a = start(OrderFerryLineActivity.class,
				new Intent().putExtra("ferryLineId", line.getInt("ferryLineId")).putExtra("fastOrder", true));
		// The count text fills once the ferry line has loaded.
		waitFor(() -> text(a, R.id.tv_count).length() > 0);
		assertEquals(line.getString("lineName"), text(a, R.id.tv_order_name));
		// After one minus and one plus the count must read 2, and the total must follow that
		// count.
		a.findViewById(R.id.tv_count_minus).performClick();
		a.findViewById(R.id.tv_count_plus).performClick();
		assertEquals("2", text(a, R.id.tv_count));
		assertEquals("合计：￥" + new BigDecimal(line.getString("price")).multiply(new BigDecimal(2)), text(a, R.id.tv_order_total));
		a.findViewById(R.id.tv_order_submit).performClick();
		opened(a);
		// The stored order holds two tickets, orderStatus "0" and product bizType 4.
		JSONObject order = lastOrder();
		assertEquals(2, order.getInt("ticketCount"));
		assertEquals("0", order.getString("orderStatus"));
		assertEquals(4, order.getJSONObject("productInfo").getInt("bizType"));
	}

	@Test
	public void enrolInTourWithinPlacesLeft() throws Exception {
		JSONObject tour = signIn("api.app.bus.tourismLineInfo&tourismId=301").getJSONObject("tourismLineInfo");
		// Places left is maxMember minus enRollOffsetNum. For example, 20 and 15 give 5.
		int left = tour.getInt("maxMember") - tour.getInt("enRollOffsetNum");
		TourismEnrollActivity a = start(TourismEnrollActivity.class, new Intent().putExtra("tourismId", "301"));
		waitFor(() -> text(a, R.id.tv_count).length() > 0);
		// Plus is pressed left+1 times, one more than allowed, so the count must stop at left and
		// a toast must name the places left.
		for (int i = 0; i <= left; i++) {
			a.findViewById(R.id.tv_count_plus).performClick();
		}
		assertEquals("" + left, text(a, R.id.tv_count));
		assertEquals("仅剩" + left + "个名额", ShadowToast.getTextOfLatestToast());
		// Minus is pressed left-2 times to bring the count down to 2. With 5 left, three presses
		// go from 5 to 2.
		for (int i = 2; i < left; i++) {
			a.findViewById(R.id.tv_count_minus).performClick();
		}
		assertEquals("合计：￥" + new BigDecimal(tour.getString("prePrice")).multiply(new BigDecimal(2)), text(a, R.id.tv_order_total));
		a.findViewById(R.id.tv_order_submit).performClick();
		opened(a);
		assertEquals(2, lastOrder().getInt("ticketCount"));
		// After enrolling two people, the server's places left must drop by exactly 2.
		tour = call("sysMethod=api.app.bus.tourismLineInfo&tourismId=301").getJSONObject("tourismLineInfo");
		assertEquals(left - 2, tour.getInt("maxMember") - tour.getInt("enRollOffsetNum"));
	}

	@Test
	public void ordersPageAndBothRefundKinds() throws Exception {
		signIn("api.app.order.findOrders&pageNo=1");
		for (int i = 0; i < 6; i++) {// 多于一页
			call("sysMethod=api.app.bus.enrollTourism&tourismId=301&enrollCount=1&sysSid=" + sid);
		}
		OrdersActivity a = start(OrdersActivity.class, new Intent());
		ListView lv = a.findViewById(R.id.lv_orders);
		waitFor(() -> lv.getCount() > 0);
		// totalPages from the server decides how many footer refreshes the loop below needs.
		int pages = call("sysMethod=api.app.order.findOrders&pageNo=1&sysSid=" + sid).getJSONObject("page").getInt("totalPages");
		assertTrue(pages > 1);
		// Each remaining page is loaded by a footer refresh, and the loop waits until the row
		// count grows past the count taken before it.
		for (int p = 1; p < pages; p++) {
			int n = lv.getCount();
			a.onFooterRefresh(null);
			waitFor(() -> lv.getCount() > n);
		}
		// texts builds every row afresh, so these checks cover statuses and type badges across all
		// loaded pages.
		assertTrue(texts(lv, R.id.tv_order_item_status).containsAll(Arrays.asList("已支付", "已退票", "已失效")));
		assertTrue(texts(lv, R.id.iv_order_item_type).containsAll(Arrays.asList("班", "摆", "游")));
		// Past the last page, a further refresh only shows a toast.
		a.onFooterRefresh(null);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_tab_refunds).performClick();
		// Each refund tab swaps the list's adapter, so waiting on the adapter class shows when
		// that tab has loaded.
		waitFor(() -> lv.getAdapter() instanceof UnsubscribeRecordAdapter);
		assertEquals(Arrays.asList("退票成功", "退票中", "退票失败"), texts(lv, R.id.tv_unsubscribe_status));
		a.findViewById(R.id.tv_tab_tourism_refunds).performClick();
		waitFor(() -> lv.getAdapter() instanceof TourismUnsubscribeRecordAdapter);
		assertEquals(Arrays.asList("退票完成", "退票中", "退票失败"), texts(lv, R.id.tv_tourism_unsubsribe_state));
	}

	@Test
	public void recycledOrderRowShowsNothingOfTheOrderBefore() {
		// Three orders: a full bus order, one with no productInfo, and one with bizType 9.
		List<BusOrderInfo> orders = new Gson().fromJson("[{orderId:'1',orderStatus:'0',productInfo:{lineName:'城西快线',"
				+ "startSiteName:'梧桐里',endSiteName:'科技园',startTime:'07:00',bizType:1}},{orderId:'2',orderStatus:'0'},"
				+ "{orderId:'3',orderStatus:'0',productInfo:{lineName:'新线',bizType:9}}]", new TypeToken<List<BusOrderInfo>>() {}.getType());
		BusOrdersAdapter adapter = new BusOrdersAdapter(RuntimeEnvironment.getApplication(), orders);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// One row view is reused for every getView call below, to prove that values from the
		// previous order never carry over.
		View row = adapter.getView(0, null, parent);
		assertEquals("班", text(row, R.id.iv_order_item_type));
		// Reusing the row for an order without productInfo must leave title, start name, time and
		// type badge empty.
		adapter.getView(1, row, parent);// 没有产品信息
		for (int id : new int[] {R.id.tv_order_item_title, R.id.tv_order_item_start_name, R.id.tv_order_item_time, R.id.iv_order_item_type}) {
			assertEquals("", text(row, id));
		}
		// Refills the row from order 1 first, so the next check starts from a fully filled row.
		adapter.getView(0, row, parent);
		adapter.getView(2, row, parent);// 未知业务类型
		assertEquals("新线", text(row, R.id.tv_order_item_title));
		assertEquals("", text(row, R.id.tv_order_item_time));
		assertEquals("", text(row, R.id.iv_order_item_type));
	}

	/** 登录，再直接调一次 sysMethod */
	private JSONObject signIn(String method) throws Exception {
		// The sign-in sessionId is kept in sid, so direct calls act as the same user as the
		// screens.
		sid = StubSession.signIn(RuntimeEnvironment.getApplication()).getString("sessionId");
		return call("sysMethod=" + method + "&sysSid=" + sid);
	}

	private JSONObject lastOrder() throws Exception {
		// Treats the first order on page one as the one just placed.
		return call("sysMethod=api.app.order.findOrders&pageNo=1&sysSid=" + sid).getJSONArray("orders").getJSONObject(0);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 下单后关闭本页、打开订单页 */
	private static OrdersActivity opened(Activity a) throws Exception {
		// The intent the finished screen started is used to build OrdersActivity, so the checks
		// run on the screen it really opened.
		waitFor(a::isFinishing);
		return start(OrdersActivity.class, shadowOf(a).getNextStartedActivity());
	}

	/** 月历里能点 / 不能点的日子 */
	private static List<View> days(View cal, boolean clickable) {
		List<View> list = new ArrayList<>();
		ViewGroup grid = cal.findViewById(R.id.calendar_grid);
		// Starts at child 1, skipping the grid's first row. clickable true collects open days and
		// false collects closed ones, in reading order.
		for (int i = 1; i < grid.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j).isClickable() == clickable) {
					list.add(row.getChildAt(j));
				}
			}
		}
		return list;
	}

	private static List<String> texts(ListView lv, int id) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row is built with no recycled view, so its text comes only from the item at
			// that position.
			list.add(text(lv.getAdapter().getView(i, null, lv), id));
		}
		return list;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

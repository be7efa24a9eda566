/*
 * Robolectric walks through the main screen: phone verification from the drawer header, topic tour
 * lists in a popup with praise and enroll, and position-based addresses with swap, search and
 * clear. await wraps StubSession.waitFor and then asserts the condition, because waitFor gives up
 * silently after its timeout. next takes the next started intent and asserts its target class,
 * while click, text and toast drive or read views. Later steps rely on the results of earlier
 * ones, so the steps within a test cannot be reordered.
 */
package com.milevio.bus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.line.*;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.activity.ticket.TicketQrcodeActivity;
import com.milevio.bus.activity.tourism.TourInfoActivity;
import com.milevio.bus.activity.tourism.TourismEnrollActivity;
import com.milevio.bus.entity.LocationInfo;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	public static void await(BooleanSupplier c) throws InterruptedException {
		StubSession.waitFor(c);
		assertTrue(c.getAsBoolean());
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Started intents are taken off in start order, so a second next call checks the following
		// activity, not the same one again.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void verifyPhoneThenMainScreen() throws Exception {
		StubSession.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.l_main_left_top_user);
		// With no session, tapping the header starts verification for a result. The same intent is
		// passed to receiveResult later to deliver the outcome.
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		VerificationPhoneActivity v = Robolectric.buildActivity(VerificationPhoneActivity.class, i).setup().get();
		EditText phone = (EditText) v.findViewById(R.id.et_verification_phone);
		EditText code = (EditText) v.findViewById(R.id.et_verification_code);
		// This number is rejected before any request is sent: the format toast appears, and below,
		// the server holds no code for it.
		phone.setText("12345678901");
		click(v, R.id.tv_verification_get_code);
		assertEquals("请输入正确的手机号码", toast());
		phone.setText(StubSession.SEEDED_MOBILE);
		click(v, R.id.tv_verification_get_code);
		await(() -> "验证码已发送".equals(toast()));
		assertNull(StubSession.server().lastVerifyCode("12345678901"));
		// A code the server does not match, so confirm reports an error and the activity stays
		// open.
		code.setText("0000000");
		click(v, R.id.tv_verification_confirm);
		await(() -> "验证码错误".equals(toast()));
		code.setText(StubSession.server().lastVerifyCode(StubSession.SEEDED_MOBILE));
		click(v, R.id.tv_verification_confirm);
		await(v::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
		assertTrue(main.sp.getBoolean("isValidation", false));
		String sid = "&sysSid=" + main.sp.getString("sessionId", "");
		String account = StubSession.call("sysMethod=api.app.bus.recharge.getRechargeAccount" + sid)
				.getJSONObject("rechargeAccount").getString("account");
		// The expected balance and unread flag are fetched before returning to main, so the await
		// below can compare the screen with them.
		boolean unread = StubSession.call("sysMethod=api.app.message.isHaveMessage" + sid).getBoolean("isHaveMessage");

		shadowOf(main).receiveResult(i, Activity.RESULT_OK, null);
		// Pausing and then resuming runs main's resume path after the result arrives. That is when
		// balance, lines and the message dot are expected to reload.
		c.pause().resume();
		LinearLayout lines = (LinearLayout) main.findViewById(R.id.ll_turn_index_lines);
		await(() -> text(main, R.id.tv_main_left_recharge).equals("￥" + account) && lines.getChildCount() > 0
				&& unread == (main.findViewById(R.id.iv_title_havemessage).getVisibility() == View.VISIBLE));
		assertEquals("小李", text(main, R.id.mine_username));
		TextView bt = (TextView) lines.getChildAt(0).findViewById(R.id.tv_turn_line_item_right_bt);
		bt.performClick();
		// The row button's label decides the target: 验票 opens the ticket QR code page, and any
		// other label opens the line info.
		next(main, "验票".equals(bt.getText().toString()) ? TicketQrcodeActivity.class : TurnInfoActivity.class);
	}

	@Test
	public void toursByTopicOpenInEnrollModeAndReloadOnPraise() throws Exception {
		StubSession.signIn(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.rl_tour_2);// 亲子游: 两条
		// The tour list lives in a popup window, so it is found through the application's latest
		// popup rather than the activity's views.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		LinearLayout rows = (LinearLayout) pop.findViewById(R.id.ll_tour_lines);
		// Topic 2 is expected to hold two tours. The second row is compared with tour 302 fetched
		// directly.
		await(() -> rows.getChildCount() == 2);
		assertEquals(View.GONE, pop.findViewById(R.id.tv_tour_nodata).getVisibility());
		org.json.JSONObject tour = StubSession.call("sysMethod=api.app.bus.tourismLineInfo&tourismId=302")
				.getJSONObject("tourismLineInfo");
		View row = rows.getChildAt(1);
		assertEquals(tour.getString("tourismName"), text(row, R.id.tv_tour_line_item_name));
		assertEquals(tour.getString("startTimeStr"), text(row, R.id.tv_tour_line_item_time));
		// The price row is prePrice followed by the per-person unit, so a prePrice of 99 renders
		// as 99元/人.
		assertEquals(tour.getString("prePrice") + "元/人", text(row, R.id.tv_tour_line_item_price));
		row.performClick();
		TourInfoActivity info = Robolectric.buildActivity(TourInfoActivity.class, next(main, TourInfoActivity.class)).setup().get();
		await(() -> text(info, R.id.tv_heart_num).length() > 0);
		assertEquals("立即报名", text(info, R.id.tv_tour_info_publish));
		click(info, R.id.praise_layout);// 点赞后列表刷新
		// Evaluation runs left to right, so the int addition happens before string concatenation:
		// 7 gives "8", not "71".
		String praised = tour.getInt("praiseNum") + 1 + "";
		// Praising in the info page is expected to reload the popup list, which the test reads
		// through the same rows view.
		await(() -> praised.equals(text(rows.getChildAt(1), R.id.tv_tour_line_item_praise)));
		click(info, R.id.tv_tour_info_publish);
		// The enroll button passes the tour id as a String extra.
		assertEquals("302", next(info, TourismEnrollActivity.class).getStringExtra("tourismId"));

		click(main, R.id.rl_tour_1);// 周边游: 没有
		// The same popup views are reused for the other topic, so the old rows are expected to be
		// cleared.
		await(() -> rows.getChildCount() == 0);
		assertEquals("暂无旅游线路", text(pop, R.id.tv_tour_nodata));
		assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_tour_nodata).getVisibility());
	}

	@Test
	public void locationAddressSwapAndSearch() throws Exception {
		StubSession.server();
		// The current position is supplied through these properties, which the app is expected to
		// read. finally clears them so later tests in the same JVM do not inherit them.
		System.setProperty("location.lat", "30.3030");
		System.setProperty("location.lon", "120.1700");
		System.setProperty("location.describe", "和睦小区附近");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			int start = R.id.tv_search_line_start_address, end = R.id.tv_search_line_end_address;
			// The start address is expected to fill from the describe property once the position
			// arrives.
			await(() -> text(main, start).equals("和睦小区附近"));
			click(main, end);
			Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
			SetAddressActivity a = Robolectric.buildActivity(SetAddressActivity.class, i).setup().get();
			click(a, R.id.tv_address_search);
			assertEquals("请输入关键字", toast());
			((EditText) a.findViewById(R.id.et_address_keyword)).setText("科技园");
			click(a, R.id.tv_address_search);
			ListView lv = (ListView) a.findViewById(R.id.lv_address);
			await(() -> lv.getCount() > 0);
			assertEquals("请输入关键字", toast());// 空关键字没有发请求
			// Robolectric does not deliver activity results by itself, so the picked result code
			// and intent are passed to main explicitly.
			lv.performItemClick(null, 0, 0);
			shadowOf(main).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			assertEquals("科技园北门", text(main, end));

			// Swapping exchanges both the labels and the locations behind them. The search intent
			// then carries the property's longitude 120.17 as the end.
			click(main, R.id.search_lines_switch);
			assertEquals("科技园北门", text(main, start));
			assertEquals("和睦小区附近", text(main, end));
			click(main, R.id.tv_search_line_bottom_btn);
			Intent s = next(main, LinesActivity.class);
			assertEquals("科技园北门", ((LocationInfo) s.getSerializableExtra("startLocation")).getAddress());
			assertEquals(120.17, ((LocationInfo) s.getSerializableExtra("endLocation")).getLongitude(), 1e-9);

			// After the start is cleared, the search intent carries no startLocation extra at all.
			click(main, R.id.search_lines_clear_start);
			click(main, R.id.tv_search_line_bottom_btn);
			assertNull(next(main, LinesActivity.class).getSerializableExtra("startLocation"));
		} finally {
			for (String k : new String[] { "lat", "lon", "describe" }) {
				System.clearProperty("location." + k);
			}
		}
	}
}

/*
 * Checks the ticket list, ticket detail and QR screens for bus, tour and ferry tickets, and the
 * ticket rows on the main screen, against a stub server. Each test signs in first and keeps the
 * session id for direct calls, which supply the expected names, markers and counts. start waits
 * until the loading layout is gone or the no-data text shows. decodeQr reads the QR image back
 * with ZXing, so its text can be compared with the ticket marker. The last test stores a fresh
 * user's session to check the empty states.
 */
package com.milevio.bus.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

	/**
	 * Session id from the sign-in before each test; call appends it as sysSid.
	 */
	private String sid;

	@Before
	public void signIn() throws Exception {
		sid = StubSession.signIn(RuntimeEnvironment.getApplication()).getString("sessionId");
	}

	private JSONObject call(String query) throws Exception {
		return StubSession.call(query + "&sysSid=" + sid);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// A screen counts as ready once its loading layout is gone or its no-data text shows. Any
		// screen passed here must contain both views, otherwise findViewById returns null and the
		// condition throws.
		StubSession.waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE
				|| a.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 主页列表中带“验票”按钮（有票）的一行 */
	private static View withTicket(LinearLayout lines, int buttonId) {
		// Scans rows in order and returns the first match. The AssertionError fails the test with
		// a message instead of handing back null.
		for (int i = 0; i < lines.getChildCount(); i++) {
			View row = lines.getChildAt(i);
			if ("验票".equals(((TextView) row.findViewById(buttonId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row with a ticket");
	}

	private static String decodeQr(Activity a) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_ticket_qrcode)).getDrawable()).getBitmap();
		// Copies every pixel into one int array, row by row with a stride equal to the width,
		// which is the layout RGBLuminanceSource reads.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer turns luminance into black and white before QRCodeReader decodes it.
		// decode throws when no code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** 点击列表第 i 行的验票按钮，返回打开的界面 */
	private static Intent check(Activity a, int row, int checkId) {
		ListView lv = (ListView) a.findViewById(R.id.lv_tickets);
		// The button comes from a freshly built row, and the started intent is read from the list
		// activity's shadow.
		lv.getAdapter().getView(row, null, lv).findViewById(checkId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void busListOpensBusQrAndTourTicket() throws Exception {
		// bizType=1,3 asks for bus and tour tickets together. The first entry must match the
		// screen's row 0.
		JSONObject first = call("sysMethod=api.app.ticket.findTickets&bizType=1,3&pageNo=1").getJSONArray("ticketList")
				.getJSONObject(0);
		AllTicketActivity list = start(AllTicketActivity.class,
				new Intent().putExtra("bizType", 1).putExtra("from", "index"));
		ListView lv = (ListView) list.findViewById(R.id.lv_tickets);
		// The bus list must hold three rows, and row 2 opens the tour ticket screen.
		assertEquals(3, lv.getAdapter().getCount());

		Intent qr = check(list, 0, R.id.tv_item_ticket_check);
		assertEquals(TicketQrcodeActivity.class.getName(), qr.getComponent().getClassName());
		TicketQrcodeActivity qrScreen = start(TicketQrcodeActivity.class, qr);
		// The bus QR screen must encode exactly the ticket's marker.
		assertEquals(first.getString("ticketMarker"), decodeQr(qrScreen));
		assertEquals(first.getString("lineName"), text(qrScreen, R.id.tv_ticket_title));

		Intent tour = check(list, 2, R.id.tv_item_ticket_check);
		assertEquals(TicketTourActivity.class.getName(), tour.getComponent().getClassName());
		// The turnId carried by the tour intent fetches the tour ticket info the screen should
		// show.
		JSONObject info = call("sysMethod=api.app.ticket.tourTicketInfo&turnId=" + tour.getIntExtra("turnId", 0))
				.getJSONObject("ticketInfo");
		TicketTourActivity tourScreen = start(TicketTourActivity.class, tour);
		assertEquals(info.getString("tourismName"), text(tourScreen, R.id.tv_ticket_title));
		assertEquals("目的地：" + info.getString("endAddress"), text(tourScreen, R.id.tv_ticket_end));
		assertEquals(info.getString("ticketMarker"), decodeQr(tourScreen));
	}

	@Test
	public void ferryListDetailAndQr() throws Exception {
		JSONObject t = call("sysMethod=api.app.ferry.ticket.findFerryTickets&pageNo=1").getJSONArray("tickets")
				.getJSONObject(0);
		AllTicketActivity list = start(AllTicketActivity.class, new Intent().putExtra("bizType", 4));
		// The ferry list holds one row, and its check button starts the ferry QR screen.
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_tickets)).getAdapter().getCount());
		Intent qr = check(list, 0, R.id.tv_item_ferry_ticket_check);
		assertEquals(FerryTicketQrcodeActivity.class.getName(), qr.getComponent().getClassName());

		// The same intent, with its extras, is reused to start the ferry ticket detail screen.
		FerryTicketInfoActivity info = start(FerryTicketInfoActivity.class, qr);
		assertEquals(t.getString("lineName"), text(info, R.id.tv_ticket_title));
		// The remaining ticket count from the server is shown between the prefix and suffix.
		assertEquals("余" + t.getInt("ticketCount") + "张", text(info, R.id.tv_ticket_info));
		info.findViewById(R.id.tv_ticket_check).performClick();
		FerryTicketQrcodeActivity qrScreen = start(FerryTicketQrcodeActivity.class,
				shadowOf(info).getNextStartedActivity());
		assertEquals(t.getString("ticketMarker"), decodeQr(qrScreen));
	}

	@Test
	public void busTicketDetail() throws Exception {
		JSONObject t = call("sysMethod=api.app.ticket.ticketInfo&ticketId=T1002").getJSONObject("ticketInfo");
		TicketInfoActivity a = start(TicketInfoActivity.class, new Intent().putExtra("lineId", t.getInt("lineId"))
				.putExtra("ticketId", "T1002"));
		assertEquals(t.getString("lineName"), text(a, R.id.tv_ticket_title));
		assertEquals("上车：" + t.getString("onSiteName"), text(a, R.id.tv_ticket_start));
		assertEquals("下车：" + t.getString("offSiteName"), text(a, R.id.tv_ticket_end));
		// startDate is epoch milliseconds, formatted in the default time zone as year-month-day
		// hour:minute.
		assertEquals("发车时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.getLong("startDate"))),
				text(a, R.id.tv_ticket_time));
		// The detail shows the price followed by the unchecked label. The check tap must start a
		// screen carrying the same ticketId.
		assertEquals("票价：￥" + t.getString("price") + "    未验票", text(a, R.id.tv_ticket_info));
		a.findViewById(R.id.tv_ticket_check).performClick();
		assertEquals("T1002", shadowOf(a).getNextStartedActivity().getStringExtra("ticketId"));
	}

	/** 主页有票的行：详情与验票 */
	@Test
	public void mainIndexRowsOpenTicketScreens() throws Exception {
		// MainActivity is built with no intent, and its ferry index rows are checked first.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout ferry = (LinearLayout) main.findViewById(R.id.ll_ferry_index_lines);
		StubSession.waitFor(() -> ferry.getChildCount() > 0);
		View row = withTicket(ferry, R.id.tv_ferry_line_item_right_bt);
		// Tapping the row opens the ferry ticket info, while its right button opens the ferry QR
		// screen.
		row.performClick();
		assertEquals(FerryTicketInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		row.findViewById(R.id.tv_ferry_line_item_right_bt).performClick();
		assertEquals(FerryTicketQrcodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());

		main.findViewById(R.id.tab_turn_bnt_id).performClick();
		// Idles the main looper for one second after switching tabs, so work posted by the bus tab
		// can run before its rows are awaited.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		LinearLayout bus = (LinearLayout) main.findViewById(R.id.ll_turn_index_lines);
		StubSession.waitFor(() -> bus.getChildCount() > 0);
		row = withTicket(bus, R.id.tv_turn_line_item_right_bt);
		row.performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(TicketInfoActivity.class.getName(), info.getComponent().getClassName());
		TicketInfoActivity infoScreen = start(TicketInfoActivity.class, info);
		// The title on the main-screen row must equal the title on the detail screen built from
		// that row's intent.
		assertEquals(((TextView) row.findViewById(R.id.tv_turn_line_item_title)).getText().toString(),
				text(infoScreen, R.id.tv_ticket_title));
		row.findViewById(R.id.tv_turn_line_item_right_bt).performClick();
		TicketQrcodeActivity qr = start(TicketQrcodeActivity.class, shadowOf(main).getNextStartedActivity());
		// The ticketId from the detail intent fetches the marker that the QR must carry.
		JSONObject t = call("sysMethod=api.app.ticket.ticketInfo&ticketId=" + info.getStringExtra("ticketId"))
				.getJSONObject("ticketInfo");
		assertEquals(t.getString("ticketMarker"), decodeQr(qr));
	}

	@Test
	public void newUserHasNoTickets() throws Exception {
		// A mobile number with no tickets: the verify code is requested, then read back from the
		// stub server to log in.
		String mobile = "13700137000";
		StubSession.call("sysMethod=api.app.user.getVerifyCode&mobile=" + mobile);
		JSONObject login = StubSession.call("sysMethod=api.app.user.login&mobile=" + mobile + "&verifyCode="
				+ StubSession.server().lastVerifyCode(mobile));
		// Storing this sessionId in the default preferences makes the screens act as the new user;
		// commit writes synchronously.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("sessionId", login.getString("sessionId")).commit();
		// Both the bus list (1) and the ferry list (4) must show the no-tickets text.
		for (int bizType : new int[] { 1, 4 }) {
			AllTicketActivity list = start(AllTicketActivity.class, new Intent().putExtra("bizType", bizType));
			assertEquals("您还没有车票", text(list, R.id.tv_nodata));
		}
		// Asking for a QR for a line and departure this user holds no ticket for must show the
		// not-found text.
		TicketQrcodeActivity qr = start(TicketQrcodeActivity.class, new Intent().putExtra("lineId", 101).putExtra("depId", 1011));
		assertEquals("没有找到车票", text(qr, R.id.tv_nodata));
	}
}

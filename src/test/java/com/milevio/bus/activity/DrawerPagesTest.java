/*
 * Robolectric tests of the main screen's side drawer. Each test either signs in through
 * StubSession or only starts the stub server, builds MainActivity, clicks a drawer entry and
 * builds the activity that click started. It then compares the screen with answers fetched
 * straight from the server. The open helper turns a click into a running activity, text reads a
 * TextView, and width identifies a loaded image by its bitmap width, returning -1 when the
 * drawable is not a bitmap. Background replies are awaited with StubSession.waitFor.
 */
package com.milevio.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.information.InformationActivity;
import com.milevio.bus.common.utils.ImageCacheUtils;
import com.milevio.bus.entity.UserInfo;
import com.milevio.bus.stub.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

	@Test
	public void messagesPageAndClearMainDots() throws Exception {
		StubSession.signIn(RuntimeEnvironment.getApplication());
		// The controller is kept so the activity can be paused and resumed later in the test.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View dot = main.get().findViewById(R.id.iv_title_havemessage);
		View drawerDot = main.get().findViewById(R.id.i_main_lift_havemessage);
		// The seeded user is expected to have unread messages, so both the title dot and the
		// drawer dot appear once the background check returns.
		StubSession.waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, drawerDot.getVisibility());

		// Main is paused first, as it is when the messages page covers it, so the later resume
		// runs its resume path again.
		InformationActivity info = (InformationActivity) open(main.pause().get(), R.id.l_main_left_sysmsg);
		ListView lv = (ListView) info.findViewById(R.id.lv_information);
		StubSession.waitFor(() -> lv.getChildCount() > 0);
		// The first page holds exactly ApiServer.PAGE_SIZE rows, and the first row's unread icon
		// is still visible.
		assertEquals(ApiServer.PAGE_SIZE, lv.getCount());
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.icon_item_information).getVisibility());
		info.onFooterRefresh(null);// 上拉加载第二页
		StubSession.waitFor(() -> lv.getCount() > ApiServer.PAGE_SIZE);
		assertTrue(lv.getCount() > ApiServer.PAGE_SIZE);

		// Once the messages page has been opened, resuming main is expected to hide both dots. A
		// newly built messages list then shows its first row without the unread icon.
		main.resume();
		StubSession.waitFor(() -> dot.getVisibility() == View.GONE);
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(View.GONE, drawerDot.getVisibility());
		ListView again = (ListView) Robolectric.buildActivity(InformationActivity.class).setup().get()
				.findViewById(R.id.lv_information);
		StubSession.waitFor(() -> again.getChildCount() > 0);
		assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.icon_item_information).getVisibility());
	}

	@Test
	public void activityZoneShowsPicturesWithoutSession() throws Exception {
		// Only the server is started and no sign-in happens in this test, so the zone page has to
		// load without a session.
		StubSession.server();
		Activity zone = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.l_main_left_activity_zone);
		ListView lv = (ListView) zone.findViewById(R.id.lv_activity_zone);
		JSONArray focus = StubSession.call("sysMethod=api.app.activity.findActivityZone").getJSONArray("focus");
		// The expected width is the real bitmap width of the first focus picture. Matching it
		// proves the row image was loaded, because width gives -1 for an empty or non-bitmap
		// drawable.
		int width = ImageCacheUtils.downloadBitmap(focus.getJSONObject(0).getString("focusPic")).getWidth();
		StubSession.waitFor(() -> lv.getChildCount() == focus.length()
				&& width(lv.getChildAt(0), R.id.triv_activity_zone) == width
				&& width(lv.getChildAt(focus.length() - 1), R.id.triv_activity_zone) == width);
		assertEquals(focus.length(), lv.getChildCount());
		assertEquals(width, width(lv.getChildAt(0), R.id.triv_activity_zone));
	}

	@Test
	public void drawerPagesOfSignedInUser() throws Exception {
		JSONObject login = StubSession.signIn(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 钱包余额与抽屉中的一致
		TextView drawer = (TextView) main.findViewById(R.id.tv_main_left_recharge);
		// The balance is fetched with the same session id. The drawer label is expected to read ￥
		// followed by that value.
		String account = StubSession.call("sysMethod=api.app.bus.recharge.getRechargeAccount&sysSid="
				+ login.getString("sessionId")).getJSONObject("rechargeAccount").getString("account");
		StubSession.waitFor(() -> drawer.getText().toString().equals("￥" + account));
		TextView purse = (TextView) open(main, R.id.l_main_left_recharge).findViewById(R.id.tv_purse_account);
		StubSession.waitFor(() -> purse.getText().length() > 0);
		assertEquals(drawer.getText().toString(), purse.getText().toString());

		// 个人中心：缓存的用户
		JSONObject user = login.getJSONObject("userInfo");
		// The user from the login is stored under the userId followed by userinfo_chech_key, so
		// the personal center has a cached user to show its nickname and mobile.
		main.saveObjectToShared(new Gson().fromJson(user.toString(), UserInfo.class),
				user.getInt("userId") + "userinfo_chech_key", false);
		Activity mine = open(main, R.id.l_main_left_top_user);
		assertEquals(user.getString("nickname"), text(mine, R.id.tv_personal_center_nickname));
		assertEquals(user.getString("mobile"), text(mine, R.id.tv_personal_center_mobile));
		int head = ImageCacheUtils.downloadBitmap(user.getString("headIcon")).getWidth();
		View root = mine.getWindow().getDecorView();
		// The head image counts as loaded when its bitmap width equals that of the downloaded head
		// icon.
		StubSession.waitFor(() -> width(root, R.id.iv_personal_center_head) == head);
		assertEquals(head, width(root, R.id.iv_personal_center_head));

		// The remaining entries are only checked to open a page with the expected title.
		assertEquals("优惠券", text(open(main, R.id.l_main_left_coupon), R.id.title_middle_text));
		assertEquals("邀请有礼", text(open(main, R.id.l_main_left_invite), R.id.title_middle_text));
		assertEquals("更多设置", text(open(main, R.id.l_main_left_more), R.id.title_middle_text));
	}

	/** 点击抽屉项，启动它打开的界面 */
	@SuppressWarnings("unchecked")
	private static Activity open(Activity from, int id) throws Exception {
		// getNextStartedActivity takes the intent off the queue, so each call sees only the
		// activity its own click started.
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int width(View parent, int id) {
		Drawable d = ((ImageView) parent.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}
}

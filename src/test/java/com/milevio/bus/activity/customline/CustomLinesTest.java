package com.milevio.bus.activity.customline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.customline.entity.CustomeLineInfo;
import com.milevio.bus.activity.line.LineMapEnlistActivity;
import com.milevio.bus.activity.line.LinesActivity;
import com.milevio.bus.activity.line.SetAddressActivity;
import com.milevio.bus.activity.line.entity.LineListInfo;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.view.CustomShareBoard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomLinesTest {

	@Test
	public void startLineThenFindItInMyLines() throws Exception {
		signInNewUser();
		CustomLinesActivity list = Robolectric.buildActivity(CustomLinesActivity.class).setup().get();
		TextView nodata = list.findViewById(R.id.tv_nodata);
		// A new user has no lines, so the empty hint appears once the list request returns.
		StubSession.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
		assertEquals("还没有定制线路，点右上角发起", nodata.getText().toString());
		list.findViewById(R.id.title_right_button).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(AddCustomLineActivity.class.getName(), addIntent.getComponent().getClassName());
		AddCustomLineActivity add = Robolectric.buildActivity(AddCustomLineActivity.class, addIntent).setup().get();
		View submit = add.findViewById(R.id.tv_add_custom_submit);
		submit.performClick();
		// Missing fields are reported in form order: start first, then end, then time.
		assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
		pickAddress(add, R.id.tv_add_custom_start, "测试起点", 31.5);
		submit.performClick();
		assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
		pickAddress(add, R.id.tv_add_custom_end, "测试终点", 31.6);
		submit.performClick();
		settle();// 缺项不发送
		assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		add.findViewById(R.id.tv_add_custom_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's 7:30 is expected back as 07:30 in the list row.
		time.updateTime(7, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		submit.performClick();
		StubSession.waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// The add screen's RESULT_OK is handed to the list by hand, which is expected to reload
		// its lines.
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
		ListView lv = list.findViewById(R.id.lv_custom_lines);
		StubSession.waitFor(() -> lv.getAdapter() != null);
		// Rows are built straight from the adapter, so the checks do not depend on the ListView
		// having laid them out.
		View row = lv.getAdapter().getView(0, null, lv);
		CustomeLineInfo line = (CustomeLineInfo) lv.getAdapter().getItem(0);
		assertEquals("测试起点", text(row, R.id.tv_custom_line_item_start));
		assertEquals("测试终点", text(row, R.id.tv_custom_line_item_end));
		assertEquals("07:30", text(row, R.id.tv_custom_line_item_time));
		// The creator is counted as the first enlisted person, so the row reads 1 out of the
		// line's total.
		assertEquals("1/" + line.getTotalEnList() + "人报名", text(row, R.id.tv_custom_line_item_enlist));
		assertEquals("￥" + line.getPrice(), text(row, R.id.tv_custom_line_item_price));
		lv.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(LineMapEnlistActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(line.getCustomeLineId(), open.getStringExtra("customLineId"));
	}

	/** 种子线路 502 还剩 1 个名额：报名后满员 */
	@Test
	public void enlistFromSearchMarksRowThenTwiceAndFull() throws Exception {
		signInNewUser();
		JSONObject line = StubSession.call("sysMethod=api.app.customLine.customeLineInfo&customeLineId=502")
				.getJSONObject("customeLineInfo");
		Intent search = new Intent().putExtra("startLocation", location(line.getJSONObject("startLocation")))
				.putExtra("endLocation", location(line.getJSONObject("endLocation"))).putExtra("bizType", "1");
		LinesActivity lines = Robolectric.buildActivity(LinesActivity.class, search).setup().get();
		ListView lv = lines.findViewById(R.id.lv_list);
		StubSession.waitFor(() -> lv.getAdapter() != null);
		int i = 0;
		// Result order is not fixed, so the row index is found by scanning for line id 502.
		while (((LineListInfo) lv.getAdapter().getItem(i)).getLineId() != 502) {
			i++;
		}
		LineListInfo found = (LineListInfo) lv.getAdapter().getItem(i);
		assertEquals("2", found.getCustomLineType());
		assertEquals(502, found.getLineListId());
		View row = lv.getAdapter().getView(i, null, lv);
		assertEquals("报 名", text(row, R.id.tv_turn_info_item_enRoll));
		int before = line.getInt("enListNum");
		assertEquals(before + "人报名", text(row, R.id.tv_turn_info_item_enList_num));
		row.findViewById(R.id.tv_turn_info_item_enRoll).performClick();
		Intent open = shadowOf(lines).getNextStartedActivityForResult().intent;

		LineMapEnlistActivity enlist = Robolectric.buildActivity(LineMapEnlistActivity.class, open).setup().get();
		View page = enlist.getWindow().getDecorView();
		TextView btn = enlist.findViewById(R.id.tv_enlist_btn);
		// The button gets its label only after the line details load, so a non-empty label means
		// the page is ready.
		StubSession.waitFor(() -> btn.length() > 0);
		assertEquals("剩余名额：1", text(page, R.id.tv_enlist_rest));
		assertEquals("起步价" + line.getString("startPrice") + "元，里程费" + line.getString("mileagePrice") + "元/公里",
				text(page, R.id.tv_enlist_price));
		btn.performClick();
		// A result intent is set once the enlist request succeeds. Its changeId names the line
		// whose search row should update.
		StubSession.waitFor(() -> shadowOf(enlist).getResultIntent() != null);
		assertEquals(Activity.RESULT_OK, shadowOf(enlist).getResultCode());
		Intent result = shadowOf(enlist).getResultIntent();
		assertEquals(502, result.getIntExtra("changeId", 0));
		assertEquals("已报名：" + (before + 1) + "人", text(page, R.id.tv_enlist_num));
		assertEquals("已报名", btn.getText().toString());
		// A second press on the enlisted button sends nothing, so after settle the latest toast is
		// still the success one.
		btn.performClick();
		settle();// 已报名不再发送
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

		// The result updates row i in place: the label changes to enlisted and the count rises by
		// one, for example from 3 to 4.
		shadowOf(lines).receiveResult(open, Activity.RESULT_OK, result);
		View marked = lv.getAdapter().getView(i, null, lv);
		assertEquals("已报名", text(marked, R.id.tv_turn_info_item_enRoll));
		assertEquals((before + 1) + "人报名", text(marked, R.id.tv_turn_info_item_enList_num));
		// The enlist result also opens a share popup whose title contains the start site, over a
		// visible backdrop. Tapping the wechat entry is expected to hide the backdrop.
		CustomShareBoard board = (CustomShareBoard) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing() && board.getmShareTitle().contains(found.getStartSiteName()));
		View backdrop = lines.findViewById(R.id.release_transtantbg_layout);
		assertEquals(View.VISIBLE, backdrop.getVisibility());
		board.getContentView().findViewById(R.id.wechat).performClick();
		assertEquals(View.GONE, backdrop.getVisibility());

		// A second fresh user reopens the same line with the same intent and finds no seats left.
		signInNewUser();
		LineMapEnlistActivity full = Robolectric.buildActivity(LineMapEnlistActivity.class, open).setup().get();
		TextView fullBtn = full.findViewById(R.id.tv_enlist_btn);
		StubSession.waitFor(() -> fullBtn.length() > 0);
		assertEquals("剩余名额：0", text(full.getWindow().getDecorView(), R.id.tv_enlist_rest));
		fullBtn.performClick();
		StubSession.waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
		// A refused enlist sets no result intent, so the search list would receive nothing.
		assertNull(shadowOf(full).getResultIntent());
	}

	/** 新手机号登录，不动种子用户的状态 */
	private static void signInNewUser() throws Exception {
		// The mobile is 136 followed by nanoTime's last eight digits, zero-padded: a nanoTime
		// ending in 123456789 gives 13623456789.
		String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000);
		StubSession.call("sysMethod=api.app.user.getVerifyCode&mobile=" + mobile);
		JSONObject login = StubSession.call("sysMethod=api.app.user.login&mobile=" + mobile + "&verifyCode="
				+ StubSession.server().lastVerifyCode(mobile));
		// Unlike StubSession.signIn, only isValidation and sessionId are stored here, with no
		// userId.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isValidation", true).putString("sessionId", login.getString("sessionId")).commit();
	}

	private static void settle() throws InterruptedException {
		// A fixed pause followed by one looper idle, used where the expected outcome is that
		// nothing arrives, so there is no condition to wait for.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickAddress(Activity activity, int viewId, String address, double lat) {
		activity.findViewById(viewId).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SetAddressActivity.class.getName(), request.getComponent().getClassName());
		LocationInfo location = new LocationInfo();
		location.setAddress(address);
		location.setLatitude(lat);
		// Longitude stays at 121.5 and only latitude differs, so start and end are distinct
		// points.
		location.setLongitude(121.5);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("location", location));
	}

	/**
	 * Only the coordinates are copied; the address is left unset.
	 */
	private static LocationInfo location(JSONObject json) throws Exception {
		LocationInfo location = new LocationInfo();
		location.setLatitude(json.getDouble("latitude"));
		location.setLongitude(json.getDouble("longitude"));
		return location;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

/*
 * Walks the two-step tour release under Robolectric. Step one picks a start city, go and back
 * times and a destination, and gets a price and a duration. Step two picks themes and pictures,
 * fills title, explanation, name, ID and phone, then opens a preview that publishes the tour and
 * turns into its detail. The detail is also tested for praise, sharing, enrolment and picture
 * rotation. Results from gallery, crop and place screens are fed back with receiveResult on the
 * activity shadow, dialogs are driven through ShadowDialog, and expected values come from direct
 * stub-server calls.
 */
package com.milevio.bus.activity.tourism;

import static org.junit.Assert.*;
import static com.milevio.bus.R.id.*;
import static com.milevio.bus.StubSession.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.google.gson.Gson;
import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.MainActivity;
import com.milevio.bus.activity.mine.VerificationPhoneActivity;
import com.milevio.bus.activity.tourism.entity.*;
import com.milevio.bus.entity.*;
import com.milevio.bus.view.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TourReleaseTest {

	/**
	 * The Robolectric application, used for sign-in and for building intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Pops the next started intent and fails unless it targets the given screen. If no activity
	 * was started the intent is null and getComponent throws.
	 */
	private static Intent started(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void publishOpensVerificationWithoutSessionElseStepOne() throws Exception {
		// Starts the stub server without signing in, so the first publish tap finds no session and
		// opens phone verification.
		server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tv_publish).performClick();
		started(main, VerificationPhoneActivity.class);
		signIn(app);
		main.findViewById(tv_publish).performClick();
		started(main, FirstReleaseActivity.class);
	}

	private FirstReleaseActivity stepOne() throws Exception {
		signIn(app);
		FirstReleaseActivity a = Robolectric.buildActivity(FirstReleaseActivity.class).setup().get();
		GridView grid = a.findViewById(g_first_realse_city);
		// Step one is ready once the city grid has an adapter and the public rule has been stored
		// in shared storage.
		waitFor(() -> grid.getAdapter() != null && a.readObjectFromShared(FirstReleaseActivity.GET_PUBLIC_RULE, true) != null);
		return a;
	}

	private static void pickStart(FirstReleaseActivity a) {
		// Opens the start-place picker, then chooses the first city in the grid.
		a.findViewById(r_first_release_faplace).performClick();
		((GridView) a.findViewById(g_first_realse_city)).performItemClick(null, 0, 0);
	}

	/** days 天后 hour 点 */
	private static void pickTime(FirstReleaseActivity a, int row, int days, int hour) {
		a.dialogtime = 0;// 防连点的1秒已过
		a.findViewById(row).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The target time is today plus days, at hour:00. Days 3 and hour 8 give 08:00 three days
		// from now.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) d.findViewById(DatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		TimePicker t = d.findViewById(TimePicker);
		t.setHour(hour);
		t.setMinute(0);
		// The positive button confirms the choice. Idling the main looper lets work posted by the
		// dialog run before the caller reads the screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickPlace(FirstReleaseActivity a, double lat, double lon) {
		a.findViewById(r_first_release_goplace).performClick();
		// Fakes the place picker: a LocationInfo with the given coordinates is returned as
		// RESULT_OK under "location" for the intent the activity just started.
		LocationInfo l = new LocationInfo();
		l.setAddress("青石古镇");
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("location", l));
	}

	/** 填完第一步，点下一步 */
	private static Intent stepOneNext(FirstReleaseActivity a) throws Exception {
		// Go at day 3 08:00 and back at day 4 18:00 satisfy both time rules checked in
		// stepOneChecksTimesAndDrive.
		pickStart(a);
		pickTime(a, r_first_release_gotime, 3, 8);
		pickTime(a, r_first_release_backtime, 4, 18);
		pickPlace(a, 30.05, 119.90);
		// The price text fills only after the route and the price have been computed.
		waitFor(() -> text(a, t_release_money).length() > 0);
		a.findViewById(t_first_release_next).performClick();
		return started(a, SecondReleaseActivity.class);
	}

	@Test
	public void stepOneGivesPriceAndDurationThenNext() throws Exception {
		FirstReleaseActivity a = stepOne();
		Intent next = stepOneNext(a);
		assertTrue(text(a, t_release_time).startsWith("约"));
		TourLineEntiy e = (TourLineEntiy) next.getSerializableExtra("entity");
		// Recomputes the price from the entity's mileage and times. Spaces become '+' so the times
		// survive the query string.
		JSONObject price = call("sysMethod=api.app.bus.figureTourismPrice&tourismDistance=" + e.getMileage()
				+ "&startTime=" + e.getStartTimeStr().replace(' ', '+') + "&endTime=" + e.getBackTimeStr().replace(' ', '+'));
		assertEquals(price.getDouble("tourismPrice") + "元", text(a, t_release_money));
	}

	@Test
	public void stepOneChecksTimesAndDrive() throws Exception {
		FirstReleaseActivity a = stepOne();
		// A go time one day ahead breaks the 48-hour rule, so a toast appears and the go time
		// stays empty.
		pickTime(a, r_first_release_gotime, 1, 8);
		assertEquals("出发时间必须为48小时之后", toast());
		assertEquals("", text(a, t_first_release_gotime));
		pickTime(a, r_first_release_gotime, 4, 8);
		// Back at day 3 while go is at day 4 puts back before go, so it is rejected.
		pickTime(a, r_first_release_backtime, 3, 8);
		assertEquals("返回时间必须大于出发时间", toast());
		assertEquals("", text(a, t_first_release_backtime));
		// A new start, back at day 4 10:00 and a destination at latitude 35.0 must raise the
		// one-way trip dialog and clear both the back time and the price.
		pickStart(a);
		pickTime(a, r_first_release_backtime, 4, 10);
		pickPlace(a, 35.0, 119.9);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
		TextView msg = ShadowDialog.getLatestDialog().findViewById(tv_alert_dialog_content);
		assertTrue(msg.getText().toString().startsWith("单程行程约"));
		assertEquals("", text(a, t_first_release_backtime));
		assertEquals("", text(a, t_release_money));
		long go = a.mGoCaTime.getTimeInMillis();// 改了日期又取消
		a.dialogtime = 0;
		a.findViewById(r_first_release_gotime).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(DatePicker)).updateDate(2030, 0, 1);
		// The negative button must drop the changed date, so mGoCaTime keeps the value read before
		// the dialog opened.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(go, a.mGoCaTime.getTimeInMillis());
		a.showLoadingDialog();// 路线规划没有结果
		// The constructor is not public, hence setAccessible. Casting null to Object passes it as
		// the single argument rather than as the varargs array.
		Constructor<DrivingRouteResult> noRoute = DrivingRouteResult.class.getDeclaredConstructor(List.class);
		noRoute.setAccessible(true);
		a.listener.onGetDrivingRouteResult(noRoute.newInstance((Object) null));
		// With no route, the loading dialog must close and the failure toast must show.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("线路计算失败！", toast());
	}

	private SecondReleaseActivity stepTwo(Intent intent) throws Exception {
		return stepTwo(intent, true);
	}

	private SecondReleaseActivity stepTwo(Intent intent, boolean cachedUser) throws Exception {
		// With no intent, an empty TourLineEntiy lets step two open on its own.
		intent = intent != null ? intent : new Intent(app, SecondReleaseActivity.class).putExtra("entity", new TourLineEntiy());
		JSONObject login = signIn(app);
		UserInfo user = new Gson().fromJson(login.getJSONObject("userInfo").toString(), UserInfo.class);
		// With cachedUser, the user is saved under userId + "userinfo_chech_key" through a
		// throwaway TourismEnrollActivity. Step two is then expected to show that user's mobile.
		if (cachedUser) {
			Robolectric.buildActivity(TourismEnrollActivity.class).setup().get()
					.saveObjectToShared(user, user.getUserId() + "userinfo_chech_key", false);// 验证界面缓存的用户
		}
		SecondReleaseActivity a = Robolectric.buildActivity(SecondReleaseActivity.class, intent).setup().get();
		ListView list = a.findViewById(l_second_realse_listtheme);
		// The themes list is ready once its adapter is set.
		waitFor(() -> list.getAdapter() != null);
		return a;
	}

	private static String pickThemes(SecondReleaseActivity a, int... positions) {
		// Opens the theme list, clicks each given position, confirms, then returns the text shown
		// for the chosen themes.
		a.findViewById(l_second_release_theme).performClick();
		ListView list = a.findViewById(l_second_realse_listtheme);
		for (int p : positions) {
			list.performItemClick(null, p, p);
		}
		a.findViewById(t_second_release_sure).performClick();
		return text(a, t_second_release_theme);
	}

	private static String themeName(SecondReleaseActivity a, int position) {
		return ((TourTypeInfo) ((ListView) a.findViewById(l_second_realse_listtheme)).getAdapter().getItem(position)).getTopicName();
	}

	private static void fillStepTwo(SecondReleaseActivity a, String id) throws Exception {
		pickThemes(a, 3, 4);// 不是首页的三个主题
		// The add-picture tap starts the gallery request that pickPicture answers.
		a.findViewById(t_second_release_addpic).performClick();
		pickPicture(a);
		type(a, e_second_release_title, "湖边露营");
		// The explanation is set directly on mExplain and spans two lines.
		a.mExplain.setText("烧烤 看星星\n早上划船");
		type(a, e_second_release_name, "李明");
		// The ID is a parameter, so tests can pass one that fails validation.
		type(a, e_second_release_ID, id);
	}

	/** 相册选一张，再裁剪 */
	private static void pickPicture(SecondReleaseActivity a) throws Exception {
		// A 40 by 20 black PNG written to a temp file is returned as the result of both requests.
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", f);
		for (String action : new String[] {Intent.ACTION_PICK, "com.android.camera.action.CROP"}) {// 相册，再裁剪
			// Each request must carry the expected action and is answered with the file's Uri as
			// RESULT_OK.
			Intent asked = shadowOf(a).getNextStartedActivity();
			assertEquals(action, asked.getAction());
			shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		}
	}

	@Test
	public void stepTwoFilledOpensPreview() throws Exception {
		SecondReleaseActivity a = stepTwo(null);
		Button next = a.findViewById(b_second_release_next);
		// Next stays unclickable until the form is filled.
		assertFalse(next.isClickable());
		fillStepTwo(a, "11010519491231002X");
		// The two chosen theme names are joined with a full-width comma.
		assertEquals(themeName(a, 3) + "，" + themeName(a, 4), text(a, t_second_release_theme));
		assertEquals(1, ((LinearLayout) a.findViewById(g_second_release_photos)).getChildCount());
		assertEquals(StubSession.SEEDED_MOBILE, text(a, e_second_release_photonum));
		assertTrue(next.isClickable());
		// The preview receives the entity under "tourEntity", carrying the typed title.
		next.performClick();
		Intent preview = started(a, TourInfoActivity.class);
		assertEquals("湖边露营", ((TourLineEntiy) preview.getSerializableExtra("tourEntity")).getTourismName());
	}

	@Test
	public void stepTwoWithoutCachedUserOpensPreview() throws Exception {
		SecondReleaseActivity a = stepTwo(null, false);
		fillStepTwo(a, "11010519491231002X");
		// Without a cached user, the mobile number has to be typed in.
		type(a, e_second_release_photonum, StubSession.SEEDED_MOBILE);
		a.findViewById(b_second_release_next).performClick();
		started(a, TourInfoActivity.class);
	}

	@Test
	public void stepTwoRules() throws Exception {
		SecondReleaseActivity a = stepTwo(null);
		// Four picks leave three themes and show the at-most-three toast.
		assertEquals(3, pickThemes(a, 0, 1, 2, 3).split("，").length);
		assertEquals("最多可选三个主题", toast());
		// The same ID with 1 instead of X as its last character is rejected with a toast.
		fillStepTwo(a, "110105194912310021");
		a.findViewById(b_second_release_next).performClick();
		assertEquals("身份证号输入错误", toast());
		type(a, e_second_release_ID, "11010519491231002X");
		// A ten-digit mobile is rejected, and no screen is started.
		type(a, e_second_release_photonum, "1380013800");
		a.findViewById(b_second_release_next).performClick();
		assertEquals("手机号输入错误", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		LinearLayout photos = a.findViewById(g_second_release_photos);
		photos.getChildAt(0).findViewById(i_item_second_imag).performClick();// 点缩略图要换图，又取消
		// Cancelling the replacement request keeps one photo; the add that follows brings the
		// count to 2.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		a.findViewById(t_second_release_addpic).performClick();
		pickPicture(a);
		assertEquals(2, photos.getChildCount());
		// Fills exactly 1000 characters with the cursor at the end, then appends one more. The
		// toast must show, and both the length and the counter must stay at 1000.
		a.mExplain.setText(new String(new char[1000]).replace('\0', '字'));
		a.mExplain.setSelection(1000);
		a.mExplain.getText().append("多");
		assertEquals("你输入的字数已经超过了限制！", toast());
		assertEquals(1000, a.mExplain.length());
		assertEquals("1000", text(a, t_second_release_num));
	}

	@Test
	public void publishShowsStoredTourAndBackClosesReleaseScreens() throws Exception {
		FirstReleaseActivity first = stepOne();
		// Step two opens with the real intent produced by step one.
		SecondReleaseActivity second = stepTwo(stepOneNext(first));
		fillStepTwo(second, "11010519491231002X");
		// A second picture gives the pager more than one page to flip.
		second.findViewById(t_second_release_addpic).performClick();
		pickPicture(second);
		second.findViewById(b_second_release_next).performClick();
		TourInfoActivity a = Robolectric.buildActivity(TourInfoActivity.class, started(second, TourInfoActivity.class)).setup().get();
		assertEquals("立即发布", text(a, tv_tour_info_publish));
		ViewPager pager = a.findViewById(view_pager_topic);
		a.findViewById(tv_tour_info_publish).performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop ends when the published toast shows or after 10 seconds, and sleeps 20 ms
		// whenever the looper is idle, so background replies can be posted.
		for (long end = System.currentTimeMillis() + 10000; !"发布成功".equals(toast()) && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();// 只到发布的答复，详情还没回来
			}
		}
		assertEquals("发布成功", toast());
		pager.setCurrentItem(pager.getCurrentItem() + 1);// 仍是本地图片时翻页
		// The button switching to the enrol label and the heart count filling show that the detail
		// has come back from the server.
		waitFor(() -> "立即报名".equals(text(a, tv_tour_info_publish)) && text(a, tv_heart_num).length() > 0);
		assertEquals("湖边露营", text(a, tv_topic_title));
		waitFor(() -> {// 服务器上的图片
			// Page 0 counts as loaded when it has a tag and its drawable is 40 wide, the width of
			// the uploaded PNG.
			ImageView iv = (ImageView) pager.getChildAt(0);
			return iv != null && iv.getTag() != null && iv.getDrawable().getIntrinsicWidth() == 40;
		});
		a.findViewById(back).performClick();
		// Back must finish the detail screen and both release steps.
		assertTrue(first.isFinishing() && second.isFinishing() && a.isFinishing());
	}

	@Test
	public void tourDetailPraiseShareAndEnroll() throws Exception {
		signIn(app);
		ActivityController<TourInfoActivity> screen = Robolectric.buildActivity(TourInfoActivity.class,
				new Intent(app, TourInfoActivity.class).putExtra("tourismId", "301")).setup();
		TourInfoActivity a = screen.get();
		waitFor(() -> text(a, tv_heart_num).length() > 0);
		// Compares five text views with the same-indexed keys of the tour info.
		JSONObject t = call("sysMethod=api.app.bus.tourismLineInfo&tourismId=301").getJSONObject("tourismLineInfo");
		String[] keys = {"tourismName", "startTimeStr", "backTimeStr", "endAddress", "startAddressDesc"};
		int[] ids = {tv_topic_title, starting_time, return_time, destination, start_place};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(t.getString(keys[i]), text(a, ids[i]));
		}
		assertEquals(t.getString("prePrice") + "元/人", text(a, tv_per_price));
		assertEquals(t.getJSONArray("tourismLineAdverts").getJSONObject(0).getString("CONTENT"), text(a, tv_adv_content));
		assertEquals(t.getJSONArray("tourismLineTopics").length(), ((LinearLayout) a.findViewById(line_tag_layout)).getChildCount());
		// none is the heart count before praising and one is that count plus one, for example "7"
		// and "8".
		String none = text(a, tv_heart_num), one = Integer.parseInt(none) + 1 + "";
		// The first praise adds one and turns the heart red; the second takes the count back and
		// restores the plain heart.
		a.findViewById(praise_layout).performClick();
		waitFor(() -> one.equals(text(a, tv_heart_num)));
		ImageView heart = a.findViewById(iv_heart);
		assertEquals(R.drawable.icon_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
		a.findViewById(praise_layout).performClick();
		waitFor(() -> none.equals(text(a, tv_heart_num)));
		assertEquals(R.drawable.icon_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
		// The title's right button opens the share popup.
		a.findViewById(l_title_right).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow() instanceof CustomShareBoard);
		a.findViewById(tv_tour_info_publish).performClick();
		assertEquals("301", started(a, TourismEnrollActivity.class).getStringExtra("tourismId"));
		ViewPager pager = a.findViewById(view_pager_topic);// 两张图轮播，离开后停
		int page = pager.getCurrentItem();
		// Four idle seconds advance the pager by exactly one page. After the screen is destroyed,
		// ten more seconds must leave the page where it was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(page + 1, pager.getCurrentItem());
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(page + 1, pager.getCurrentItem());
	}

	@Test
	public void cachedTourWithoutPicturesStillLoads() throws Exception {
		// A cached tour with an empty picture list is saved under userId + TOUR_INFO_CACHE_KEY +
		// "302". The detail must still load and show the server's tour name.
		int userId = signIn(app).getJSONObject("userInfo").getInt("userId");
		TourLineEntiy cached = new TourLineEntiy();
		cached.setTourismLinePics(new ArrayList<>());
		Robolectric.buildActivity(TourismEnrollActivity.class).setup().get()
				.saveObjectToShared(cached, userId + TourInfoActivity.TOUR_INFO_CACHE_KEY + "302", true);
		TourInfoActivity a = Robolectric.buildActivity(TourInfoActivity.class,
				new Intent(app, TourInfoActivity.class).putExtra("tourismId", "302")).setup().get();
		String name = call("sysMethod=api.app.bus.tourismLineInfo&tourismId=302").getJSONObject("tourismLineInfo").getString("tourismName");
		waitFor(() -> name.equals(text(a, tv_topic_title)));
		assertEquals(name, text(a, tv_topic_title));
	}
}

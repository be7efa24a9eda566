/*
 * Drives the bus-line list, ferry-line list and line-detail screens under Robolectric against a
 * stub server, and signs in before each test. Helpers look up a place through the searchAddress
 * call and start a screen with bizType "1" added to its intent. They also wait for list rows or
 * the no-data text before any assertion reads them. Each test compares what a screen shows, or the
 * intent it starts, with answers fetched directly from the stub server.
 */
package com.milevio.bus.activity.line;

import static com.milevio.bus.activity.MainScreenTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.activity.customline.AddCustomLineActivity;
import com.milevio.bus.activity.ferry.*;
import com.milevio.bus.activity.ferry.entity.FerryLineInfo;
import com.milevio.bus.activity.line.entity.LineListInfo;
import com.milevio.bus.entity.LocationInfo;
import com.milevio.bus.view.PullToRefreshView;

import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LineScreensTest {

	/**
	 * Runs before each test, so every screen starts with a signed-in session on the Robolectric
	 * application.
	 */
	@Before
	public void signIn() throws Exception {
		StubSession.signIn(RuntimeEnvironment.getApplication());
	}

	/**
	 * Takes the first entry of the locations array returned for the URL-encoded keyword and maps
	 * it to LocationInfo with Gson. An empty array makes getJSONObject(0) throw rather than return
	 * null.
	 */
	private static LocationInfo place(String keyword) throws Exception {
		return new Gson().fromJson(StubSession.call("sysMethod=api.app.bus.searchAddress&keyword=" + URLEncoder.encode(keyword, "UTF-8"))
				.getJSONArray("locations").getJSONObject(0).toString(), LocationInfo.class);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent in) {
		// Every screen started here gets bizType "1" on top of the caller's extras. setup() runs
		// create, start and resume before the activity is returned.
		return Robolectric.buildActivity(cls, in.putExtra("bizType", "1")).setup().get();
	}

	private static <T extends Activity> T start(Class<T> cls, LocationInfo from, LocationInfo to) {
		return start(cls, new Intent().putExtra("startLocation", from).putExtra("endLocation", to));
	}

	/**
	 * The cast holds only for adapters whose items are LineListInfo, as on the bus line list.
	 */
	private static LineListInfo row(ListView lv, int p) {
		return (LineListInfo) lv.getAdapter().getItem(p);
	}

	private static ListView list(Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		// The list fills asynchronously, so callers get it back only once it has at least one row.
		await(() -> lv.getCount() > 0);
		return lv;
	}

	private static String nodata(Activity a) throws Exception {
		// Waiting for the no-data view to become visible tells an empty result apart from a list
		// that has not loaded yet.
		await(() -> a.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		return text(a, R.id.tv_nodata);
	}

	@Test
	public void busLinesGoBackAndRows() throws Exception {
		// Both places come from the stub search, so the first row is expected to start at the
		// first keyword.
		LinesActivity a = start(LinesActivity.class, place("梧桐里"), place("科技园北门"));
		ListView lv = list(a, R.id.lv_list);
		LineListInfo r = row(lv, 0);
		assertEquals("梧桐里", r.getStartSiteName());
		lv.performItemClick(null, 0, 0);
		assertEquals(r.getDepId(), next(a, LineInfoActivity.class).getIntExtra("depId", 0));
		// getView with no recycled view builds row 0 afresh, which reaches its right-hand button
		// directly; that button opens TurnInfoActivity with the row's lineId.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_turn_info_item_right_bt).performClick();
		assertEquals(r.getLineId(), next(a, TurnInfoActivity.class).getIntExtra("lineId", 0));

		// The back-direction tab swaps start and end, so the first row then starts at the second
		// keyword and ends at the first.
		click(a, R.id.line_back_layout);
		await(() -> "科技园北门".equals(row(lv, 0).getStartSiteName()));
		assertEquals("梧桐里", row(lv, 0).getEndSiteName());
		click(a, R.id.line_go_layout);
		assertEquals("梧桐里", row(lv, 0).getStartSiteName());// 先显示缓存

		// An empty LocationInfo with no end place is expected to find no lines and show the
		// no-data message.
		assertEquals("没有合适的线路", nodata(start(LinesActivity.class, new LocationInfo(), null)));
	}

	@Test
	public void busLinesSecondPageAndReload() throws Exception {
		LinesActivity a = start(LinesActivity.class, place("和睦小区"), null);
		ListView lv = list(a, R.id.lv_list);
		// The first page holds ten rows. A footer refresh then loads a second page whose row 11 is
		// a custom line of type "2".
		assertEquals(10, lv.getCount());
		PullToRefreshView pull = (PullToRefreshView) a.findViewById(R.id.pull_refresh_view);
		a.onFooterRefresh(pull);
		await(() -> lv.getCount() > 10);
		assertEquals("2", row(lv, 11).getCustomLineType());
		View named = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, named.findViewById(R.id.rl_turn_info_item_title).getVisibility());
		// A custom line must hide the title block even when it is drawn into a view that was
		// showing one.
		View custom = lv.getAdapter().getView(11, named, lv);// 复用有名字的行
		assertEquals(View.GONE, custom.findViewById(R.id.rl_turn_info_item_title).getVisibility());
		lv.performItemClick(null, 11, 11);
		next(a, LineMapEnlistActivity.class);
		a.onFooterRefresh(pull);
		// Once there are no more pages, a further footer refresh shows a toast instead of loading.
		assertEquals("没有更多了", toast());

		String api = System.getProperty("api.server");
		// Pointing api.server at a "/down" path makes the first load fail, so the reload button
		// appears. The finally block restores the property so the reload and later tests reach the
		// working server.
		System.setProperty("api.server", api + "/down");
		try {
			a = start(LinesActivity.class, new Intent());
		} finally {
			System.setProperty("api.server", api);
		}
		View reload = a.findViewById(R.id.reload_button);
		await(() -> reload.getVisibility() == View.VISIBLE);
		reload.performClick();
		// Reload goes to the restored server, so the same ten-row first page is expected.
		assertEquals(10, list(a, R.id.lv_list).getCount());
	}

	@Test
	public void ferryLinesAndCreateLink() throws Exception {
		FerryLinesActivity f = start(FerryLinesActivity.class, place("地铁东湖站"), null);
		ListView lv = list(f, R.id.lv_ferry_lines);
		lv.performItemClick(null, 0, 0);
		// Clicking the first ferry row passes that row's ferryLineId on to FerryLineInfoActivity.
		assertEquals(((FerryLineInfo) lv.getAdapter().getItem(0)).getFerryLineId(), next(f, FerryLineInfoActivity.class).getIntExtra("ferryLineId", 0));
		click(f, R.id.tv_line_item_create);
		next(f, AddCustomLineActivity.class);

		assertEquals("没有合适的摆渡车", nodata(start(FerryLinesActivity.class, new LocationInfo(), null)));
	}

	@Test
	public void lineAndFerryLineDetails() throws Exception {
		// Expected values come from the same findLineInfo call the screen makes, so no stub data
		// is written into the test.
		JSONObject ans = StubSession.call("sysMethod=api.app.bus.findLineInfo&lineId=101&depId=1012");
		LineInfoActivity a = start(LineInfoActivity.class, new Intent().putExtra("lineId", 101).putExtra("depId", 1012));
		JSONObject li = ans.getJSONObject("lineInfo");
		assertDetail(a, ans, li.getString("lineName"));
		assertEquals("￥" + li.getString("price"), text(a, R.id.tv_line_info_price));
		assertEquals(li.getString("startTime") + " 发车", text(a, R.id.tv_line_info_time));
		// Each entry of lineTimes is expected to be one line of the times text, so the count of
		// newline-separated parts equals the array length.
		assertEquals(ans.getJSONArray("lineTimes").length(), text(a, R.id.tv_line_info_times).split("\n").length);
		click(a, R.id.tv_line_info_buy);
		assertEquals(1012, next(a, TurnInfoActivity.class).getIntExtra("depId", 0));

		ans = StubSession.call("sysMethod=api.app.ferry.line.findFerryLineInfo&ferryLineId=201");
		FerryLineInfoActivity f = start(FerryLineInfoActivity.class, new Intent().putExtra("ferryLineId", 201));
		assertDetail(f, ans, ans.getJSONObject("ferryLine").getString("lineName"));
		click(f, R.id.tv_line_info_buy);
		assertEquals(201, next(f, OrderFerryLineActivity.class).getIntExtra("ferryLineId", 0));
	}

	private static void assertDetail(Activity a, JSONObject ans, String name) throws Exception {
		// The name appearing is taken as the sign that the detail has loaded. Then the number of
		// site rows and the first site's name are checked against lineSites.
		await(() -> text(a, R.id.tv_line_info_name).equals(name));
		LinearLayout sites = (LinearLayout) a.findViewById(R.id.ll_line_info_sites);
		assertEquals(ans.getJSONArray("lineSites").length(), sites.getChildCount());
		assertEquals(ans.getJSONArray("lineSites").getJSONObject(0).getString("siteName"),
				((TextView) sites.getChildAt(0).findViewById(R.id.tv_site_name)).getText().toString());
	}
}

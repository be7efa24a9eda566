/*
 * Robolectric checks of MainActivity. With the seeded user signed in, ferry lines from the stub
 * server fill the index section and the version check service is started. A separate test shows
 * that the back key closes the screen only on its second press; the first press shows a toast.
 */
package com.milevio.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.milevio.bus.R;
import com.milevio.bus.StubSession;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.service.CheckVersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void signedInUserSeesFerryLinesFromServer() throws Exception {
		StubSession.signIn(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout lines = (LinearLayout) activity.findViewById(R.id.ll_ferry_index_lines);
		// Rows are added only after the background request returns, so the test waits for the
		// first child before reading it.
		StubSession.waitFor(() -> lines.getChildCount() > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ferry_index).getVisibility());
		TextView title = (TextView) lines.getChildAt(0).findViewById(R.id.tv_ferry_line_item_title);
		assertTrue(title.getText().length() > 0);
		assertEquals("我的车票", ((TextView) activity.findViewById(R.id.tv_title_right)).getText().toString());
		// 从未检测过版本：onResume 启动版本检测
		assertEquals(CheckVersionService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// 上次提示更新的日子到今天的天数
		assertEquals(1, DateUtil.GetDateDifference("2026年12月18日", "2026年12月17日"));
	}

	@Test
	public void backTwiceClosesApp() throws Exception {
		StubSession.server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次关闭程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}

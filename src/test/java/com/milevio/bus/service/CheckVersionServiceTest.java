/*
 * Robolectric tests of CheckVersionService against an ApiServer started fresh for each test on a
 * loopback port. Each test starts the service, runs the main looper one message at a time with
 * nextTask, and then checks the cache preferences and the first posted notification. The
 * newer-version test follows the download from the first progress text to the install intent.
 */
package com.milevio.bus.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.milevio.bus.StubSession;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.stub.ApiServer;
import com.milevio.bus.stub.MiscCalls;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;// 每个测试自己的版本状态

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		server.start();
		// Set before check() starts the service, so every request goes to this test's server,
		// whose port was picked by the system because it was created with port 0.
		System.setProperty("api.server", server.getBaseUrl());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		StubSession.server();
	}

	@Test
	public void newerVersionIsDownloadedAndOffered() throws Exception {
		SharedPreferences cache = check();
		// The date is formatted with the same DateUtil pattern, so the test only holds if the day
		// does not change between the check and this assertion.
		assertEquals(DateUtil.getDate("yyyy年MM月dd日"), cache.getString("lastShowVersionDate", null));
		// Each nextTask handles exactly one queued message, so the notification text is checked
		// after every download step.
		assertEquals("已下载 0%", text());
		nextTask();
		assertEquals("已下载 100%", text());
		nextTask();
		assertEquals("下载完成，请点击安装！", text());
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must equal the class-path resource that ApiServer's /files/ handler
		// serves for update.apk.
		assertArrayEquals(ApiServer.class.getResourceAsStream("/files/update.apk").readAllBytes(),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void noNewerVersionShowsNothing() throws Exception {
		// A server version equal to the installed versionCode is not newer, so no date is cached
		// and no notification is posted.
		MiscCalls.setVersion(server, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
				"update.apk");
		assertFalse(check().contains("lastShowVersionDate"));
		assertNull(notification());
	}

	@Test
	public void failedDownloadIsNotified() throws Exception {
		// No missing.apk exists in the upload folder or on the class path, so ApiServer answers
		// 404 and the download fails.
		MiscCalls.setVersion(server, 99, "missing.apk");
		check();
		nextTask();
		assertEquals("文件下载失败！", text());
	}

	/** 启动检测，处理其答复 */
	private SharedPreferences check() throws Exception {
		Robolectric.buildService(CheckVersionService.class).create().startCommand(0, 1);
		SharedPreferences cache = app.getSharedPreferences(BaseActivity.CACHE_SP_NAME, Context.MODE_PRIVATE);
		nextTask();
		// lastCheckTime must be a four-digit year with slash-separated month and day, a space,
		// then hours:minutes.
		assertTrue(cache.getString("lastCheckTime", "").matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
		return cache;
	}

	/** 等主线程收到下一条消息（请求结果、下载进度）并处理它 */
	private static void nextTask() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The HTTP reply arrives on another thread, so this polls for up to 10 s (500 × 20 ms)
		// until the main looper has something queued.
		for (int i = 0; i < 500 && looper.isIdle(); i++) {
			Thread.sleep(20);
		}
		looper.runOneTask();
	}

	private Notification notification() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Only the first notification is checked; null means none was posted.
		return all.isEmpty() ? null : all.get(0);
	}

	private String text() {
		Notification n = notification();
		// A notification with no text yields the string "null", not null, because String.valueOf
		// is given an Object.
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}

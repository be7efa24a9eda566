package com.milevio.bus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.milevio.bus.stub.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Test support: one API stand-in per test JVM, sign-in through it, waiting for background requests. */
public final class StubSession {

	public static final String SEEDED_MOBILE = "13800138000";
	private static ApiServer server;

	public static synchronized ApiServer server() throws Exception {
		if (server == null) {
			server = new ApiServer(0);
			server.start();
		}
		System.setProperty("api.server", server.getBaseUrl());
		return server;
	}

	/** Calls the stand-in directly and answers its JSON. */
	public static JSONObject call(String query) throws Exception {
		try (InputStream in = new URL(server().getBaseUrl() + "/router?" + query).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Signs the seeded user in through the stand-in and stores the session as the app does. */
	public static JSONObject signIn(Context context) throws Exception {
		call("sysMethod=api.app.user.getVerifyCode&mobile=" + SEEDED_MOBILE);
		JSONObject login = call("sysMethod=api.app.user.login&mobile=" + SEEDED_MOBILE + "&verifyCode="
				+ URLEncoder.encode(server().lastVerifyCode(SEEDED_MOBILE), "UTF-8"));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isValidation", true)
				.putInt("userId", login.getJSONObject("userInfo").getInt("userId"))
				.putString("sessionId", login.getString("sessionId")).commit();
		return login;
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private StubSession() {
	}
}

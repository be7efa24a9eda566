/*
 * Small platform helpers: a network check, the common request parameters, the screen width and the
 * app version name.
 */
package com.milevio.bus.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 系统工具
 */
public class SystemUtil {

	/** 网络是否可用 **/
	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 接口公共参数 **/
	public static Map<String, Object> getBaseMapV3() {
		return getBaseMapByVerson("3.0");
	}

	public static Map<String, Object> getBaseMapByVerson(String version) {
		// Each call builds a new LinkedHashMap, so callers can add to it and the query keeps
		// insertion order, starting with sysVersion and then sysClient.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("sysVersion", version);
		map.put("sysClient", "android");
		return map;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 版本名 **/
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure gives an empty string.
			return "";
		}
	}
}

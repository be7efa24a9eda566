/*
 * Runs one background version check per start. onStartCommand sends an api.app.checkVersion GET
 * request with the installed versionCode on a HttpRequestThread, which calls back into
 * onCallBackFromThread. The callback records the check time in the shared cache preferences. If
 * the reply carries a versionInfo object, it also shows a download notification and starts
 * downloading the package into the app's external files directory. Finally it commits the
 * preferences and stops the service.
 */
package com.milevio.bus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.common.net.HttpRequestThread;
import com.milevio.bus.common.net.ThreadCallBack;
import com.milevio.bus.common.utils.DateUtil;
import com.milevio.bus.common.utils.DownFileThread;
import com.milevio.bus.common.utils.DownloadFileHandler;
import com.milevio.bus.common.utils.DownloadNotification;
import com.milevio.bus.common.utils.SystemUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 版本检测：记录检测时间，有新版本时通知栏提示并下载安装包
 */
public class CheckVersionService extends Service implements ThreadCallBack {

	private static final long serialVersionUID = 1L;
	private static final int CHECK_VERSION_CODE = 1;
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Map<String, Object> params = SystemUtil.getBaseMapV3();
		params.put("sysMethod", "api.app.checkVersion");
		try {
			// If the package info lookup fails, the request is still sent, only without a
			// versionCode.
			params.put("versionCode", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpRequestThread("GET", "https://api.bus.example/router?", params, CHECK_VERSION_CODE, this).start();
		// The service is not restarted if it is killed; the next start runs a fresh check.
		return START_NOT_STICKY;
	}

	@Override
	public void onCallbackFromThread(String res) {
	}

	@Override
	public void onCallBackFromThread(String res, int requestCode) {
		// The editor is opened before parsing, so lastCheckTime is saved even when the reply
		// cannot be parsed.
		SharedPreferences.Editor ed = getSharedPreferences(BaseActivity.CACHE_SP_NAME, MODE_PRIVATE).edit();
		ed.putString("lastCheckTime", DateUtil.getDate("yyyy/MM/dd HH:mm"));
		try {
			JSONObject info = new JSONObject(res).optJSONObject("versionInfo");
			// optJSONObject returns null when versionInfo is missing or is not an object; that
			// case means there is no new version.
			if (info != null) {// 有新版本
				ed.putString("lastShowVersionDate", DateUtil.getDate("yyyy年MM月dd日"));
				Context context = getApplicationContext();
				DownloadNotification notification = new DownloadNotification(context, NOTIFICATION_ID);
				notification.showNotification("发现新版本" + info.optString("versionName") + "，正在下载");
				String path = new File(getExternalFilesDir(null), "bus.apk").getPath();
				// getString throws when downloadUrl is missing; the catch then skips the download,
				// but the notification is already showing and lastShowVersionDate is still
				// committed.
				new DownFileThread(context, new DownloadFileHandler(context), notification,
						info.getString("downloadUrl"), path).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Commit runs after the try, so the times are stored on both paths; stopSelf ends the
		// service once its single request has been handled.
		ed.commit();
		stopSelf();
	}
}

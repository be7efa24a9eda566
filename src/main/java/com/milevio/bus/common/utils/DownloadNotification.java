/*
 * Shows one download's progress under a fixed notification id, so each notify replaces the last.
 * showNotification starts it at 0% as ongoing, changeProgressStatus moves the bar, and
 * changeNotificationText ends it with a final text. One builder is reused, so settings such as the
 * content intent carry into later updates.
 */
package com.milevio.bus.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 下载进度通知
 */
public class DownloadNotification {

	private static final String CHANNEL_ID = "download";
	private NotificationManager mManager;
	private Notification.Builder mBuilder;
	private int mNotificationId;

	@SuppressWarnings("deprecation")
	public DownloadNotification(Context context, int notificationId) {
		this.mNotificationId = notificationId;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8.0 and later need a channel; low importance keeps the updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
			mBuilder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			mBuilder = new Notification.Builder(context);
		}
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
	}

	public void showNotification(String title) {
		mBuilder.setContentTitle(title).setContentText("已下载 0%").setProgress(100, 0, false).setOngoing(true);
		mManager.notify(mNotificationId, mBuilder.build());
	}

	public void changeProgressStatus(int percent) {
		mBuilder.setContentText("已下载 " + percent + "%").setProgress(100, percent, false);
		mManager.notify(mNotificationId, mBuilder.build());
	}

	public void setContentIntent(PendingIntent contentIntent) {
		mBuilder.setContentIntent(contentIntent);
	}

	public void changeNotificationText(String text) {
		// A progress of 0 of 0 hides the bar, and turning ongoing off with auto-cancel lets the
		// user dismiss the notification.
		mBuilder.setContentText(text).setProgress(0, 0, false).setOngoing(false).setAutoCancel(true);
		mManager.notify(mNotificationId, mBuilder.build());
	}
}

/*
 * Receives download messages on the handler's thread and updates a download notification. Code -2
 * turns it into a tap-to-install notice for the downloaded file, -1 shows a failure text, and any
 * other code is passed on as the progress value.
 */
package com.milevio.bus.common.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DownloadFileHandler extends Handler {
	DownFileThread downFileThread;
	String filePathString;
	DownloadNotification myNotification;

	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	private static final int DOWNLOAD_COMPLETE = -2;
	private static final int DOWNLOAD_FAIL = -1;
	private Context context;

	public DownloadFileHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// DownFileThread's constructor sets myNotification (with downFileThread and filePathString).
		switch (msg.what) {
		case DOWNLOAD_COMPLETE:
			// 点击通知安装下载的文件
			updateIntent = new Intent(Intent.ACTION_VIEW);
			// filePathString must already be set, or new File(null) throws. The MIME type marks
			// the file as an Android package so the view intent can install it.
			updateIntent.setDataAndType(Uri.fromFile(new File(filePathString)), "application/vnd.android.package-archive");
			updatePendingIntent = PendingIntent.getActivity(context, 0, updateIntent, 0);
			myNotification.setContentIntent(updatePendingIntent);
			myNotification.changeNotificationText("下载完成，请点击安装！");

			break;
		case DOWNLOAD_FAIL:
			myNotification.changeNotificationText("文件下载失败！");
			break;
		default:
			myNotification.changeProgressStatus(msg.what);
			break;
		}
	}

}

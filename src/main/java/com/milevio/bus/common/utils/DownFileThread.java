/*
 * Downloads one URL to a file on its own thread and reports through handler messages whose what
 * value is a percent, -2 on completion or -1 on failure. The constructor also gives the handler
 * the notification, this thread and the file path.
 */
package com.milevio.bus.common.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件线程：进度(0~100)、完成(-2)、失败(-1)以消息发给 DownloadFileHandler
 */
public class DownFileThread extends Thread {

	private static final int DOWNLOAD_COMPLETE = -2;
	private static final int DOWNLOAD_FAIL = -1;
	private DownloadFileHandler mHandler;
	private String mUrl;
	private String mFilePath;

	public DownFileThread(Context context, DownloadFileHandler handler, DownloadNotification notification,
			String url, String filePath) {
		this.mHandler = handler;
		this.mUrl = url;
		this.mFilePath = filePath;
		// handler 所需的通知、线程和文件路径在这里交给它
		handler.myNotification = notification;
		handler.downFileThread = this;
		handler.filePathString = filePath;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length; then no progress messages go out, only
			// completion.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(mFilePath);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int percent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// For example, 40960 of 81920 bytes gives 50; a repeated percent is not sent
					// again.
					if (total > 0 && (int) (done * 100 / total) != percent) {// 进度变化才发送
						percent = (int) (done * 100 / total);
						mHandler.sendEmptyMessage(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Sent only after both streams close without error; a failed read, write or close
			// sends the fail message instead.
			mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

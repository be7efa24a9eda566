/*
 * Runs one HTTP request off the main thread and posts the body, read as UTF-8, to the callback on
 * the main thread with the request code. Parameters are form-encoded: appended to the URL for GET,
 * or written as the body for POST. On any failure the callback still runs, with an empty string.
 */
package com.milevio.bus.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台请求线程，结果回到主线程的 ThreadCallBack.onCallBackFromThread(json, requestCode)。
 * 设置 api.server（如 http://127.0.0.1:8080）时，URL的协议、主机和端口换成它。
 */
public class HttpRequestThread extends Thread {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final String method;
	private final String url;
	private final Map<String, Object> params;
	private final int requestCode;
	private final ThreadCallBack callBack;

	public HttpRequestThread(String method, String url, Map<String, Object> params, int requestCode,
			ThreadCallBack callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.requestCode = requestCode;
		this.callBack = callBack;
	}

	/** 按 api.server 设置改写服务器地址 **/
	public static String serverUrl(String url) {
		// With the property unset or empty, the URL is returned unchanged. Otherwise trailing
		// slashes are stripped from the server, and the URL's path and query from the first slash
		// after the scheme are appended. For example, a URL ending in "/router?" keeps "/router?",
		// and a URL with no path yields the server alone.
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	private static String encode(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Null values are skipped. Keys and values are UTF-8 URL-encoded in map order, e.g.
			// "sysVersion=4.0&sysClient=android" for a fresh base map.
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	@Override
	public void run() {
		String result = "";
		try {
			String query = encode(params);
			boolean post = "POST".equalsIgnoreCase(method);
			String target = serverUrl(url);
			// For GET the query is appended with no separator, so the caller's URL must already
			// end with "?", as the tour ticket request does.
			HttpURLConnection conn = (HttpURLConnection) new URL(post ? target : target + query).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// An error status makes getInputStream throw, which lands in the catch and leaves the
			// result empty.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			result = bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String json = result;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCallBackFromThread(json, requestCode);
			}
		});
	}
}

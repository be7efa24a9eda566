/*
 * Keeps decoded bitmaps in a process-wide memory cache and loads missing ones on a new thread,
 * reporting to the caller's Handler. getBitmapFromUrl returns a hit at once, or returns null after
 * starting a load whose result arrives later as a message. ImageLoader also calls downloadBitmap
 * directly.
 */
package com.milevio.bus.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片内存缓存，网络加载的结果经Handler发回：what 0 带 "tag" 和 "bitmap"，what 1 为加载失败
 */
public class ImageCacheUtils {

	/**
	 * The budget is one eighth of the maximum heap in bytes, and sizeOf counts each bitmap's
	 * bytes; a 256 MB heap allows 32 MB.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler mHandler;

	public ImageCacheUtils(Context context, Handler handler) {
		this.mHandler = handler;
	}

	/** 先取内存缓存，没有则从网络加载并返回null **/
	public Bitmap getBitmapFromUrl(String url, String key) {
		Bitmap bm = memoryCache.get(key);
		if (bm == null) {
			getBitmapFromNet(url, key);
		}
		return bm;
	}

	public void getBitmapFromNet(final String url, final String key) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bm = downloadBitmap(url);
				Message msg = mHandler.obtainMessage(bm == null ? 1 : 0);
				if (bm != null) {
					memoryCache.put(key, bm);
					Bundle data = new Bundle();
					data.putString("tag", key);
					data.putParcelable("bitmap", bm);
					msg.setData(data);
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * The cache is static, so this empties it for every instance.
	 */
	public void clearCache() {
		memoryCache.evictAll();
	}

	/**
	 * Gives null on any exception or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			return bm;
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Puts a remote image into an ImageView. A cached bitmap is set at once; otherwise a new thread
 * downloads it with ImageCacheUtils.downloadBitmap, caches it and posts it to the main thread.
 */
package com.milevio.bus.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.milevio.bus.common.utils.ImageCacheUtils;

/**
 * 网络图片加载到ImageView，带内存缓存
 */
public class ImageLoader {

	private static ImageLoader instance;
	/**
	 * Counts entries, not bytes, because sizeOf is not overridden, so at most 32 bitmaps stay
	 * cached.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is unused; every caller shares the one instance.
	 */
	public static synchronized ImageLoader getInstence(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** 先取内存缓存，没有则后台下载（第三个参数调用方均传false，未使用） **/
	public void DisplayImage(final String url, final ImageView imageView, boolean unused) {
		// Tag the view first, so that a download finishing after the view was given another URL is
		// dropped at the tag check.
		imageView.setTag(url);
		Bitmap bm = memoryCache.get(url);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap loaded = ImageCacheUtils.downloadBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}
}

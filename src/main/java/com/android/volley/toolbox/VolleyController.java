/*
 * Lazily created, process-wide holder of one Volley request queue and an ImageLoader whose memory
 * cache is an LRU of bitmaps measured in bytes. Requests and images both run through that queue,
 * whose own cache holds responses on disk. removeImageCache clears one URL from both layers so the
 * next load fetches it again.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

/**
 * 进程内唯一的Volley请求队列和图片加载器（内存LRU缓存 + 队列自带的磁盘缓存）
 */
public class VolleyController {

    private static VolleyController instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;
    private final BitmapLruCache bitmapCache;

    private VolleyController(Context context) {
        // The application context keeps the singleton from holding an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The cache gets an eighth of the maximum heap in bytes, so a 256 MB heap allows 32 MB of
        // bitmaps.
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        bitmapCache = new BitmapLruCache(cacheSize);
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized VolleyController getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyController(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 删除某个图片地址在内存（各尺寸）和磁盘上的缓存
     */
    public void removeImageCache(String url) {
        bitmapCache.removeUrl(url);
        if (requestQueue.getCache() != null) {
            requestQueue.getCache().remove(url);
        }
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measuring in bytes makes maxSize a byte budget rather than a count of bitmaps.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }

        /**
         * ImageLoader的缓存键是"#W宽#H高#S缩放类型"加地址
         */
        void removeUrl(String url) {
            // Keys are read from a copy so removal does not touch the collection being looped
            // over; endsWith catches every size and scale variant of the URL.
            for (String key : new ArrayList<>(snapshot().keySet())) {
                if (key.endsWith(url)) {
                    remove(key);
                }
            }
        }
    }
}

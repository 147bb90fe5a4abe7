/*
 * The one-argument load warms the cache for a later call that has a callback. Both paths share one
 * cache and one main-thread handler, and errors reach only callers that passed a callback.
 */
package com.seldenix.ssp.ad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.seldenix.ssp.ad.core.AsyncTaskExecutor;
import com.seldenix.ssp.ad.request.AdRequestAction;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;

/**
 * 图片下载：在 AsyncTaskExecutor 上下载并解码，在主线程回调；解码后的图片按地址缓存
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * LruCache counts entries here, not bytes, so the 17th distinct URL evicts the least recently
     * used bitmap whatever its size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 预先下载到缓存
     */
    public void load(String url) {
        load(url, null);
    }

    public void load(final String url, final ImageLoadCallback callback) {
        AsyncTaskExecutor.execute(new FutureTask<Void>(() -> {
            try {
                // Lookup and download both run on the worker thread. Two loads of the same
                // uncached URL started together both download, and the later put wins.
                Bitmap bitmap = cache.get(url);
                if (bitmap == null) {
                    bitmap = download(url);
                    cache.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                // Even a cache hit is delivered later through the main handler, never inline.
                if (callback != null) {
                    mainHandler.post(() -> callback.onLoaded(url, result));
                }
            } catch (Exception e) {
                // Any exception, including an HTTP or decode failure from download, goes to
                // onError; with no callback it is dropped.
                if (callback != null) {
                    mainHandler.post(() -> callback.onError(url, e));
                }
            }
            return null;
        }));
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Uses the same 10000 ms connect and read timeouts as ad requests.
            connection.setConnectTimeout(AdRequestAction.TIMEOUT_MILLIS);
            connection.setReadTimeout(AdRequestAction.TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            // Any final status other than 200 counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode. Turning that into an
                // exception keeps null out of the cache, which LruCache does not accept.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }

    public interface ImageLoadCallback {

        void onLoaded(String url, Bitmap bitmap);

        void onError(String url, Exception e);
    }
}

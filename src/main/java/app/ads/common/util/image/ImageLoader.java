/*
 * Downloads and decodes an image from a URL on a shared cached thread pool, then reports back on
 * the main thread through ImageCallback. One instance, returned by create, serves all callers.
 */
package app.ads.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.config.MainThread;

/**
 * 广告图片加载：后台读取地址，主线程回调
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Cached pool: idle threads are reused, and a new thread starts when all are busy.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public interface ImageCallback {
        void onFailure(String message, String traceId);

        void onSuccess(String query, Bitmap bitmap);
    }

    public static ImageLoader create() {
        return INSTANCE;
    }

    /**
     * context is not used. Nothing is cached, so each call opens a new connection.
     */
    public void loadImage(Context context, final String url, final ImageCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                // try-with-resources closes the stream even when decoding fails.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode, and that case is turned
                    // into an error.
                    if (bitmap == null) {
                        error = "undecodable image";
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed URL, becomes the failure message.
                    error = String.valueOf(e);
                }
                final Bitmap result = bitmap;
                final String message = error;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // onSuccess receives the URL as its first argument, while onFailure
                            // receives it as the second.
                            callback.onSuccess(url, result);
                        } else {
                            callback.onFailure(message, url);
                        }
                    }
                });
            }
        });
    }
}

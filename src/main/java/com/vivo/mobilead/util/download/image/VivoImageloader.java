/*
 * Loads one image per call: the request callable is built on the caller's thread and run on the
 * shared pool, and its result decides which notification the callable sends.
 */
package com.vivo.mobilead.util.download.image;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Loads an ad's image in the background through the material cache (ImageRequestCallable) and tells the
 * listener on the main thread.
 */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, final ImageLoadLoadListener listener) {
        final ImageRequestCallable callable = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The result is checked in a fixed order: an error wins, then a still bitmap, then
                // GIF bytes or a GIF file, so a result holding both a bitmap and GIF data reports
                // only the bitmap.
                ImageRequestInfo info = callable.call();
                if (info.adError != null) {
                    callable.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    callable.notifyAllListener(info.bitmap);
                } else if (info.gifData != null || info.gifFile != null) {
                    callable.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    // A result with none of these fields set is reported as error 40219 naming the
                    // url.
                    callable.notifyErrorListener(new VivoAdError("not an image: " + url, 40219));
                }
            }
        });
    }
}

package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Loads an ad's image in the background through the material cache; a GIF comes back as bytes and a file.
 */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, final ImageLoadLoadListener listener) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (!MaterialHelper.from().download(url)) {
                    listener.onFail(new VivoAdError("image not loaded: " + url, 40219));
                } else if (url.toLowerCase().endsWith(".gif")) {
                    listener.onSuccess(url, MaterialHelper.from().getBytes(url),
                            MaterialHelper.from().getFile(VivoAdHelper.from().getContext(), url));
                } else {
                    Bitmap bitmap = MaterialHelper.from().getBitmap(url);
                    if (bitmap == null) {
                        listener.onFail(new VivoAdError("not an image: " + url, 40219));
                    } else {
                        listener.onSuccess(url, bitmap);
                    }
                }
            }
        });
    }
}

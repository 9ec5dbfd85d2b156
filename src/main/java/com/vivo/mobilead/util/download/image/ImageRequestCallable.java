/*
 * Loads one ad image by URL and reports the result to listeners on the UI thread. call() checks
 * whether the material store already holds the URL, downloads it over HTTP if not, and then reads
 * it back from the store, returning a bitmap, an error, or GIF content in an ImageRequestInfo.
 * call() notifies no one itself; the caller passes its result to one of the three notify methods.
 * Each notify method posts every registered listener's callback to the main thread and then
 * empties the list, so listeners added before a notify hear from it only once.
 */
package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import app.assets.config.Logger;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import strings.protect.runtime.codec.decoder.StringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 负责加载文件
 */
public class ImageRequestCallable implements Callable<ImageRequestInfo> {
    private static final String TAG = null;
    public List<ImageLoadLoadListener> listeners;
    public Builder builder;
    /**
     * Passed to doRequest as the retry count, so a failed download is tried again at most this
     * many times before giving up.
     */
    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        // A Vector synchronizes each add and clear call; the builder's listener, if set, becomes
        // the first entry.
        listeners = new Vector<>();
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    private void runOnUiThread(SafeRunnable runnable) {
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    public void addListener(ImageLoadLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * 分发监听回调结果
     */
    public void notifyAllListener(final Bitmap bitmap) {
        try {
            for (final ImageLoadLoadListener listener : listeners) {
                if (listener != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onSuccess(builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            // Clearing after posting does not cancel queued callbacks, because each runnable
            // already holds its own listener reference.
            listeners.clear();
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 244), e.getMessage());
        }
    }

    /**
     * 分发监听回调结果
     */
    public void notifyErrorListener(final VivoAdError dataLoadError) {
        // Unlike the success paths, this loop has no try/catch, so an exception while posting
        // reaches the caller and the list is not cleared.
        for (final ImageLoadLoadListener listener : listeners) {
            if (listener != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFail(dataLoadError);
                    }
                });
            }
        }
        listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        String url = builder.imageUrl;
        // A null or empty URL is never treated as GIF, so it takes the bitmap branch.
        boolean isGif = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[]{}, 21));
        // When the material is already stored, the network request is skipped entirely and the
        // content is read straight from the store.
        boolean isExists = MaterialHelper.from().isMaterialDownload(url);
        ImageRequestInfo imageRequestInfo = new ImageRequestInfo();
        if (!isExists) {
            //从网络加载素材
            ImageRequest request = new ImageRequest(url, null);
            AdHttpExecutor executor = new AdHttpExecutor(request);
            try {
                Object ret = executor.doRequest(MARK_LOGO_MAX_RETRY_TIMES);
                // Only an ImageData result with mResult false is an error here; any other return
                // value falls through to reading the store.
                if (ret instanceof ImageRequest.ImageData) {
                    if (!((ImageRequest.ImageData) ret).mResult) {
                        // Both download failure paths report the same code, 40214, so listeners
                        // cannot tell them apart by code.
                        imageRequestInfo.adError = new VivoAdError(StringDecoder.decode(new byte[]{}, 77), 40214);
                        return imageRequestInfo;
                    }
                }
            } catch (DataLoadError e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 115) + e.getMessage());
                imageRequestInfo.adError = new VivoAdError(StringDecoder2.decode(new byte[]{}, 197), 40214);
                return imageRequestInfo;
            }
        }
        if (!isGif) {
            //加载Bitmap素材
            imageRequestInfo.bitmap = MaterialHelper.from().getBitmap(url);
        } else {
            //加载GifBitmap素材
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above the GIF is returned as a File, on older versions as a byte
                // array, so only one of gifFile and gifData is set.
                imageRequestInfo.gifFile = MaterialHelper.from().getFile(url);
            } else {
                imageRequestInfo.gifData = MaterialHelper.from().getBytes(url);
            }
        }
        return imageRequestInfo;
    }

    /**
     * Forwards both values to every listener unchanged; when fed from call(), one of them will be
     * null depending on the Android version.
     */
    public void notifyAllListener(final byte[] gifData, final File file) {
        try {
            for (final ImageLoadLoadListener listener : listeners) {
                if (listener != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onSuccess(builder.imageUrl, gifData, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 53), e.getMessage());
        }

    }

    /**
     * The URL is set in the constructor, while the listener is optional and is added as the first
     * entry when build() constructs the callable.
     */
    public static class Builder {
        @NonNull
        private String imageUrl;
        private ImageLoadLoadListener imageloadListener;

        public Builder(String imageUrl) {
            setImageUrl(imageUrl);
        }

        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageloadListener(ImageLoadLoadListener listener) {
            this.imageloadListener = listener;
            return this;
        }
    }
}

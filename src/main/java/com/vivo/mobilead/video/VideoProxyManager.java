/*
 * Wraps one static VideoProxyCacheServer that init builds once; the instance methods then forward
 * proxy URLs, source info, loads and shutdowns to it. All state is static, so every caller of from
 * shares the same proxy. Before init runs, the forwarding methods do nothing and return "" or
 * null. The cache directory is on external cache storage only when storage access and
 * PrivacyHelper both allow it; otherwise it is in the internal cache.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

import stringguard.runtime.internal.text.decoder.StringDecoder;
import stringguard.runtime.internal.text.decoder.StringDecoder2;

public class VideoProxyManager {
    private static VideoProxyCacheServer mProxy;
    private static Context mContext;

    private static boolean isInit;

    public static class VideoProxyManagerHolder {
        private static final VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {
        }
    }

    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    private static File getFile(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 23 the short-circuit makes this true without calling checkSelfPermission. From
        // API 23 onward both named permissions must be granted.
        boolean permissionGranted = sdkInt < Build.VERSION_CODES.M ||
                context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 196)) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 238)) == PackageManager.PERMISSION_GRANTED;
        // 从 Android R 起以“所有文件访问”权限为准
        boolean canUseWriteExternal = (sdkInt >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : permissionGranted)
                && PrivacyHelper.from().isVivoServerCanUseWriteExternal();
        File file = null;
        try {
            if (canUseWriteExternal) {
                file = new File(context.getExternalCacheDir(), StringDecoder2.client(new byte[]{}, 45));
            } else {
                file = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 12));
            }
        } catch (Exception e) {
            // If building the external or internal path throws, a different subfolder of the
            // internal cache dir is used instead.
            file = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 38));
        }
        return file;
    }

    public static VideoProxyCacheServer getProxy() {
        if(!isInit) {
            return null;
        }
        return mProxy;
    }

    private static VideoProxyCacheServer newProxy(Context context, int maxFileCount, int maxCacheSize) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context).cacheDirectory(getFile(context));
        // Non-positive limits leave the builder's defaults. For example, maxFileCount 0 with
        // maxCacheSize 100 sets only the size limit.
        if (maxFileCount > 0) {
            builder.maxCacheFilesCount(maxFileCount);
        }
        if(maxCacheSize > 0) {
            builder.maxCacheSize(maxCacheSize);
        }
        return builder.build();
    }

    public String getProxyUrl(String url) {
        if (mProxy != null) {
            return mProxy.getProxyUrl(url, true);
        }
        // Callers get an empty string, not null, when there is no proxy.
        return "";
    }

    public SourceInfo getVideoSourceInfo(String url) {
        if (mProxy != null) {
            return mProxy.getVideoSourceInfo(url);
        }
        return null;
    }

    /**
     * Synchronized on the singleton, so concurrent first calls build only one proxy. Later calls
     * ignore their context and limits even if they differ. Only the application context is stored.
     */
    public synchronized void init(Context context, int maxFileCount, int maxCacheSize) {
        if(!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, maxFileCount, maxCacheSize);
        }

    }

    public void loadVideo(String url, CacheListener listener) {
        // With a null listener no load is started.
        if (mProxy != null && listener != null) {
            mProxy.loadVideo(url, listener);
        }
    }

    /**
     * Neither release nor shutdown clears mProxy or isInit, so a later init call will not build a
     * new proxy.
     */
    public void release() {
        if (mProxy != null) {
            mProxy.release();
        }
    }

    public void shutdown() {
        if (mProxy != null) {
            mProxy.shutdown();
        }
    }

    public void shutdown(String url) {
        if (mProxy != null) {
            mProxy.shutdown(url);
        }
    }
}

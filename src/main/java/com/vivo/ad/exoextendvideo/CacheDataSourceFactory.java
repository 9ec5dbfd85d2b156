/*
 * Creates media data sources that read through a disk cache and fill it from the network on
 * misses. One SimpleCache is built on the first createDataSource call and is then shared by every
 * instance in the process. The storage location and size limit that getCache chooses at that
 * moment stay fixed for all later sources. With write access it uses external storage and 300 MB;
 * otherwise it uses the app's cache directory and 100 MB.
 */
package com.vivo.ad.exoextendvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.google.android.exoplayer3.util.Util;
import com.vivo.mobilead.util.PrivacyHelper;

import java.io.File;

import guard.strings.runtime.text.codec.StringDecoder;
import guard.strings.runtime.text.codec.StringDecoder2;

public class CacheDataSourceFactory implements DataSource.Factory {
    /**
     * 300 * 1024 * 1024 = 314,572,800, which still fits in an int before the cast. A product above
     * about 2.1 billion would overflow as an int before it is widened.
     */
    private static final long MAX_COMMON_CACHE_SIZE = (long) (300 * 1024 * 1024);
    private static final long MAX_SELF_CACHE_SIZE = (long) (100 * 1024 * 1024);
    /**
     * Passed to CacheDataSink as its file size limit, so cached data is written in pieces of at
     * most 3 MB each.
     */
    private static final long MAX_FILE_SIZE = (long) (3 * 1024 * 1024);// 最多缓存3M

    private static final String DEFAULT_UA = null;
    private static final String FILE_NAME = null;
    private static SimpleCache sharedCache;
    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;

    public CacheDataSourceFactory(Context context) {
        this.context = context;
        // The user agent built here is the one the HTTP factory sends with network requests.
        String userAgent = Util.getUserAgent(context, StringDecoder2.decode(new byte[]{}, 69));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // One bandwidth meter is passed to both the default factory and the HTTP factory, so the
        // two share a single meter.
        defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
                bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    /**
     * Write access is decided in stages, and each stage can override the one before it. Below API
     * 23 access is assumed. From API 23 both runtime permissions must be granted. From API 30 the
     * result is replaced by isExternalStorageManager alone. Last, the privacy setting can veto it.
     * Example: API 31 with both permissions granted but no manager access gives false, so the
     * internal directory is used.
     */
    private SimpleCache getCache() {
        boolean write = false;

        // 权限判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            write = true;
        } else if (context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 191)) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 220)) == PackageManager.PERMISSION_GRANTED) {
            write = true;
        }

        // sdk 30以上判断断外部存储管理权限
        if (Build.VERSION.SDK_INT >= 30) {
            write = android.os.Environment.isExternalStorageManager();
        }

        write = write && PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        File file;
        LeastRecentlyUsedCacheEvictor layLeastUsedCacheEvictor;
        // Any exception while resolving the external directory falls back to an internal cache
        // directory with the smaller 100 MB limit.
        try {
            if (write) {
                file = new File(
                        Environment.getExternalStorageDirectory(),
                        StringDecoder.decode(new byte[]{}, 87));
                layLeastUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        MAX_COMMON_CACHE_SIZE);
            } else {
                file = new File(
                        this.context.getCacheDir(),
                        StringDecoder2.decode(new byte[]{}, 149));
                layLeastUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                        MAX_SELF_CACHE_SIZE);
            }
        } catch (Exception e) {
            file = new File(
                    this.context.getCacheDir(),
                    StringDecoder.decode(new byte[]{}, 53));
            layLeastUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(
                    MAX_SELF_CACHE_SIZE);
        }
        // Each call constructs a new SimpleCache. createDataSource calls this only while
        // sharedCache is still null.
        SimpleCache simpleCache = new SimpleCache(file,
                layLeastUsedCacheEvictor);
        return simpleCache;
    }


    @Override
    public DataSource createDataSource() {
        SimpleCache cache;
        // The lock is on the class because sharedCache is static. Without it, two threads or two
        // instances could each build their own cache on first use.
        synchronized (CacheDataSourceFactory.class) {
            if (sharedCache == null) {
                sharedCache = getCache();
            }
            cache = sharedCache;
        }
        // Cached data is read through FileDataSource. Misses go to the network-capable upstream
        // source and are written back through the sink. The flags value is 3, and no event
        // listener is attached.
        return new CacheDataSource(
                cache,
                defaultDatasourceFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(cache, MAX_FILE_SIZE),
                3,
                null);
    }

}

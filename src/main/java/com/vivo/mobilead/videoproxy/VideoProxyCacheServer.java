/*
 * Downloads ad videos over HTTP into a folder, one file per url named by the url's MD5, and hands
 * out a finished file's address in place of the url. loadVideo queues the fetch on a two-thread
 * pool under a per-url lock; load writes to a .download file, reports the source's answer and each
 * new percent, renames the file when complete and then trims the folder by least recent use. The
 * stopped set links the shutdown methods to the download loop.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.util.StreamUtility;
import app.assets.config.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches the ads' videos in a folder: loadVideo fetches a video into its cache file and tells the listener
 * the source's answer and each percent that arrives; a fully cached video is played from its file.
 */
public class VideoProxyCacheServer {
    private static final String TAG = "VideoProxyCacheServer";
    private static final int TIMEOUT = 10000;
    private final File cacheDirectory;
    private final int maxCacheFilesCount;
    private final long maxCacheSize;
    /**
     * At most two videos download at once; later loadVideo calls wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, SourceInfo> sourceInfos = new ConcurrentHashMap<>();
    /**
     * Urls whose download loop should quit; an entry stays until loadVideo is called again for
     * that url.
     */
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    /**
     * One lock per url, never removed, so two loads of one url run one after the other and the
     * second finds the finished file.
     */
    private final ConcurrentHashMap<String, Object> loadLocks = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        maxCacheSize = builder.maxCacheSize;
    }

    /** The cached file's address when the whole video is cached (and the caller takes files), else the url. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        return allowCachedFileUri && file.isFile() ? Uri.fromFile(file).toString() : url;
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return url == null ? null : sourceInfos.get(url);
    }

    public void loadVideo(final String url, final CacheListener listener) {
        // Clears an earlier stop before queueing, so reloading a stopped url downloads it again.
        stopped.remove(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (loadLocks.computeIfAbsent(url, key -> new Object())) {
                    load(url, listener);
                }
            }
        });
    }

    private void load(String url, CacheListener listener) {
        File file = cacheFile(url);
        if (file.isFile()) {
            // Touching the file marks it recently used so trim keeps it; the listener gets 100
            // with no network access.
            file.setLastModified(System.currentTimeMillis());
            listener.onCacheAvailable(file, url, 100);
            return;
        }
        // Partial data lives beside the final name, so getProxyUrl and this method never take a
        // half-written video as cached.
        File part = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            long start = System.currentTimeMillis();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // On a non-200 answer the listener is told nothing and the finally block still cleans
            // up.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e(TAG, "video " + url + ": http " + connection.getResponseCode());
                return;
            }
            long length = connection.getContentLengthLong();
            SourceInfo info = new SourceInfo(url, length, System.currentTimeMillis() - start);
            sourceInfos.put(url, info);
            listener.onSourceInfo(info);
            cacheDirectory.mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked after each read and before writing it, so a stop leaves early and
                // finally deletes the partial file; no cache file is made.
                if (stopped.contains(url)) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // For a 2,000,000-byte video, 1,000,000 bytes done gives 50; the cap of 99 keeps
                // 100 for after the rename, and an unknown length of -1 stays at 0. Percent starts
                // at -1, so the first chunk is always reported.
                int now = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                if (now != percent) {
                    percent = now;
                    listener.onCacheAvailable(part, url, percent);
                }
            }
            out.close();
            if (part.renameTo(file)) {
                trim();
                listener.onCacheAvailable(file, url, 100);
            }
        } catch (Exception e) {
            Logger.e(TAG, "video " + url + ": " + e);
        } finally {
            StreamUtility.closeQuietly(in, out);
            // After a successful rename the partial file no longer exists, so this removes only
            // leftovers of failed or stopped loads.
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Drops the least recently used videos past the file count or the size the builder set. */
    private void trim() {
        File[] files = cacheDirectory.listFiles();
        if (files == null) {
            return;
        }
        // Newest first, so the running totals below count the most recently used files before
        // older ones.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        int count = 0;
        for (File file : files) {
            if (file.getName().endsWith(".download")) {
                continue;
            }
            size += file.length();
            count++;
            // The totals only grow, so once a limit is passed every older file is deleted too:
            // with a limit of 3 files and five files, the two oldest go.
            if (count > maxCacheFilesCount || size > maxCacheSize) {
                file.delete();
            }
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // %032x keeps leading zeros, so every name is 32 hex digits; the hashCode name is used
            // if MD5 or UTF-8 is unavailable.
            return new File(cacheDirectory, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(cacheDirectory, String.valueOf(url.hashCode()));
        }
    }

    /** Stops the download of one video. */
    public void shutdown(String url) {
        if (url != null) {
            stopped.add(url);
        }
    }

    /** Stops every download. */
    public void shutdown() {
        // Only urls with a recorded source answer are stopped; a load still connecting is not in
        // sourceInfos yet.
        stopped.addAll(sourceInfos.keySet());
    }

    /** Stops every download and forgets the sources' answers. */
    public void release() {
        shutdown();
        sourceInfos.clear();
    }

    public static class Builder {
        private File cacheDirectory;
        private int maxCacheFilesCount = Integer.MAX_VALUE;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long size) {
            this.maxCacheSize = size;
            return this;
        }

        public VideoProxyCacheServer build() {
            return new VideoProxyCacheServer(this);
        }
    }
}

package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The ads' video cache: loadVideo fetches a video into the cache folder and tells its listener the progress; a video
 * that is whole in the cache plays from there (getProxyUrl). The oldest files go when the cache is over its limits.
 */
public class VideoProxyCacheServer {
    private final File cacheDirectory;
    private final int maxCacheFilesCount;
    private final long maxCacheSize;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Future<?>> loads = new ConcurrentHashMap<>();
    private final Map<String, SourceInfo> sourceInfos = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        maxCacheSize = builder.maxCacheSize;
        cacheDirectory.mkdirs();
    }

    private File fileOf(String url) {
        return new File(cacheDirectory, Integer.toHexString(url.hashCode()) + ".video");
    }

    /** The address to play the video from: its cached file when it is whole (and cached ones may be used). */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = fileOf(url);
        return allowCachedFileUri && file.isFile() && sourceInfos.containsKey(url) ? Uri.fromFile(file).toString() : url;
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return url == null ? null : sourceInfos.get(url);
    }

    public void loadVideo(final String url, final CacheListener listener) {
        if (url == null || url.isEmpty() || loads.containsKey(url)) {
            return;
        }
        loads.put(url, executor.submit(() -> {
            try {
                fetch(url, listener);
            } finally {
                loads.remove(url);
            }
        }));
    }

    private void fetch(String url, CacheListener listener) {
        File file = fileOf(url);
        File part = new File(file.getPath() + ".part");
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return;
            }
            long length = connection.getContentLengthLong();
            listener.onSourceInfo(new SourceInfo(url, System.currentTimeMillis() - start, length));
            long done = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0 && done < length) {
                        listener.onCacheAvailable(part, url, (int) (done * 100 / length));
                    }
                }
            }
            if (part.renameTo(file)) {
                sourceInfos.put(url, new SourceInfo(url, System.currentTimeMillis() - start, done));
                trim();
                listener.onCacheAvailable(file, url, 100);
            }
        } catch (Exception e) {
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Drops the oldest videos while the cache holds too many or too much. */
    private void trim() {
        File[] files = cacheDirectory.listFiles((dir, name) -> name.endsWith(".video"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        for (File f : files) {
            if ((maxCacheFilesCount <= 0 || count <= maxCacheFilesCount) && (maxCacheSize <= 0 || size <= maxCacheSize)) {
                break;
            }
            size -= f.length();
            count--;
            f.delete();
        }
    }

    /** Stops the loads; the cache stays. */
    public void release() {
        for (Future<?> load : loads.values()) {
            load.cancel(true);
        }
        loads.clear();
    }

    public void shutdown() {
        release();
        executor.shutdownNow();
    }

    /** Stops the load of one video. */
    public void shutdown(String url) {
        Future<?> load = url == null ? null : loads.remove(url);
        if (load != null) {
            load.cancel(true);
        }
    }

    public static class Builder {
        private final Context context;
        private File cacheDirectory;
        private int maxCacheFilesCount = 20;
        private long maxCacheSize = 100L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context;
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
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

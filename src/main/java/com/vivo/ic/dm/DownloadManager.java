/*
 * Keeps one process-wide list of downloads and runs them on a single worker thread, one at a time,
 * in the order they were queued. start builds a DownloadInfo from the given values and queues it.
 * The worker streams the URL into a file of that name in the system temp folder and tells every
 * listener of status changes, bytes written, success or failure. pause and cancel only change the
 * stored status, which the worker checks before each write. resume queues the download again from
 * byte zero.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

import com.vivo.ic.dm.impl.DownloadLifeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.TextDecoder;

/**
 * The app downloads of the ads (stand-in for the vivo download library): start(values) fetches the URL into a file of
 * the temporary folder under the given name, on a worker thread, and tells the listeners its progress and end.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadInfo> downloads = new ArrayList<>();
    /**
     * Copy-on-write, so the worker can iterate while another thread adds a listener;
     * addDownloadListener skips duplicates.
     */
    private final List<DownloadLifeListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicLong nextId = new AtomicLong(1);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }

    public void addDownloadListener(DownloadLifeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts a download: the values carry its URL, its file name and the caller's extra, under the keys the ads use. */
    public synchronized long start(ContentValues values) {
        // Reads the URL, file name and caller extra from values, in that order; ids count up from
        // 1 and are not reused.
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), values.getAsString(TextDecoder.decode(new byte[]{}, 67)),
                values.getAsString(StringDecoder.decode(new byte[]{}, 117)), values.getAsString(TextDecoder.decode(new byte[]{}, 203)));
        downloads.add(info);
        run(info);
        return info.getId();
    }

    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        // A copy of every kept download, whatever the arguments; cancelled downloads are no longer
        // in it.
        return new ArrayList<>(downloads);
    }

    public synchronized void pause(long id) {
        DownloadInfo info = find(id);
        // Only a download whose status counts as downloading can be paused; listeners hear of the
        // pause at once, and the worker stops at its next read.
        if (info != null && Downloads.Impl.isDownloading(info.getStatus())) {
            info.update(Downloads.Impl.STATUS_PAUSED_BY_APP, info.getCurrentBytes(), info.getTotalBytes());
            for (DownloadLifeListener listener : listeners) {
                listener.onDownloadPaused(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
            }
        }
    }

    public synchronized void resume(long id) {
        DownloadInfo info = find(id);
        // Only paused or failed downloads restart; run resets progress to 0, and the worker
        // fetches the whole file again and overwrites it.
        if (info != null && (Downloads.Impl.isStatusPause(info.getStatus()) || Downloads.Impl.isStatusError(info.getStatus()))) {
            run(info);
        }
    }

    public synchronized void cancel(long id) {
        for (int i = downloads.size() - 1; i >= 0; i--) {
            if (downloads.get(i).getId() == id) {
                // Removed from the list first, so pause, resume and queries no longer find it; no
                // listener is called, and the worker returns once it sees any status other than
                // STATUS_RUNNING.
                downloads.remove(i).update(490, 0, -1);
            }
        }
    }

    private DownloadInfo find(long id) {
        for (DownloadInfo info : downloads) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    /** The file a download is kept in. */
    public File getFile(DownloadInfo info) {
        return new File(System.getProperty("java.io.tmpdir"), info.getFileName());
    }

    private void run(final DownloadInfo info) {
        info.update(Downloads.Impl.STATUS_PENDING, 0, -1);
        executor.execute(() -> download(info));
    }

    private void download(DownloadInfo info) {
        changeStatus(info, Downloads.Impl.STATUS_RUNNING, 0, -1);
        HttpURLConnection connection = null;
        long done = 0;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(info, connection.getResponseCode());
                return;
            }
            // -1 when the server sends no length; success later sets the total to the bytes
            // written.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(getFile(info))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A pause or cancel from another thread ends the loop here with no success or
                    // failure call, and the partial file stays on disk.
                    if (info.getStatus() != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    long last = done;
                    done += n;
                    info.update(Downloads.Impl.STATUS_RUNNING, done, total);
                    for (DownloadLifeListener listener : listeners) {
                        // Each listener gets the previous and new byte counts and the chunk size,
                        // e.g. 8192, 16384 and 8192 after a second full buffer.
                        listener.onDownloadSizeChange(info, last, done, n);
                    }
                }
            }
            changeStatus(info, Downloads.Impl.STATUS_SUCCESS, done, done);
            for (DownloadLifeListener listener : listeners) {
                listener.onDownloadSucceed(info, 1);
            }
        } catch (Exception e) {
            fail(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void changeStatus(DownloadInfo info, int status, long done, long total) {
        info.update(status, done, total);
        for (DownloadLifeListener listener : listeners) {
            listener.onDownloadStatusChanged(info, status);
        }
    }

    private void fail(DownloadInfo info, int reason) {
        // HTTP codes of 400 and above become the status unchanged, e.g. 404. Other codes, such as
        // 301 or 206, and exceptions give STATUS_HTTP_DATA_ERROR.
        int status = reason >= 400 ? reason : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        changeStatus(info, status, info.getCurrentBytes(), info.getTotalBytes());
        for (DownloadLifeListener listener : listeners) {
            listener.onDownloadFailed(info, status);
        }
    }
}

package com.vivo.ic.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * The app downloads of the ads; no download has been started in this build.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadInfo> downloads = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    // The download library is started by nothing in this build.
    public boolean isInit() {
        return false;
    }

    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        return new ArrayList<>(downloads);
    }

    public synchronized void pause(long id) {
    }

    public synchronized void cancel(long id) {
        for (int i = downloads.size() - 1; i >= 0; i--) {
            if (downloads.get(i).getId() == id) {
                downloads.remove(i);
            }
        }
    }
}

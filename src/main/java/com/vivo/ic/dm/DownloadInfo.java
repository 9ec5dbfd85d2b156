/*
 * Holds one download's id, file name, URL, caller extra and progress. The download manager changes
 * the progress through update on its worker thread while other threads read it.
 */
package com.vivo.ic.dm;

/**
 * One download of the download manager.
 */
public class DownloadInfo {
    private long id;
    private String fileName;
    private long lastMod;
    private String url;
    private String appExtraOne;
    /**
     * Volatile because the worker thread writes these fields while listeners and query callers
     * read them; totalBytes is -1 while the length is unknown.
     */
    private volatile int status = 190;
    private volatile long currentBytes;
    private volatile long totalBytes = -1;

    public DownloadInfo(long id, String fileName, long lastMod) {
        this.id = id;
        this.fileName = fileName;
        this.lastMod = lastMod;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file name the download was asked for. */
    public String getHint() {
        // Returns the same value as getFileName.
        return fileName;
    }

    public long getLastMod() {
        return lastMod;
    }

    public DownloadInfo(long id, String url, String fileName, String appExtraOne) {
        // Stamps the creation time as lastMod; update moves it forward on every change.
        this(id, fileName, System.currentTimeMillis());
        this.url = url;
        this.appExtraOne = appExtraOne;
    }

    public String getUrl() {
        return url;
    }

    /** The caller's own value given with the download (the ads put the app's package here). */
    public String getAppExtraOne() {
        return appExtraOne;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Package-private, so only the download manager's package changes progress.
     */
    void update(int status, long currentBytes, long totalBytes) {
        this.status = status;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.lastMod = System.currentTimeMillis();
    }
}

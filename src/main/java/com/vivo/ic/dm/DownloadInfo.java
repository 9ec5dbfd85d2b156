package com.vivo.ic.dm;

/**
 * One download of the download manager.
 */
public class DownloadInfo {
    private long id;
    private String fileName;
    private long lastMod;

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
        return fileName;
    }

    public long getLastMod() {
        return lastMod;
    }
}

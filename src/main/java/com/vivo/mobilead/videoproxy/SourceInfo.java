package com.vivo.mobilead.videoproxy;

/**
 * A video source as it answered: its address, its length in bytes and the milliseconds its answer took.
 */
public class SourceInfo {
    public final String url;
    public final long length;
    public final long time;

    public SourceInfo(String url, long length, long time) {
        this.url = url;
        this.length = length;
        this.time = time;
    }
}

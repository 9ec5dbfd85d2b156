package com.vivo.mobilead.videoproxy;

/**
 * A video's source: how long its answer took to start (ms) and its length in bytes.
 */
public class SourceInfo {
    public final String url;
    public final long time;
    public final long length;

    public SourceInfo(String url, long time, long length) {
        this.url = url;
        this.time = time;
        this.length = length;
    }
}

package com.vivo.mobilead.unified.reward;

/**
 * One reward video plays at a time: the playing flag, and when the last video was made ready.
 */
public class RequestLimit {
    private static final RequestLimit INSTANCE = new RequestLimit();
    private volatile boolean playing;
    private volatile long lastRequestTime;

    public static RequestLimit from() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}

package com.vivo.mobilead.extendvideo;

/**
 * The events of an ad's video player.
 */
public interface IMediaCallback {
    void onProgress(long currentPosition, long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String msg);
}

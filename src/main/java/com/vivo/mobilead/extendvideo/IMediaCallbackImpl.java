package com.vivo.mobilead.extendvideo;

/**
 * A video callback that ignores every event; users override the ones they follow.
 */
public class IMediaCallbackImpl implements IMediaCallback {
    @Override
    public void onProgress(long currentPosition, long duration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(int code, int extra, String msg) {
    }
}

/*
 * Wraps another MediaListener and relays each video playback callback to it, so callers can hold
 * this object while the real listener is set or replaced later through setMediaListener. Every
 * relayed call is guarded: a null delegate makes the call a no-op, and an Exception thrown by the
 * delegate is caught and logged instead of reaching the caller.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import obfuscated.strings.runtime.cipher.decoder.StringDecoder;
import obfuscated.strings.runtime.cipher.decoder.StringDecoder2;

public class MediaListenerImpl implements MediaListener {

    private static final String TAG = null;

    /**
     * Delegate that receives the relayed callbacks; being public it can also be assigned directly,
     * and it may stay null.
     */
    public MediaListener mediaListener;

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onVideoStart() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            // Only Exception subclasses are caught, so an Error thrown by the delegate still
            // propagates; appending an empty string makes a null message log as the text null.
            VOpenLog.d(StringDecoder2.client(new byte[]{}, 70), e.getMessage() + "");
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.client(new byte[]{}, 41), e.getMessage() + "");
        }
    }

    @Override
    public void onVideoCached() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.client(new byte[]{}, 153), e.getMessage() + "");
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 112), e.getMessage() + "");
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.client(new byte[]{}, 51), e.getMessage() + "");
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder2.client(new byte[]{}, 66), e.getMessage() + "");
        }
    }

    public void onProgress(long current, long duration) {

    }
}

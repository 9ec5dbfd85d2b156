/*
 * Wraps a VideoView and turns its prepared, completion and error callbacks, and the play and pause
 * calls, into MediaListener events. A started flag makes onVideoStart fire once, and makes later
 * start calls report onVideoPlay instead.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A self-rendered native ad's video: plays the ad's video and tells the media's listener of it.
 */
public class NativeVideoView extends FrameLayout {
    private final VideoView videoView;
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each prepare reports cached; only the first prepare that finds a listener set also
        // reports start. With no listener yet, started stays false.
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
                if (!started) {
                    started = true;
                    mediaListener.onVideoStart();
                }
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402130, "video error " + what + "/" + extra));
            }
            // Returning true marks the error handled, so VideoView shows no dialog of its own and
            // does not call the completion listener.
            return true;
        });
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    /** Plays the ad's video. */
    public void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        start();
    }

    public void start() {
        videoView.start();
        // On the first play started is still false, so only the prepare callback reports; after
        // that, resuming reports onVideoPlay.
        if (started && mediaListener != null) {
            mediaListener.onVideoPlay();
        }
    }

    public void pause() {
        // Reported only when the video was playing, so repeated pause calls send one event.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}

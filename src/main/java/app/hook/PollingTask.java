/*
 * Meant to run repeatedly on a scheduler: each run returns until setReady(true) and a listener are
 * both set, then the first qualifying run cancels the stored future without interrupting and posts
 * onCancel to the UI handler.
 */
package app.hook;

import java.util.concurrent.ScheduledFuture;

import app.core.base.util.UiHandler;

/**
 * Polls until it is made ready, then stops its schedule and tells its listener on the main thread.
 */
public class PollingTask implements Runnable {

    public interface Listener {
        void onCancel();
    }

    private volatile boolean ready;
    private volatile ScheduledFuture future;
    private volatile Listener listener;
    private boolean done;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!ready || done || listener == null) {
            return;
        }
        // Set before cancelling so any run already queued returns early and onCancel is not posted
        // again.
        done = true;
        if (future != null) {
            future.cancel(false);
        }
        final Listener l = listener;
        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                l.onCancel();
            }
        });
    }
}

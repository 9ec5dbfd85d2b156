/*
 * Runs tasks on one shared background HandlerThread that starts when the class loads, with a
 * single Handler on its looper that every static method posts to or removes from. Posting with a
 * what value first drops any pending message with the same what. Each priority post sets the
 * shared thread's Java priority first; plain posts use 5, Thread.NORM_PRIORITY.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import obfuscated.strings.codec.runtime.decoder.StringDecoder2;

/**
 * 在单独的后台 HandlerThread 上执行任务
 */
public class BackgroundWorker {
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder2.decode(new byte[]{}, 235));
    static {
        thread.start();
    }

    private static Handler handler = new Handler(thread.getLooper());

    public static void postWithWhat(int what, Runnable task) {
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, task);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, 5);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long time, int priority) {
        thread.setPriority(priority);
        // A zero or negative delay requested from the worker thread itself runs the task inline,
        // ahead of anything already queued. From any other thread, or with a positive delay, the
        // task is queued.
        if (time <= 0 && thread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, time);
        }
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface Callback2 {
        void onResult(Object response);
    }
}

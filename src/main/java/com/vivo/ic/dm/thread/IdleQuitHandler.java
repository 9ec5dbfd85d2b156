/*
 * Handler that quits its own thread once it goes idle. Each non-quit message sent records the
 * latest scheduled run time and cancels any pending quit message, and after each dispatched
 * message a quit message is scheduled 10 seconds later. When the quit message is handled, it asks
 * ThreadManager to remove this handler by name, which quits the looper. It then marks itself quit
 * so no further quit is scheduled.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.assets.config.Logger;

import obfuscated.strings.codec.runtime.decoder.StringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder2;

public class IdleQuitHandler extends Handler {

    private static final String TAG = null;

    private static final boolean DEBUG = true;

    private static final int QUIT_DELAY_MS = 10000;

    private static final int QUIT_WHAT = -27;

    private final String threadName;

    private boolean quit = false;

    /**
     * Latest uptimeMillis at which a non-quit message was scheduled; -1 until the first send.
     */
    private long lastScheduledTime = -1;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecoder.decode(new byte[]{}, 4));
    }

    private void scheduleQuit() {
        if (quit) {
            return;
        }
        // 上一个消息的执行时间距离now的时间
        long timeDiff = SystemClock.uptimeMillis() - lastScheduledTime;
        log(StringDecoder2.decode(new byte[]{}, 111) + timeDiff + StringDecoder2.decode(new byte[]{}, 183));
        // timeDiff is negative while a later-scheduled message, such as a delayed post, is still
        // pending, so no quit is scheduled yet; that message's own dispatch schedules it. For
        // example, a post delayed 30 s gives a negative difference until it runs.
        if (timeDiff >= 0) {
            removeMessages(QUIT_WHAT);
            // 发送这个消息 久(10s)不用，就销毁
            sendEmptyMessageDelayed(QUIT_WHAT, QUIT_DELAY_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder2.decode(new byte[]{}, 229) + msg.what);
        // 挨个处理消息
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 23) + msg.what);
        if (msg.what == QUIT_WHAT) {
            // 1.先从ConcurrentHashMap里移除，并退出looper
            ThreadManager.getInstance().removeHandler(threadName);
            // 2.再从消息队列里清除 QUIT_WHAT消息
            removeMessages(QUIT_WHAT);
            // 3.最后标记为已退出
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decode(new byte[]{}, 111) + msg.what);
        // Only raising lastScheduledTime keeps it the latest time. Quit messages are excluded
        // because sendEmptyMessageDelayed also passes through here, and counting one would cancel
        // itself.
        if (msg.what != QUIT_WHAT && lastScheduledTime < uptimeMillis) {
            // 记录发送的最晚一个消息的执行时间
            lastScheduledTime = uptimeMillis;
            // 有新消息，取消待执行的销毁消息
            removeMessages(QUIT_WHAT);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String info) {
        final String msg = threadName + StringDecoder.decode(new byte[]{}, 48) + info;
        Logger.d(StringDecoder.decode(new byte[]{}, 98), msg);
    }
}

/*
 * HandlerThread whose one-argument constructor picks THREAD_PRIORITY_BACKGROUND when
 * PriorityThread.priorityEnabled is set and THREAD_PRIORITY_DEFAULT otherwise, logging the choice.
 * The two-argument constructor passes the given priority through unchanged.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import app.assets.config.Logger;

import obfuscated.strings.codec.runtime.decoder.StringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;
    public PriorityHandlerThread(String name) {
        super(name, shouldRaisePriority(name)
                ? android.os.Process.THREAD_PRIORITY_BACKGROUND
                : android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The flag is read at construction time, so threads created before it is set keep the default
     * priority.
     */
    private static boolean shouldRaisePriority(String name) {
        boolean enabled = PriorityThread.priorityEnabled;
        String msg = StringDecoder2.decode(new byte[]{}, 73) + enabled
                + StringDecoder2.decode(new byte[]{}, 192) + name;
        Logger.d(StringDecoder.decode(new byte[]{}, 116), msg);
        return enabled;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}

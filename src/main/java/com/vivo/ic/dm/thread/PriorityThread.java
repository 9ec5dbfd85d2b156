/*
 * Thread that, when the static priorityEnabled flag is set, lowers its own OS priority to
 * THREAD_PRIORITY_BACKGROUND at the start of run, before the wrapped Runnable or subclass body
 * executes. Each constructor just forwards to the matching Thread constructor.
 */
package com.vivo.ic.dm.thread;

import app.assets.config.Logger;

import obfuscated.strings.codec.runtime.decoder.StringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder2;

public class PriorityThread extends Thread {

    private static final String TAG = StringDecoder.decode(new byte[]{}, 232);

    /**
     * Global switch, false by default, shared with PriorityHandlerThread; each thread reads it
     * once when run starts.
     */
    public static boolean priorityEnabled;

    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                // setThreadPriority without a thread id applies to the calling thread, which
                // inside run is this thread. A failure is only logged, and the task still runs.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                Logger.i(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 123) + e.getMessage());
            }
        }
        super.run();
    }

    public PriorityThread() {
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }
}

/*
 * Makes daemon threads named after the pool plus a per-factory counter, so the first is name-1.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's pool threads after their pool.
 */
public class AdThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    private final String name;

    public AdThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        // Daemon, so these pool threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}

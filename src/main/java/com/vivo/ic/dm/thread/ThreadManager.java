/*
 * Lazily created singleton that offers two ways to run work: a shared thread pool and named
 * single-thread Handlers. getHandler creates a named handler on first use and caches it in a map.
 * Each handler removes itself through removeHandler after 10 idle seconds, so the next post under
 * that name builds a new thread. The pool hands each task straight to a thread, creates threads
 * without bound, and lets even core threads expire after 10 idle seconds.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.assets.config.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import obfuscated.strings.codec.runtime.decoder.StringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder2;

public class ThreadManager {
    public static final int FLAG_SINGLE = 1;
    public static final int FLAG_MULTI = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_THREADS = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, StringDecoder2.decode(new byte[]{}, 223) + counter.getAndIncrement());
        }
    };

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 58);
    private static ThreadManager instance;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private ThreadManager() {
        // A SynchronousQueue holds nothing, and MAX_THREADS is unbounded. So each execute either
        // reuses an idle thread or starts a new one, and tasks are never queued or rejected for
        // capacity.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_THREADS,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                queue,
                threadFactory
        );
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null){
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor(){
        return this.executor;
    }

    /**
     * Synchronized with removeHandler, so a name cannot be looked up while its handler is being
     * removed. getLooper blocks until the new thread has prepared its looper.
     */
    private synchronized Handler getHandler(String name) {
        IdleQuitHandler handler = handlers.get(name);
        if (handler == null) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 154) + name);
            HandlerThread thread = new PriorityHandlerThread(name);
            thread.start();
            handler = new IdleQuitHandler(name, thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 113) + name);
        Handler handler = handlers.remove(name);
        // The entry is removed before the looper quits, so a later getHandler for this name
        // creates a fresh thread instead of reusing the quitting looper.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post2(Runnable task, String name) {
        getHandler(name).post(task);
    }

    public void postDelayed2(Runnable task, String name, long delayed) {
        getHandler(name).postDelayed(task, delayed);
    }

    public void postMessage(Runnable task, String name, int what) {
        Handler handler = getHandler(name);
        // Drops any pending message with the same what, so only the newest task for that what
        // stays queued. For example, two quick calls with what 7 leave one task.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, task);
        msg.what = what;
        msg.sendToTarget();
    }

    public void postMessageDelayed(Runnable task, String name, int what, long delayed) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, task);
        msg.what = what;
        handler.sendMessageDelayed(msg, delayed);
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

}

/*
 * A lazily built singleton that starts a HandlerThread for each of the indices 1, 2, 4, 6 and 7,
 * and registers the main looper under index 3. It keeps two maps: one from thread id to index and
 * one from index to Handler. Callers post Runnables by index through postTask, and getCurrentIndex
 * maps the calling thread back to its index. releaseAll clears the worker queues, quits the worker
 * loopers and drops the instance, so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import obf.strings.codec.decoder.impl.StringDecoder;

public class HandlerManager {
    private static String prefix = "";

    private static int THREAD_2 = 2;
    /**
     * This is the index of the main-thread handler, the only one of these constants the
     * constructor reads.
     */
    private static int THREAD_3 = 3;
    private static int THREAD_1 = 1;
    private static int THREAD_4 = 4;
    private static int THREAD_7 = 7;
    private static int THREAD_6 = 6;

    /**
     * The indices that get a worker thread. Index 3 is not listed because it belongs to the main
     * looper.
     */
    private static int[] THREAD_IDS = {1, 2, 4, 6, 7};
    private static HandlerManager instance = null;
    private Map<Long, Integer> threadIdToIndex;
    private SparseArray<Handler> handlers;

    private HandlerManager() {
        this.threadIdToIndex = new HashMap<Long, Integer>();
        this.handlers = new SparseArray<Handler>();

        for (int threadId : THREAD_IDS) {
            HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[0], 94) + threadId);
            thread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // start must come before this call.
            Handler handler = new Handler(thread.getLooper());
            // Keys are Thread.getId values, so a running thread can look itself up by its own id.
            long threadLongId = thread.getLooper().getThread().getId();
            this.threadIdToIndex.put(threadLongId, threadId);
            this.handlers.put(threadId, handler);
        }
        // the main looper is registered under index 3
        Handler mainHandler = new Handler(Looper.getMainLooper());
        long mainThreadId = mainHandler.getLooper().getThread().getId();
        this.threadIdToIndex.put(mainThreadId, THREAD_3);
        this.handlers.put(THREAD_3, mainHandler);
    }

    private int getIndexForThread(long threadId) {
        Integer index = this.threadIdToIndex.get(threadId);
        // Auto-unboxing throws NullPointerException when the id is not registered.
        return index;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            long mainThreadId = mainHandler.getLooper().getThread().getId();
            Set<Map.Entry<Long, Integer>> entrySet = instance.threadIdToIndex.entrySet();
            for (Map.Entry<Long, Integer> entry : entrySet) {
                // The main looper is skipped because Android does not allow the main thread's
                // looper to be quit.
                if (entry.getKey() != mainThreadId) {
                    Handler handler = instance.getHandler(entry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely exists only from API 18 on. It lets messages that are already due
                    // run, while quit drops every pending message.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quit();
                    } else {
                        handler.getLooper().quitSafely();
                    }
                }
            }
            instance.threadIdToIndex.clear();
            instance.handlers.clear();
            // Once the instance is cleared, the next getInstance call builds a new set of threads.
            instance = null;
        }
    }

    public static HandlerManager getInstance() {
        // Both null checks run under the class lock, so only one instance is built even when
        // several threads call at once.
        synchronized (HandlerManager.class) {
            if (instance == null) {
                synchronized (HandlerManager.class) {
                    if (instance == null) {
                        instance = new HandlerManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentIndex() {
        long threadId = Thread.currentThread().getId();
        Integer threadIndex = this.threadIdToIndex.get(threadId);
        // This throws NullPointerException when called from a thread this manager did not
        // register.
        return threadIndex.intValue();
    }

    public final Handler getHandler(int index) {
        return this.handlers.get(index);
    }

    /**
     * Posts to the back of the queue with no delay and without removing earlier posts.
     */
    public final void post(Runnable runnable, int handlerIndex) {
        this.postTask(runnable, handlerIndex, false, 0L, false);
    }

    public final void postDelayed(Runnable runnable, int handlerIndex, long delayMillis, boolean cancelPrevious) {
        this.postTask(runnable, handlerIndex, false, delayMillis, cancelPrevious);
    }

    /**
     * An unknown index returns without posting. When sendAtFront is set, delayMillis is ignored.
     * With cancelPrevious, pending posts of the same Runnable object are removed first, so calling
     * postDelayed(r, 1, 500, true) twice leaves only one r pending.
     */
    public final void postTask(Runnable runnable, int handlerIndex, boolean sendAtFront, long delayMillis, boolean cancelPrevious) {
        Handler handler = this.getHandler(handlerIndex);
        if (handler == null) {
            return;
        }
        if (cancelPrevious) {
            handler.removeCallbacks(runnable);
        }
        if (sendAtFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}

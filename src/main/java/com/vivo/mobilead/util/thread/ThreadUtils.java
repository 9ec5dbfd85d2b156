/*
 * Routes background, delayed and main-thread work to dedicated executors: a four-thread common
 * pool, a two-thread report pool, a one-thread preference pool, a cached pool for Callables, a
 * Handler on a long-lived HandlerThread for one pending delayed task, and a Handler on the main
 * looper. Each executor lives in its own static holder class, so it is created on the first call
 * that touches that holder. The fixed pools use unbounded LinkedBlockingDeque queues, so they
 * never grow past their core size; extra tasks wait in the queue.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stringguard.runtime.internal.text.decoder.StringDecoder;
import stringguard.runtime.internal.text.decoder.StringDecoder2;

public class ThreadUtils {
    private static final String COMMON_THREAD_NAME = StringDecoder2.client(new byte[]{}, 38);
    private static final int COMMON_THREAD_COUNT = 4;
    private static final String REPORT_THREAD_NAME = StringDecoder2.client(new byte[]{}, 53);
    private static final int REPORT_THREAD_COUNT = 2;
    private static final String SUBMIT_THREAD_NAME = StringDecoder2.client(new byte[]{}, 29);
    private static final String SHAREPRE_THREAD_NAME =  StringDecoder2.client(new byte[]{}, 243);

    /**
     * Idle keep-alive, in seconds, passed to each ThreadPoolExecutor.
     */
    private static final int THREAD_ALIVE_TIME = 15;
    private static final String DELAY_NAME = StringDecoder.decode(new byte[]{}, 85);

    public static class CommonExecuteHolder {

        /**
         * With an unbounded queue the pool never starts more than four threads; a fifth task waits
         * until one of the four is free.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(COMMON_THREAD_COUNT,
                COMMON_THREAD_COUNT, THREAD_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(COMMON_THREAD_NAME));

        private CommonExecuteHolder() {
        }
    }

    public static class HotDelayExecuteHolder {
        /**
         * Static initialisers run in textual order, so the thread is started before sInstance
         * calls getLooper. If the field came before the static block, getLooper would run on an
         * unstarted thread and return null.
         */
        private static final HandlerThread THREAD = new HandlerThread(DELAY_NAME);

        static {
            THREAD.start();
        }

        private static Handler sInstance = new Handler(THREAD.getLooper());

        private HotDelayExecuteHolder() {
        }
    }

    public static class SubmitExecuteHolder {

        /**
         * A cached pool starts a new thread whenever no idle one exists, so submitted Callables
         * never wait in a queue.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(SUBMIT_THREAD_NAME));

        private SubmitExecuteHolder() {
        }
    }

    /**
     * A single thread runs these tasks one at a time, in the order they were queued.
     */
    public static class SharePreExecuteHolder {

        // 初始化线程池和线程名称
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                1, 1, THREAD_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(SHAREPRE_THREAD_NAME));

        private SharePreExecuteHolder() {
        }
    }

    public static class ReportExecuteHolder {

        /**
         * At most two report tasks run at once; the rest wait in the queue.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(REPORT_THREAD_COUNT,
                REPORT_THREAD_COUNT, THREAD_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(REPORT_THREAD_NAME));

        private ReportExecuteHolder() {
        }
    }

    public static class UiExecuteHolder {

        private static final Handler INSTANCE =
                new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {
        }
    }

    /**
     * A null token matches everything, so every pending callback and message on the delay handler
     * is dropped.
     */
    public static void cancelExecuteTask() {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    // 延迟任务在常驻线程上执行，提交前先取消已有任务
    public static void executeTask(Runnable task, long delay) {
        cancelExecuteTask();
        // The delay is in milliseconds. Example: two calls 100 ms apart, each with a 500 ms delay,
        // run only the second task.
        HotDelayExecuteHolder.sInstance.postDelayed(task, delay);
    }

    public static void commonExecute(Runnable task) {
        CommonExecuteHolder.INSTANCE.execute(task);
    }

    public static void commonNonUiExecute(Runnable task) {
        // On the main thread the task is handed to the common pool. On any other thread it runs
        // synchronously, so the caller blocks until it returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(task);
        } else {
            task.run();
        }
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        // The Future lets the caller wait for the result. An exception thrown by the Callable
        // comes back from get wrapped in ExecutionException.
        return SubmitExecuteHolder.INSTANCE.submit(task);
    }

    public static void sharePreExecute(Runnable task) {
        SharePreExecuteHolder.INSTANCE.execute(task);
    }

    public static void reportExecute(Runnable task) {
        ReportExecuteHolder.INSTANCE.execute(task);
    }

    public static void uiExecute(Runnable task) {
        // On the main thread the task runs at once, ahead of messages already posted to the main
        // looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            UiExecuteHolder.INSTANCE.post(task);
        }
    }

    public static void cancelUiExecute(Runnable task) {
        // Removes only pending posts of this exact Runnable instance. A run that has already
        // started is not stopped.
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    public static void uiRemove(Runnable runnable) {
        UiExecuteHolder.INSTANCE.removeCallbacks(runnable);
    }

    public static void uiExecute(Runnable task, long delay) {
        // Unlike the one-argument overload, this always posts, even from the main thread, so a
        // delay of 0 still defers the task.
        UiExecuteHolder.INSTANCE.postDelayed(task, delay);
    }
}

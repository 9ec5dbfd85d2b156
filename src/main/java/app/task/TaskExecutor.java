/*
 * Runs tasks on one of three executors held by a single shared instance: a single-thread executor,
 * a cached pool and a fixed pool of two threads. execute and executeDelayed wrap a Runnable in a
 * Task that waits out the delay on a pool thread, logs its timestamp and then runs it. These
 * wrapped tasks always go to the cached pool.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.config.Logger;
import sdk.strings.StringDecoder;

/**
 * description: Task执行器
 */

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static final class Holder {
        /**
         * The JVM runs class initialization once, on first access through getInstance, so all
         * three pools are created lazily and only once.
         */
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    // executorType: 1 单线程, 2 缓存线程池, 3 固定线程池, 其他值不执行
    public void executeOnPool(Task task, int executorType) {
        ExecutorService pool;
        switch (executorType) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                // Any other type returns without running the task and without any error.
                return;
        }
        pool.execute(task);
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0L);
    }

    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable == null) {
            return;
        }
        Task task = new Task() {
            @Override
            public void doWork () {

                try {
                    // The delay is spent sleeping inside a pool thread, so each pending delayed
                    // task holds its own cached-pool thread. An interrupt cuts the wait short, and
                    // the runnable still runs.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //此处记录任务的时间戳
                Logger.log(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 74) + getTimestamp());
                runnable.run();
            }
        };
        // The time is recorded in whole seconds when the task is submitted, not when it runs, and
        // narrowed to int by intValue.
        task.setTimestamp(new Long(System.currentTimeMillis() / 1000L).intValue());
        executeCached(task);
    }

    public void executeCached(Task task) {
        executeOnPool(task, 2);
    }
}

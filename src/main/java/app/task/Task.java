/*
 * Runnable base class that calls listener.onStart, then doWork, then listener.onEnd, skipping the
 * callbacks when no listener is set. If doWork throws, onEnd is not called. The int timestamp is
 * set by whoever submits the task.
 */
package app.task;

/**
 * description: task基类 抽象类
 */
public abstract class Task implements Runnable {
    public int timestamp = 0;

    public TaskListener listener;

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        doWork();
        if (listener != null) {
            listener.onEnd(this);
        }
    }

    /**
     * 执行任务
     */
    public abstract void doWork();

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp () {
        return this.timestamp;
    }
}

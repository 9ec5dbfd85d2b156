/*
 * Callbacks that Task.run calls around doWork, each given the running task.
 */
package app.task;

/**
 * description: Task运行监听
 */
public abstract interface TaskListener {
    public void onStart(Task task);

    public void onEnd(Task task);
}

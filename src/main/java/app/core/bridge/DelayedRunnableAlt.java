/*
 * Posted from onExit, it behaves exactly like DelayedRunnable and calls ExitPrompt.afterAnswer
 * again.
 */
package app.core.bridge;

public class DelayedRunnableAlt implements Runnable {
    public final ExitCallback callback;

    public DelayedRunnableAlt(ExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ExitPrompt.afterAnswer(callback.owner, callback.activity);
    }
}

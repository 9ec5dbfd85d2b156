/*
 * Runs ExitPrompt.afterAnswer for the owner and activity stored in its ExitCallback.
 */
package app.core.bridge;

public class DelayedRunnable implements Runnable {
    public final ExitCallback callback;

    public DelayedRunnable(ExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ExitPrompt.afterAnswer(callback.owner, callback.activity);
    }
}

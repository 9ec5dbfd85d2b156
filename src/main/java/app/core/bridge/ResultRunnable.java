/*
 * Runs on the UI thread once the config result arrives and opens the exit question for the stored
 * owner and activity.
 */
package app.core.bridge;

public class ResultRunnable implements Runnable {
    public final ConfigResultCallback callback;

    public ResultRunnable(ConfigResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ExitPrompt.askPlayer(callback.owner, callback.activity);
    }

}

/*
 * Reacts to the player's choice in the exit prompt. Both paths can schedule ExitPrompt.afterAnswer
 * after 100 ms through DelayedRunnable or DelayedRunnableAlt.
 */
package app.core.bridge;

import android.app.Activity;

import app.cache.ExitPromptListener;
import app.assets.config.MainThread;
import app.config.loader.ConfigLoader;

public class ExitCallback implements ExitPromptListener {
    public final ExitPrompt owner;
    public final Activity activity;

    public ExitCallback(ExitPrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onDelayed() {
        // The owner is told the prompt closed before the 100 ms follow-up runs.
        owner.notifyClosed();
        MainThread.postDelayed(new DelayedRunnable(this), 100);
    }

    // Retries later while the loader is in state 1 or 4; otherwise closes the activity and exits the process.
    @Override
    public void onExit() {
        int currentState = ConfigLoader.getInstance().getState();
        if (currentState == 1 || currentState == 4) {
            MainThread.postDelayed(new DelayedRunnableAlt(this), 100);
        } else {
            activity.finish();
            // finish() runs first, then the process ends immediately with status 0.
            System.exit(0);
        }
    }
}

/*
 * Waits for the config loader's result and then posts a ResultRunnable to the UI runner. That
 * runnable asks the player through ExitPrompt.
 */
package app.core.bridge;

import android.app.Activity;

import app.assets.config.UiRunner;
import app.config.loader.ConfigLoader;

public class ConfigResultCallback implements ConfigLoader.ResultCallback {
    public final ExitPrompt owner;
    public final Activity activity;

    public ConfigResultCallback(ExitPrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        UiRunner.post(new ResultRunnable(this));
    }

}

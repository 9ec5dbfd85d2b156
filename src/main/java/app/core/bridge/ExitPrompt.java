package app.core.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jh.xckp.vivo.R;

import app.config.loader.ConfigLoader;

/**
 * The game's own exit. openExitGame asks the player once the config's state is in (ConfigResultCallback), the prompt's
 * answer comes back through ExitCallback; applicationExit leaves without asking. Before the process ends the game's
 * exit callback runs (GameActivity lets the Unity player go).
 */
public class ExitPrompt {

    private static final ExitPrompt INSTANCE = new ExitPrompt();

    public DeeplinkConfig.ExitCallback exitCallback;
    public AlertDialog prompt;
    // the prompt was closed with "stay": nothing is left for the delayed step to do
    public boolean closed;

    public static ExitPrompt getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        closed = false;
        new ConfigResultCallback(this, activity).onResult(ConfigLoader.getInstance().getState());
    }

    public void leave(Activity activity) {
        closed = false;
        if (exitCallback != null) {
            exitCallback.exit();
        }
        new ExitCallback(this, activity).onExit();
    }

    public void notifyClosed() {
        closed = true;
        prompt = null;
    }

    // The config's state is in: ask the player, unless the activity is gone or the prompt already shows.
    public static void askPlayer(final ExitPrompt owner, final Activity activity) {
        if (activity.isFinishing() || (owner.prompt != null && owner.prompt.isShowing())) {
            return;
        }
        final ExitCallback answer = new ExitCallback(owner, activity);
        owner.prompt = new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_prompt)
                .setCancelable(false)
                .setPositiveButton(R.string.exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.prompt = null;
                        owner.leave(activity);
                    }
                })
                .setNegativeButton(R.string.exit_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.onDelayed();
                    }
                })
                .show();
    }

    // 100 ms after an answer: an exit that waited for the config is tried again; after "stay" nothing is left to do.
    public static void afterAnswer(ExitPrompt owner, Activity activity) {
        if (!owner.closed) {
            new ExitCallback(owner, activity).onExit();
        }
    }
}

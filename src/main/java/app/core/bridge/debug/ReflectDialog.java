package app.core.bridge.debug;

import android.app.Activity;
import android.content.Intent;

/**
 * The debug entry of the game screen: opens the debug settings screen over the game.
 */
public class ReflectDialog {
    private static final ReflectDialog INSTANCE = new ReflectDialog();
    private Activity activity;

    public static ReflectDialog getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, "com.talmetec.reyun.DebugSettingsActivity"));
        }
    }
}

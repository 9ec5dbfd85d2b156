/*
 * Keeps the SDK's start flags in one process-wide singleton and passes application and activity
 * references on to ContextHolder. Application attach and application create both store the same
 * application there. Activity create and resume both refresh the held activity, while pause leaves
 * it in place, so it keeps naming the last resumed one.
 */
package app.core.sdk.init.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The SDK's own state through the start: the application, the debug mode, whether it is initialized, the current activity.
 */
public final class SdkState {

    private static final SdkState instance = new SdkState();

    public boolean debugMode;
    public boolean initialized;
    public boolean started;

    public static SdkState getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        ContextHolder.getInstance().setApplication(app);
    }

    public void applicationOnCreate(Application app) {
        ContextHolder.getInstance().setApplication(app);
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setActivity(Activity activity) {
        ContextHolder.getInstance().setActivity(activity);
    }

    /**
     * Init sets only started; initialized changes only through setInitialized.
     */
    public void init() {
        started = true;
    }

    public void setInitialized(boolean value) {
        initialized = value;
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }
}

package app.core.sdk.init.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.assets.config.Logger;

/**
 * The application and the current activity, as the start and the activity hooks hand them on.
 */
public final class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    public Application application;
    public Activity activity;

    public static ContextHolder getInstance() {
        return instance;
    }

    public static ContextHolder get() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    // An event of the app's own (e.g. an attribution result) written to the log.
    public void logEvent(String name, String value, int type) {
        Logger.log(name, value + " " + type);
    }
}

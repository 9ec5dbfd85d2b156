package app.core.sdk.init.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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

    // Read and set by the debug screen (DebugSettingsActivity); nothing else in the tree writes count or total.
    public boolean enabled = true;
    public int count;
    public int total;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}

package app.core.sdk.init.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.common.PrivacyConsent;

import java.lang.ref.WeakReference;

import app.assets.config.Logger;

/**
 * 应用与当前 Activity 的持有者
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    private Application application;
    private WeakReference<Activity> activity;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public static ContextHolder get() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (application == null && activity != null) {
            application = activity.getApplication();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    // Whether the privacy agreement was agreed (AgreementDialogActivity records it).
    public boolean isAgreed() {
        return application != null && PrivacyConsent.getInstance(application).isAgreed();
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

    // An event of the app's own (e.g. an attribution result) written to the log.
    public void logEvent(String name, String value, int type) {
        Logger.log(name, value + " " + type);
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    private ResultCallback resultCallback;

    // The callback hears when the privacy agreement is agreed (at once when it already is).
    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        if (callback != null && isAgreed()) {
            callback.onResult(0);
        }
    }

    // A config update callback (the ad platform re-reads its switches on it).
    public interface ActivityCallback {
        void onResult(ResourceKeys type, StringKeys key);
    }

    public ActivityCallback callback;

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }
}

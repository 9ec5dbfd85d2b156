package app.tracker.base.sdk.service.lifecycle;

import android.app.Activity;
import android.content.Context;

/**
 * Lifecycle service of the login module (implemented by app.tracker.core.callback.LoginLifecycleImpl).
 */
public interface LifecycleCallbacks {
    void onAttach(Context context);

    void onStart();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}

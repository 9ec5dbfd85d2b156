/*
 * Declares callbacks for application start (base context attached, application created), for a
 * separate attach and start, and for each activity's create, resume, pause and destroy.
 */
package app.tracker.base.sdk.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle service of the analytics module (implemented by app.net.http.ApplicationLifecycleImpl).
 */
public interface ApplicationLifecycle {
    void onAttachBaseContext(Application app, Context base);

    void onApplicationCreated(Application app);

    void onAttach(Context context);

    void onStart();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}

/*
 * Lifecycle hooks that the ads layer receives from the application and its activities: setup,
 * attaching the base context, application creation, and activity create, resume, pause and
 * destroy.
 */
package app.assets.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle service of the ads (implemented by app.lifecycle.impl.AppLifecycleImpl).
 */
public interface AdLifecycleService {
    void onInitialize();

    void init(Context application);

    /**
     * Receives both the Application and the base context being attached to it.
     */
    void applicationAttachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}

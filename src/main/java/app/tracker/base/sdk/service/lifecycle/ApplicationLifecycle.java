package app.tracker.base.sdk.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application and activity hooks a module's @ServiceImpl takes from the start (SdkManager's module holders).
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

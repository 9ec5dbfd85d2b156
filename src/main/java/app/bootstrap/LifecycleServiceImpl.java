/*
 * Forwards application and activity lifecycle callbacks to the ExtensionManager singleton, each
 * override making a single call on it. The @ServiceImpl annotation marks the class as the
 * implementation of ExtensionLifecycleService. The no-argument init only obtains the instance, so
 * the manager is created early without running its own init. The init(Context) override is the one
 * that calls ExtensionManager.init(), and it ignores its context argument.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.utils.android.registry.loader.ExtensionLifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements ExtensionLifecycleService {
    @Override
    public void onActivityCreate(Activity activity) {
        ExtensionManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init() {
        ExtensionManager.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        ExtensionManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext) {
        // Only the application is passed on; baseContext is not forwarded.
        ExtensionManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void init(Context context) {
        ExtensionManager.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        ExtensionManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        ExtensionManager.getInstance().applicationOnCreate(application);
    }
}

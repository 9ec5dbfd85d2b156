/*
 * Declares the extension loader's lifecycle steps. ModuleRegistry.extensions maps the no-argument
 * init to startup, init(Context) to context attachment, and each other method to the step of the
 * same name.
 */
package app.core.utils.android.registry.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle service of the extension loader (implemented by app.bootstrap.LifecycleServiceImpl).
 */
public interface ExtensionLifecycleService {
    void init();

    void attachBaseContext(Application application, Context baseContext);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}

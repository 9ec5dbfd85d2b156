/*
 * Declares the startup callbacks the pay module receives (warm-up, base-context attach,
 * application creation, init) and the activity events it follows (creation, resume, pause,
 * activity result, new intent), as one interface for an implementer to fill in.
 */
package app.pay.sdk.api.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle service of the pay module (implemented by app.pay.order.LifecycleBridge).
 */
public interface LifecycleListener {
    void warmUp();

    void onAttachBaseContext(Application application, Context baseContext);

    void onApplicationCreated(Application application);

    void init(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}

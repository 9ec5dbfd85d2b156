/*
 * Passes each lifecycle event it receives straight to the shared ActivityBridge instance, one call
 * per event, with the arguments unchanged. It does no work of its own, so the caller of this
 * LifecycleListener decides the order of calls. The @ServiceImpl annotation marks the class as an
 * implementation of that service.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.pay.sdk.api.service.lifecycle.LifecycleListener;

@ServiceImpl

public class LifecycleBridge implements LifecycleListener {

    @Override
    public void onApplicationCreated(Application application) {
        ActivityBridge.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        ActivityBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ActivityBridge.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityBridge.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void warmUp() {
        // This only gets the singleton, so ActivityBridge is built before any real lifecycle event
        // reaches it.
        ActivityBridge.getInstance();
    }

    @Override
    public void init(Context context) {
        ActivityBridge.getInstance().init(context);
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext) {
        // The application and its base context are handed over together, unchanged, like every
        // other forwarded event.
        ActivityBridge.getInstance().applicationAttachBaseContext(application, baseContext);
    }
}

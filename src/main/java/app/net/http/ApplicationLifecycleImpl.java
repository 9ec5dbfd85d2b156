/*
 * Passes application and activity lifecycle callbacks from the ApplicationLifecycle service
 * interface on to the shared EventHub instance, with no state of its own. Most callbacks map to
 * one EventHub method of matching name, and the arguments are passed through unchanged.
 */
package app.net.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.tracker.base.sdk.service.lifecycle.ApplicationLifecycle;

@ServiceImpl
public class ApplicationLifecycleImpl implements ApplicationLifecycle {

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        EventHub.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreated(Application app) {
        EventHub.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onAttach(Context context) {
        // The Context argument is not passed on; this callback only calls init() on the hub.
        EventHub.getInstance().init();
    }

    @Override
    public void onStart() {
        // Obtains the instance and discards it, so any effect comes from getInstance itself.
        EventHub.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        EventHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventHub.getInstance().activityOnDestroy(activity);
    }
}

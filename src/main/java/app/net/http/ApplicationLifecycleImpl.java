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
        AccountCallback.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreated(Application app) {
        AccountCallback.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onAttach(Context context) {
        AccountCallback.getInstance().init();
    }

    @Override
    public void onStart() {
        AccountCallback.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AccountCallback.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AccountCallback.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AccountCallback.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AccountCallback.getInstance().activityOnDestroy(activity);
    }
}

/*
 * Forwards each application and activity lifecycle callback of the lifecycle service to the
 * same-named method on the AdManager2 singleton, passing the arguments unchanged.
 */
package app.lifecycle.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.base.AdManager2;
import app.assets.service.lifecycle.AdLifecycleService;

@ServiceImpl
public class AppLifecycleImpl implements AdLifecycleService {

    @Override
    public void onInitialize() {
        // Only obtains the singleton and discards it, so any setup happens inside getInstance,
        // before init is called.
        AdManager2.getInstance();
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on; init takes no arguments here.
        AdManager2.getInstance().init();
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        // Both the application and its base context are forwarded.
        AdManager2.getInstance().applicationAttachBaseContext(app,base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdManager2.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager2.getInstance().activityOnDestroy(activity);
    }

}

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
        AdManager2.getInstance2();
    }

    @Override
    public void init(Context application) {
        AdManager2.getInstance2().init();
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        AdManager2.getInstance2().applicationAttachBaseContext(app,base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdManager2.getInstance2().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getInstance2().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getInstance2().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getInstance2().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager2.getInstance2().activityOnDestroy2(activity);
    }

}

package app.core.sdk.bootstrap.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import app.assets.service.lifecycle.AdLifecycleService;
import app.core.utils.android.module.lifecycle.AppLifecycle;
import app.core.utils.android.registry.loader.DownloadWorker;
import app.registry.StringDecoder;

/**
 * The modules SdkManager starts. Each is the @ServiceImpl class that a registry lists under the interface it implements;
 * a holder stays null while its module is not in the build.
 */
public final class ModuleRegistry {

    // The registries of the @ServiceImpl classes (class -> instances by index).
    public static final StringDecoder[] registries = {
            new com.nortatro.ClassRegistry(),
            new com.velvemex.ServiceRegistry(),
    };

    // analytics (app.net.http.ApplicationLifecycleImpl): not in the build yet
    public static ModuleHolder primaryHolder;
    // ads (app.lifecycle.impl.AppLifecycleImpl -> AdManager2)
    public static ModuleHolder secondaryHolder = ads(find(AdLifecycleService.class));
    // extensions (app.bootstrap.LifecycleServiceImpl -> ExtensionManager)
    public static ModuleHolder tertiaryHolder = extensions(find(DownloadWorker.class));
    public static ModuleHolder quaternaryHolder;
    // pay (app.pay.order.LifecycleBridge): not in the build yet
    public static ModuleHolder quinaryHolder;
    public static ModuleHolder senaryHolder;
    // login (app.tracker.core.callback.StringDecoder -> SocialManager): not in the build yet
    public static ModuleHolder septenaryHolder;
    // start-up initializers (app.startup.StartupService -> StartupManager)
    public static TaskRunner taskRunner = find(AppLifecycle.class) == null ? null : new TaskRunner(find(AppLifecycle.class));

    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> type) {
        for (StringDecoder registry : registries) {
            SparseArray<Object> services = registry.getInstances().get(type);
            if (services != null && services.size() > 0) {
                return (T) services.valueAt(0);
            }
        }
        return null;
    }

    public static ModuleHolder ads(final AdLifecycleService service) {
        if (service == null) {
            return null;
        }
        return new ModuleHolder() {
            @Override public void startup() { service.onInitialize(); }
            @Override public void attachBaseContext(Application app, Context base) { service.applicationAttachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { service.onApplicationCreate(app); }
            @Override public void attachContext(Context context) { service.init(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreated(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResumed(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPaused(activity); }
            @Override public void onActivityDestroy(Activity activity) { service.onActivityDestroyed(activity); }
        };
    }

    public static ModuleHolder extensions(final DownloadWorker service) {
        if (service == null) {
            return null;
        }
        return new ModuleHolder() {
            @Override public void startup() { service.init(); }
            @Override public void attachBaseContext(Application app, Context base) { service.attachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { service.onApplicationCreate(app); }
            @Override public void attachContext(Context context) { service.init(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreate(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResume(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPause(activity); }
        };
    }
}

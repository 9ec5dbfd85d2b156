/*
 * Finds each module's lifecycle service by its interface in a fixed set of instance registries and
 * wraps it in a ModuleHolder. The holder's methods forward each lifecycle step to that service's
 * own name for the same step. The holders and the task runner are static fields filled in when the
 * class loads. Java runs static initializers in declaration order, so registries, declared first,
 * is ready before any find call. A service that no registry lists yields a null holder, so callers
 * must null-check every holder except the analytics-plugin one, which is always built from
 * AnalyticsManager's singleton.
 */
package app.core.sdk.bootstrap.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.talmetec.plugin.AnalyticsManager;

import app.assets.service.lifecycle.AdLifecycleService;
import app.core.utils.android.module.lifecycle.AppLifecycle;
import app.core.utils.android.registry.loader.ExtensionLifecycleService;
import app.pay.sdk.api.service.lifecycle.LifecycleListener;
import app.registry.InstanceRegistry;
import app.tracker.base.sdk.service.lifecycle.ApplicationLifecycle;
import app.tracker.base.sdk.service.lifecycle.LifecycleCallbacks;

/**
 * The modules SdkManager starts. Each is the @ServiceImpl class that a registry lists under the interface it implements;
 * a holder stays null while no registry lists its module (the module is not in the build).
 */
public final class ModuleRegistry {

    // The registries of the @ServiceImpl classes (interface -> instances by index).
    public static final InstanceRegistry[] registries = {
            new com.nortatro.ClassRegistry(),
            new com.velvemex.ServiceRegistry(),
            new com.seltalor.ModuleRegistry(),
            new com.evvalin.ServiceRegistry(),
    };

    // analytics: app.net.http.ApplicationLifecycleImpl
    public static ModuleHolder primaryHolder = analytics(find(ApplicationLifecycle.class));
    // ads: app.lifecycle.impl.AppLifecycleImpl
    public static ModuleHolder secondaryHolder = ads(find(AdLifecycleService.class));
    // extensions: app.bootstrap.LifecycleServiceImpl
    public static ModuleHolder tertiaryHolder = extensions(find(ExtensionLifecycleService.class));
    // analytics plugins: com.talmetec.plugin.AnalyticsManager
    public static ModuleHolder quaternaryHolder = analyticsPlugins(AnalyticsManager.getInstance());
    // pay: app.pay.order.LifecycleBridge
    public static ModuleHolder quinaryHolder = pay(find(LifecycleListener.class));
    // no module of this tree
    public static ModuleHolder senaryHolder;
    // login: app.tracker.core.callback.LoginLifecycleImpl
    public static ModuleHolder septenaryHolder = login(find(LifecycleCallbacks.class));
    // start-up initializers: app.startup.StartupService
    public static TaskRunner taskRunner = find(AppLifecycle.class) == null ? null : new TaskRunner(find(AppLifecycle.class));

    /**
     * Returns the first instance listed under the type, searching the registries in array order,
     * so an earlier registry wins when two list the same interface. The unchecked cast holds only
     * if each registry stores implementations of its key type under that key.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> type) {
        for (InstanceRegistry registry : registries) {
            // When a registry does not list the type, get yields null; that case and an empty
            // array both move the search on to the next registry.
            SparseArray<Object> services = registry.getInstances().get(type);
            if (services != null && services.size() > 0) {
                // SparseArray keeps its keys sorted, so valueAt(0) is the entry with the smallest
                // index key, not necessarily the one registered first.
                return (T) services.valueAt(0);
            }
        }
        // Null means no registry lists the type; each factory below turns that into a null holder.
        return null;
    }

    /**
     * Every factory except analyticsPlugins returns null for a null service instead of a holder
     * whose first forwarded call would throw NullPointerException. Steps a factory does not
     * override keep ModuleHolder's empty bodies; this one forwards neither onActivityResult nor
     * onNewIntent.
     */
    public static ModuleHolder analytics(final ApplicationLifecycle service) {
        return service == null ? null : new ModuleHolder() {
            @Override public void startup() { service.onStart(); }
            @Override public void attachBaseContext(Application app, Context base) { service.onAttachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { service.onApplicationCreated(app); }
            @Override public void attachContext(Context context) { service.onAttach(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreated(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResumed(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPaused(activity); }
            @Override public void onActivityDestroy(Activity activity) { service.onActivityDestroyed(activity); }
        };
    }

    /**
     * For ads, startup maps to onInitialize and context attachment to init(context);
     * onActivityResult and onNewIntent stay empty.
     */
    public static ModuleHolder ads(final AdLifecycleService service) {
        return service == null ? null : new ModuleHolder() {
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

    /**
     * The no-arg init serves as startup and init(Context) as context attachment. Destroy, activity
     * results and new intents are not forwarded, because ExtensionLifecycleService declares no
     * methods for them.
     */
    public static ModuleHolder extensions(final ExtensionLifecycleService service) {
        return service == null ? null : new ModuleHolder() {
            @Override public void startup() { service.init(); }
            @Override public void attachBaseContext(Application app, Context base) { service.attachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { service.onApplicationCreate(app); }
            @Override public void attachContext(Context context) { service.init(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreate(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResume(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPause(activity); }
        };
    }

    /**
     * Pay is the only holder that forwards onNewIntent, and one of only two, with the analytics
     * plugins, that forward onActivityResult; its startup step is warmUp.
     */
    public static ModuleHolder pay(final LifecycleListener service) {
        return service == null ? null : new ModuleHolder() {
            @Override public void startup() { service.warmUp(); }
            @Override public void attachBaseContext(Application app, Context base) { service.onAttachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { service.onApplicationCreated(app); }
            @Override public void attachContext(Context context) { service.init(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreated(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResumed(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPaused(activity); }
            @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                service.onActivityResult(activity, requestCode, resultCode, data);
            }
            @Override public void onNewIntent(Intent intent) { service.onNewIntent(intent); }
        };
    }

    /**
     * Login forwards five steps: startup, context attachment, and activity create, resume and
     * pause. Application attach, application create and destroy reach it as no-ops.
     */
    public static ModuleHolder login(final LifecycleCallbacks service) {
        return service == null ? null : new ModuleHolder() {
            @Override public void startup() { service.onStart(); }
            @Override public void attachContext(Context context) { service.onAttach(context); }
            @Override public void onActivityCreateHook(Activity activity) { service.onActivityCreated(activity); }
            @Override public void onActivityResume(Activity activity) { service.onActivityResumed(activity); }
            @Override public void onActivityPause(Activity activity) { service.onActivityPaused(activity); }
        };
    }

    /**
     * This factory does no null check and leaves startup empty, so this holder exists even when no
     * plugin is loaded. Each forwarded call goes to the AnalyticsManager instance captured when
     * the class loaded.
     */
    public static ModuleHolder analyticsPlugins(final AnalyticsManager manager) {
        return new ModuleHolder() {
            @Override public void attachBaseContext(Application app, Context base) { manager.applicationAttachBaseContext(app, base); }
            @Override public void onApplicationCreate(Application app) { manager.applicationOnCreate(app); }
            @Override public void attachContext(Context context) { manager.init(context); }
            @Override public void onActivityCreateHook(Activity activity) { manager.activityOnCreate(activity); }
            @Override public void onActivityResume(Activity activity) { manager.activityOnResume(activity); }
            @Override public void onActivityPause(Activity activity) { manager.activityOnPause(activity); }
            @Override public void onActivityDestroy(Activity activity) { manager.activityOnDestroy(activity); }
            // Activity results reach the plugin manager here, so plugins can receive them without
            // a module service of their own.
            @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                manager.activityOnActivityResult(activity, requestCode, resultCode, data);
            }
        };
    }
}

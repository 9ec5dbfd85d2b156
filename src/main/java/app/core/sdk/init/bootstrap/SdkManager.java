/*
 * Coordinates SDK start-up and forwards Android lifecycle events, all through static state. Three
 * entry points, attachBaseContext, onApplicationCreate and initWithConfig, each have their own
 * flag, so repeated calls return at once. Each step passes the same event to the module holders
 * imported from ModuleRegistry, skipping any that are null, and SdkState usually hears of the
 * event before the holders do. Activity callbacks registered in onApplicationCreate do nothing
 * until initWithConfig sets sdkInitialized. A resume that arrives earlier is parked in
 * pendingActivity and replayed as create then resume once setup finishes, and excludedActivities,
 * read from an asset, decides which activities reach the holders.
 */
package app.core.sdk.init.bootstrap;

import static app.core.sdk.bootstrap.modules.ModuleRegistry.primaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.quaternaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.quinaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.secondaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.senaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.septenaryHolder;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.taskRunner;
import static app.core.sdk.bootstrap.modules.ModuleRegistry.tertiaryHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.analytics3.Analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.sdk.bootstrap.modules.AppInitializer;
import sdk.callback.FinishCallback;
import app.assets.config.AssetReader;
import app.assets.config.Logger;
import app.assets.config.ProcessNames;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public final class SdkManager {

    // ===== Core =====
    public static SdkConfig config;
    /**
     * Set on the first onApplicationCreate so that later calls return at once; nothing here resets
     * it.
     */
    public static boolean            appInitialized  = false;
    /**
     * Same one-shot guard for attachBaseContext.
     */
    public static boolean            contextAttached = false;
    /**
     * Set by initWithConfig. Until it is true, the created, paused and destroyed callbacks return
     * early and onActivityResumed2 parks its activity instead.
     */
    public static boolean            sdkInitialized;

    // ===== UI =====
    public static Activity           pendingActivity;

    // ===== Lifecycle =====

    public static void onApplicationCreate(final Application app) {
        if (appInitialized) return;
        appInitialized = true;

        Logger.logInit(StringDecryptor.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{}, 245) + app);

        // SdkState receives the application before any holder does.
        SdkState.getInstance().applicationOnCreate(app);
        if (primaryHolder != null) primaryHolder.onApplicationCreate(app);
        if (secondaryHolder != null) secondaryHolder.onApplicationCreate(app);
        if (tertiaryHolder != null) {
            tertiaryHolder.onApplicationCreate(app);
        }
        // attachBaseContext sets stage 0 for the main process, so once both have run in that order
        // the stage reads 1; other processes never set a stage here.
        if (ProcessNames.isMainProcess(app)) {
            StatsReporter.setStage(1);
        }
        if (quaternaryHolder != null) quaternaryHolder.onApplicationCreate(app);
        if (quinaryHolder != null) quinaryHolder.onApplicationCreate(app);
        if (senaryHolder != null) senaryHolder.onApplicationCreate(app);
        // taskRunner gets onApplicationCreate here, but attachBaseContext and notifyModulesStart
        // never call it.
        if (taskRunner != null) taskRunner.onApplicationCreate(app);

        // The exclusion list is loaded before the callbacks are registered, so it is in place
        // before any activity event passes through them.
        loadConfig(app);
        // Started, stopped and save-state events are dropped, so onActivityStart and
        // onActivityStopped2 are not reached from here.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) { onActivityCreated2(a); }
            @Override public void onActivityDestroyed(@NonNull Activity a) { onActivityDestroyed2(a); }
            @Override public void onActivityPaused(@NonNull Activity a) { onActivityPaused2(a); }
            @Override public void onActivityResumed(@NonNull Activity a) { onActivityResumed2(a); }
            @Override public void onActivityStarted(@NonNull Activity a) { }
            @Override public void onActivityStopped(@NonNull Activity a) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle o) { }
        });
    }

    public static void attachBaseContext(final Application app, final Context base) {
        if (contextAttached) return;
        contextAttached = true;
        // MultiDex is installed on the base context before any other step in this method runs.
        MultiDex.install(base);

        SdkState.getInstance().applicationAttachBaseContext(app, base);
        AppInitializer.INSTANCE.initApplication(app);

        // Every non-null holder gets startup before any of them receives attachBaseContext.
        notifyModulesStart();
        // Forward to all modules with null-checks
        if(primaryHolder != null) primaryHolder.attachBaseContext(app, base);
        if(secondaryHolder != null) secondaryHolder.attachBaseContext(app, base);
        if (tertiaryHolder != null) {
            tertiaryHolder.attachBaseContext(app, base);
        }
        // quaternaryHolder gets attachBaseContext only in the main process, although
        // onApplicationCreate forwards to it in every process.
        final boolean isMainProcess = ProcessNames.isMainProcess(app);
        if (isMainProcess) {
            if (quaternaryHolder != null) {
                quaternaryHolder.attachBaseContext(app, base);
            }
            StatsReporter.setStage(0);
        }
        if (quinaryHolder != null) quinaryHolder.attachBaseContext(app, base);
        if (senaryHolder != null) senaryHolder.attachBaseContext(app, base);
    }

    /**
     * Only quinaryHolder and quaternaryHolder receive results, in that order.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (quinaryHolder != null) {
            quinaryHolder.onActivityResult(activity, requestCode, resultCode, intent);
        }
        if (quaternaryHolder != null) {
            quaternaryHolder.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * The activity argument is not passed on; quinaryHolder receives only the intent.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (quinaryHolder != null) {
            quinaryHolder.onNewIntent(intent);
        }
    }

    public static void onActivityStart(Activity activity) {
    }

    // ===== Config-driven init =====
    public static void initWithConfig(final Context context, @NonNull SdkConfig sdkConfig) {
        // A second call is ignored, even when it brings a different config.
        if (sdkInitialized) return;
        // config is stored before initSdk can run, so the isEnabled check there sees this config.
        config         = sdkConfig;
        sdkInitialized       = true;

        if (sdkConfig != null) {
            app.logging.Logger.getInstance().setDebugAll(sdkConfig.isDebug());
        }

        SdkState.getInstance().setDebugMode(sdkConfig.isDebug());
        // The parked activity reaches SdkState before SdkState.init runs.
        if (pendingActivity != null) {
            SdkState.getInstance().setActivity(pendingActivity);
        }
        SdkState.getInstance().init();
        if(primaryHolder !=null)
            primaryHolder.attachContext(context);

        // With a taskRunner, initSdk is deferred until the runner reports finish through this
        // callback, since attachContext just calls initSdk; without one, initSdk runs inline. The
        // holders below attach straight after, so they may attach before initSdk has run.
        if (taskRunner != null) {
            taskRunner.register(new FinishCallback() {
                @Override
                public void onFinish() {
                    attachContext(context);
                }
            });
            taskRunner.attachContext(context);
        } else {
            initSdk(context);
        }

        if (quaternaryHolder != null) quaternaryHolder.attachContext(context);
        if (septenaryHolder != null) septenaryHolder.attachContext(context);
        if (senaryHolder != null) senaryHolder.attachContext(context);
        if (quinaryHolder != null) quinaryHolder.attachContext(context);
        // sdkInitialized is already true here, so onActivityResumed2 forwards the parked activity
        // instead of parking it again.
        if (pendingActivity != null) {
            onActivityCreated2(pendingActivity);
            onActivityResumed2(pendingActivity);
            pendingActivity = null;
        }
    }

    public static void attachContext(Context ctx) {
        initSdk(ctx);
    }

    /**
     * Marks SdkState initialized and loads the native side first. secondaryHolder attaches only
     * when a config exists and is enabled, while tertiaryHolder attaches either way.
     */
    public static void initSdk(Context ctx) {
        SdkState.getInstance().setInitialized(true);
        initNativeSdk(ctx);
        if (config != null && config.isEnabled() && secondaryHolder != null) {
            secondaryHolder.attachContext(ctx);
        }
        if (tertiaryHolder != null) {
            tertiaryHolder.attachContext(ctx);
        }
    }

    // ===== Activity lifecycle =====
    public static void onActivityCreated2(Activity a) {
        // A null activity, or one matched by the exclusion list, is skipped before SdkState or any
        // holder sees it.
        if (!sdkInitialized || a == null) return;
        if (!isActivityAllowed(a.getLocalClassName()))
            return;
        SdkState.getInstance().activityOnCreate(a);
        if(primaryHolder != null)
            primaryHolder.onActivityCreateHook(a);
        if(secondaryHolder != null)
            secondaryHolder.onActivityCreateHook(a);
        if(tertiaryHolder != null)
            tertiaryHolder.onActivityCreateHook(a);
        if(quaternaryHolder != null)
            quaternaryHolder.onActivityCreateHook(a);
        if(quinaryHolder != null)
            quinaryHolder.onActivityCreateHook(a);
        if(septenaryHolder != null)
            septenaryHolder.onActivityCreateHook(a);
        if(senaryHolder != null)
            senaryHolder.onActivityCreateHook(a);
    }
    public static void onActivityPreCreate(Activity a) {
    }

    /**
     * Before initialization, the activity, even a null one, replaces pendingActivity and nothing
     * is forwarded.
     */
    public static void onActivityResumed2(Activity a) {
        if (!sdkInitialized) { pendingActivity = a; return; }
        if (!sdkInitialized || a == null) return;
        if (!isActivityAllowed(a.getLocalClassName()))
            return;
        SdkState.getInstance().activityOnResume(a);
        if(primaryHolder != null)
            primaryHolder.onActivityResume(a);
        if(secondaryHolder != null)
            secondaryHolder.onActivityResume(a);
        if(tertiaryHolder != null)
            tertiaryHolder.onActivityResume(a);
        if(quaternaryHolder != null)
            quaternaryHolder.onActivityResume(a);
        if(quinaryHolder != null)
            quinaryHolder.onActivityResume(a);
        if(septenaryHolder != null)
            septenaryHolder.onActivityResume(a);
        if(senaryHolder != null)
            senaryHolder.onActivityResume(a);
    }

    public static void onActivityPaused2(Activity a) {
        if (!sdkInitialized || a == null) return;
        if (!isActivityAllowed(a.getLocalClassName()))
            return;
        SdkState.getInstance().activityOnPause(a);
        if(primaryHolder != null)
            primaryHolder.onActivityPause(a);
        if(secondaryHolder != null)
            secondaryHolder.onActivityPause(a);
        if(tertiaryHolder != null)
            tertiaryHolder.onActivityPause(a);
        if(quaternaryHolder != null)
            quaternaryHolder.onActivityPause(a);
        if(quinaryHolder != null)
            quinaryHolder.onActivityPause(a);
        if(septenaryHolder != null)
            septenaryHolder.onActivityPause(a);
        if(senaryHolder != null)
            senaryHolder.onActivityPause(a);
    }

    public static void onActivityStopped2(Activity activity) {
    }

    /**
     * Only primaryHolder and secondaryHolder are told of a destroy, and SdkState is not.
     */
    public static void onActivityDestroyed2(Activity a) {
        if (!sdkInitialized || a == null) return;
        if (!isActivityAllowed(a.getLocalClassName()))
            return;
        if(primaryHolder != null)
            primaryHolder.onActivityDestroy(a);
        if(secondaryHolder != null)
            secondaryHolder.onActivityDestroy(a);
    }

    // ===== Native init =====
    public static void initNativeSdk(Context ctx) {
        Logger.log(StringDecryptor.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 133));
        // Runs on every initSdk call, including the deferred one started by the task runner.
        Analytics.ensureLoaded();
    }

    /**
     * Holders start in a fixed order, septenary before senary, and taskRunner is not included.
     */
    public static void notifyModulesStart() {
        if (primaryHolder != null) primaryHolder.startup();
        if (secondaryHolder != null) secondaryHolder.startup();
        if (tertiaryHolder != null) tertiaryHolder.startup();
        if (quaternaryHolder != null) quaternaryHolder.startup();
        if (quinaryHolder != null) quinaryHolder.startup();
        if (septenaryHolder != null) septenaryHolder.startup();
        if (senaryHolder != null) senaryHolder.startup();
    }

    // Activities the SDK's hooks leave out
    public static JSONArray excludedActivities;

    public static void loadConfig(Context context) {
        // If the asset is not valid JSON, the exception is printed and excludedActivities keeps
        // its earlier value, which is null on the first load.
        String json = AssetReader.readAsset(StringDecoder.decode(new byte[]{}, 222), context);
        try {
            JSONObject root = new JSONObject(json);

            // When the key is absent, the list stays as it was.
            if (root.has(StringDecoder.decode(new byte[]{}, 86))) {
                excludedActivities = root.getJSONArray(StringDecryptor.decode(new byte[]{}, 199));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name matches an entry of the configured list
    public static boolean isActivityAllowed(String activityName) {
        Logger.log(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decode(new byte[]{}, 200) + activityName);

        // A null or empty name, or a missing list, falls through to the final log and is allowed.
        if (!TextUtils.isEmpty(activityName) && excludedActivities != null) {
            for (int i = 0; i < excludedActivities.length(); i++) {
                try {
                    // Lower-casing happens inside the loop; repeating it is harmless, and it makes
                    // the match case-insensitive.
                    activityName = activityName.toLowerCase();
                    String excluded = excludedActivities.getString(i).toLowerCase();
                    // Empty entries are skipped because every string contains the empty string, so
                    // one would exclude every activity.
                    if (TextUtils.isEmpty(excluded)) continue;
                    // Matching works in both directions. The name "ui.MainActivity" becomes
                    // "ui.mainactivity" and contains the entry "mainactivity", so it is excluded;
                    // the short name "main" is also excluded, because "mainactivity" contains it.
                    if (activityName.contains(excluded) || excluded.contains(activityName)) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decode(new byte[]{}, 64) + activityName);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.log(StringDecryptor.decode(new byte[]{}, 199), StringDecryptor.decode(new byte[]{}, 232) + activityName);
        return true;
    }


}

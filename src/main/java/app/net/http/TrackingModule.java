/*
 * Bridges startup and activity lifecycle to StartupManager and to a map of UsageCounter workers.
 * init starts StartupManager, and events and dispatch callbacks are handed to it. onStart,
 * onResume and onPause fan out to every registered worker. Workers are stopped only when the
 * stopped activity's local class name equals SplashConfig's activity name. The instance is
 * obtained from InstanceCache by class.
 */
package app.net.http;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import com.vivo.secboxsdk.strings.StringDecryptor;
import app.tracker.base.common.splash.SplashConfig;
import app.cache.instance.InstanceCache;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;
import app.net.http.client.StartupManager;
import app.cache.items.StringConsumer;

public class TrackingModule extends InstanceCache {
    /**
     * Workers are keyed by an integer id; nothing in this class adds any, and with an empty map
     * each lifecycle hook does nothing.
     */
    public final HashMap<Integer, UsageCounter> workers = new HashMap<>();

    public TrackingModule() {
        new HashMap<>();
        new HashMap<>();
    }

    public static TrackingModule getInstance() {
        return (TrackingModule) InstanceCache.getInstance(TrackingModule.class);
    }

    public void dispatchEvent(StringConsumer callback) {
        StartupManager.getInstance().dispatchEvent(callback);
    }

    public void init() {
        StartupManager.getInstance().start();
    }

    public void event(String key, HashMap<String, String> value) {
        StartupManager.getInstance().loadConfig(key, value);
    }

    /**
     * Writes count under a fixed decoded key, replacing any earlier value.
     */
    public void saveCount(int count) {
        MmkvStore.putInt(StringDecryptor.decode(new byte[]{}, 249), count);
    }

    public void onActivityStopped(Activity activity) {
        // Only reacts when the configured activity stops and workers are registered
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getActivityName())
                && workers.size() > 0) {
            Logger.log(StringDecryptor.decode(new byte[]{}, 159), StringDecryptor.decode(new byte[]{}, 30));
            // UsageCounter.stop has an empty body, so this loop leaves the counters unchanged;
            // they only advance when start runs update.
            for (UsageCounter worker : workers.values()) {
                worker.stop();
            }
        }
    }

    /**
     * Each worker's start runs update, which adds the whole seconds elapsed since that worker's
     * last resume mark.
     */
    public void onStart() {
        if (workers.size() > 0) {
            for (UsageCounter worker : workers.values()) {
                worker.start();
            }
        }
    }

    /**
     * resume moves each worker's mark to the current elapsed realtime, so time between the last
     * update and this resume is never counted.
     */
    public void onResume() {
        if (workers.size() > 0) {
            for (UsageCounter worker : workers.values()) {
                worker.resume();
            }
        }
    }

    /**
     * UsageCounter.pause has an empty body, so this loop has no effect on the counters.
     */
    public void onPause() {
        if (workers.size() > 0) {
            for (UsageCounter worker : workers.values()) {
                worker.pause();
            }
        }
    }
}

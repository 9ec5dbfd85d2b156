/*
 * Picks the ISdkClient the SDK runs on and hands it to a Callback2 at most once. requestClient
 * starts a worker-thread load and also queues a UI-thread timeout task. Each path checks and
 * clears callback under the ClientLoader lock, so whichever gets there first delivers a client and
 * the other's result is dropped. loadClient tries a plugin client from stored UpgradeInfo only
 * when three config and device checks pass; otherwise, or when that yields null, it builds the
 * built-in client through ClientPolicyImpl.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.libs.PluginLoader;
import com.vivo.unionsdk.upgrade.info.PluginStore;
import com.vivo.unionsdk.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.upgrade.task.UpgradeTask;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoader {
    /**
     * Non-null only while a request is pending; whichever path delivers a client clears it under
     * the ClientLoader lock.
     */
    private Callback2 callback;
    /**
     * Replaced by each createDefaultClient or createPluginClient run, so it holds the degrade
     * client of the most recent policy used; null until one runs.
     */
    private ISdkClient degradeClient;

    /**
     * Used by the timeout task, by the fallback in loadClient and by the catch in
     * createClientSafely; each call also resets degradeClient from the same ClientPolicyImpl.
     */
    private ISdkClient createDefaultClient(Context context, int pkgType) {
        // Load default client manually.
        IClientPolicy policy = new ClientPolicyImpl();
        degradeClient = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activities = SdkInitializer.getInstance().collectActivities(context);
        return policy.createClient(context, StringDecoder.client(new byte[]{}, 85), activities, pkgType);
    }

    public void requestClient(final Context context, final Callback2 cb, final int pkgType) {
        // A second request before the first delivers overwrites the earlier callback, which then
        // never receives a client.
        this.callback = cb;
        // Timeout path: delivers the built-in client with errType 3 if the worker has not
        // delivered yet.
        final SafetyTask timeout = new SafetyTask() {
            @Override
            public void doTask() {
                synchronized (ClientLoader.this) {
                    if (callback != null) {
                        callback.onClientReady(createDefaultClient(context, pkgType), 3);
                        callback = null;
                    }
                }
            }
        };
        // The worker removes this task only after loadClient returns, so a slow load can let it
        // fire first; loadClient then finds callback null and its client is discarded.
        ThreadUtils.runOnUiThread(5000L, timeout);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, pkgType);
                ThreadUtils.removeFromUiThread(timeout);
            }
        });
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    private void loadClient(Context context, int pkgType) {
        int errType = 1;
        ISdkClient client = null;

        String debugMode = ConfigStore.getInstance().getConfig(StringDecryptor.decode(new byte[]{}, 35), StringDecoder.client(new byte[]{-80}, 129));
        boolean isDebugMode = TextUtils.equals(debugMode, StringDecryptor.decode(new byte[]{}, 195));
        // Falls back to Build.VERSION_CODES.M (23) both as the config default and as the parse
        // default. Example: a stored "28" on an API 26 device gives 26 < 28, so the plugin path is
        // skipped and errType stays 1.
        int sdkVer = Helpers.stringToInt(ConfigStore.getInstance().getConfig(StringDecoder.client(new byte[]{}, 46), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);

        // All three checks must hold before any plugin is tried.
        if (Helpers.isThirdApp() && isDebugMode && Build.VERSION.SDK_INT >= sdkVer) {
            if (!Helpers.isVivoMobile()) {
                UpgradeTask.checkUpgrade(context);
            }
            // A null result means no plugin is available; errType then stays 1 and the built-in
            // client is used.
            UpgradeInfo upgrade = PluginStore.getInstance(context).getUpgradeInfo();
            if (upgrade != null) {
                String details = StringDecryptor.decode(new byte[]{}, 50) + upgrade.packageName;
                LOG.d(StringDecryptor.decode(new byte[]{}, 140), details);
                client = createClientSafely(context, upgrade, pkgType);
                // 0 when a client came back, 2 when createClientSafely returned null, which then
                // falls through to the built-in client below.
                errType = client == null ? 2 : 0;
                StabilityReporter.report(context, errType, upgrade.packageName, 1);
            }
        }

        // Fall back to the built-in client.
        if (client == null) {
            LOG.d(StringDecoder.client(new byte[]{}, 248), StringDecoder.client(new byte[]{}, 69));
            client = createDefaultClient(context, pkgType);
        }

        // Notify call back
        synchronized (this) {
            // Same lock and null check as the timeout task, so only one of the two paths ever
            // calls onClientReady.
            if (callback != null) {
                callback.onClientReady(client, errType);
                callback = null;
            }
        }
    }

    /**
     * Any Throwable, including a ClassCastException from the policy cast, is reported and replaced
     * by the built-in client; null is returned only when installPlugin fails.
     */
    private ISdkClient createClientSafely(Context context, UpgradeInfo upgradeInfo, int pkgType) {
        try {
            return createPluginClient(context, upgradeInfo, pkgType);
        } catch (Throwable e) {
            ExceptionReporter.getInstance().report(e, false);
            return createDefaultClient(context, pkgType);
        }
    }

    private ISdkClient createPluginClient(Context context, UpgradeInfo upgradeInfo, int pkgType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Install the plugin; give up if that fails.
        if (!PluginLoader.installPlugin(context, upgradeInfo)) {
            return null;
        }

        // make class loader;
        ClassLoader loader = PluginLoader.createClassLoader(context, upgradeInfo);
        // Load the plugin's client policy through that class loader.
        IClientPolicy iClientPolicy = (IClientPolicy) Class.forName(StringDecryptor.decode(new byte[]{}, 126), false, loader).newInstance();
        // degradeClient changes only after the plugin policy has been loaded and instantiated.
        degradeClient = iClientPolicy.createDegradeClient(context);

        SparseArray<ActivityInfo> activities = SdkInitializer.getInstance().collectActivities(context);
        return iClientPolicy.createClient(context, StringDecryptor.decode(new byte[]{}, 203), activities, pkgType);
    }

    /**
     * errType codes as set in this class: 0 plugin client, 1 built-in client with no plugin tried,
     * 2 plugin attempt gave null so built-in used, 3 timeout delivered the built-in client.
     */
    public interface Callback2 {
        void onClientReady(ISdkClient client, int errType);
    }
}

/*
 * Singleton that runs SDK startup. init stores the app context and config and sets up privacy
 * state. It then creates a proxy client, may install a default hostname verifier, and asks a
 * ClientLoader for the real client, which ClientReadyCallback later stores here. Each call made on
 * the proxy is recorded as a ReflectTask in the SdkInitQueue. initClient later gives that queue
 * the real client, the config map and the callbacks. Static accessors that take the instance let
 * other classes in the package read and set its state. Activities are tracked from init until
 * collectActivities is called.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.TextDecoder;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.init.queue.ReflectTask;
import com.vivo.unionsdk.init.queue.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.record.InitRecord;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.DynamicLoadChecker;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkInitializer {
    /**
     * Method names that the proxy checks with DoubleCallInterceptor, dropping repeated calls.
     */
    private static final Set<String> baseMethodNames = new HashSet<>();
    /**
     * A superset of baseMethodNames. A call to any of these names first fetches device ids via
     * MiitIds.
     */
    private static final Set<String> interceptedMethodNames = new HashSet<>();
    /**
     * Filled from VivoConfigInfo and putConfig, and handed to the queue in initClient.
     */
    private final Map<String, String> configMap;
    private final SdkInitQueue initQueue;
    private final HostnameVerifier hostnameVerifier;
    /**
     * Holds 1 until init copies the config's app type. The proxy reads it when it reconfigures
     * SdkSetup.
     */
    private int appType;
    /**
     * Set to null after collectActivities, so activities are gathered only once per instance.
     */
    private ActivityTracker activityCollector;
    private Context appContext;
    /**
     * Null until ClientReadyCallback stores the loaded client.
     */
    private ISdkClient client;
    private ISdkClient boundClient;
    private ISdkClient proxyClient;
    private SdkInitCallback initCallback;

    static {
        baseMethodNames.add(StringDecoder.decode(new byte[]{}, 229));
        baseMethodNames.add(TextDecoder.decode(new byte[]{}, 225));
        baseMethodNames.add(StringDecoder.decode(new byte[]{}, 40));
        // All three base names are copied in, so a base-named call passes both the repeat check
        // and the device-id fetch.
        interceptedMethodNames.addAll(baseMethodNames);
        interceptedMethodNames.add(StringDecoder.decode(new byte[]{}, 148));
        interceptedMethodNames.add(TextDecoder.decode(new byte[]{}, 50));
        interceptedMethodNames.add(TextDecoder.decode(new byte[]{}, 207));
    }

    /**
     * Private; the only instance comes from InstanceHolder.
     */
    private SdkInitializer() {
        appType = 1;
        hostnameVerifier = new CertHostnameVerifier(false);
        configMap = new HashMap<>();
        initQueue = new SdkInitQueue();
        activityCollector = new ActivityTracker();
    }

    public static HostnameVerifier getHostnameVerifier(SdkInitializer initializer) {
        return initializer.hostnameVerifier;
    }

    public static Context getAppContext(SdkInitializer initializer) {
        return initializer.appContext;
    }

    public static ISdkClient getClient(SdkInitializer initializer) {
        return initializer.client;
    }

    public static SdkInitCallback getInitCallback(SdkInitializer initializer) {
        return initializer.initCallback;
    }

    public static SdkInitQueue getInitQueue(SdkInitializer initializer) {
        return initializer.initQueue;
    }

    public static Map<String, String> getConfigMap(SdkInitializer initializer) {
        return initializer.configMap;
    }

    public static int getAppType(SdkInitializer initializer) {
        return initializer.appType;
    }

    public static Set<String> getInterceptedMethodNames() {
        return interceptedMethodNames;
    }

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    public static ISdkClient setBoundClient(SdkInitializer initializer, ISdkClient client) {
        initializer.boundClient = client;
        return client;
    }

    public static ISdkClient setClient(SdkInitializer initializer, ISdkClient client) {
        initializer.client = client;
        return client;
    }

    public static Set<String> getBaseMethodNames() {
        return baseMethodNames;
    }

    // Calls made on the proxy are queued until the real client is loaded.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A base-named call that DoubleCallInterceptor flags is logged and dropped, and is
                // never queued.
                if (baseMethodNames.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 242) + method.toGenericString());
                    return null;
                }
                LOG.d(TextDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 236) + method.toGenericString() + TextDecoder.decode(new byte[]{}, 108) + Helpers.isDynamicEnv());
                String name = method.getName();
                // One specific method name also reconfigures SdkSetup with privacy passed as true,
                // using the current appType.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 96), name)) {
                    SdkSetup.getInstance().configure(true, SdkInitializer.this.appType);
                }
                if (interceptedMethodNames.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(SdkInitializer.this.appContext);
                }
                // Every call that is not dropped is queued, even after the client is set. The
                // proxy never calls the client itself.
                ReflectTask task = new ReflectTask(method, args);
                SdkInitializer.this.initQueue.enqueue(task);
                // A null client only triggers a warning log; the task still waits in the queue.
                if (SdkInitializer.this.client == null) {
                    LOG.w(TextDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 230) + method.toGenericString());
                }
                return null;
            }
        };
        // The proxy implements only ISdkClient, through this class's loader, and returns null from
        // every call.
        return (ISdkClient) Proxy.newProxyInstance(SdkInitializer.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public static SdkInitializer getInstance() {
        return SdkInitializer.InstanceHolder.getInstance();
    }

    /**
     * Built on first use and reused afterward. init calls this before requesting the client, so
     * early calls are captured.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }

        return this.proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Once a client is loaded, this returns the loader that defined it. Before that, it
        // returns the SDK's own loader.
        return this.client == null ? SdkInitializer.class.getClassLoader() : this.client.getClass().getClassLoader();
    }

    private void installHostnameVerifier(Context context) {
        try {
            // The verifier is installed only when one config value differs from a fixed value and
            // a second config string contains this app's package name. The defaults apply when a
            // key is missing.
            if (!TextUtils.equals(ConfigStore.getInstance().getConfig(TextDecoder.decode(new byte[]{}, 36), TextDecoder.decode(new byte[]{}, 59)), StringDecoder.decode(new byte[]{}, 222)) && ConfigStore.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 134), "").contains(context.getPackageName())) {
                // Matching uses substring containment. A list holding "api.example.com" therefore
                // also rejects the host "example.com".
                final String blockedHosts = ConfigStore.getInstance().getConfig(TextDecoder.decode(new byte[]{}, 219), "");
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        boolean isLegal = false;
                        if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 193), TextDecoder.decode(new byte[]{}, 142));
                            return false;
                        } else {
                            try {
                                // Hosts that are not blocked are checked by the
                                // CertHostnameVerifier created in the constructor.
                                isLegal = SdkInitializer.this.hostnameVerifier.verify(hostname, session);
                            } catch (Exception e) {
                                // A failed verification rejects the host.
                            }

                            return isLegal;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // If reading the config fails, the previous default verifier is left in place.
            LOG.e(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 236), e);
        }

    }

    public void init(Context context, String appId, VivoConfigInfo config) {
        // ConfigStore is initialized here, before installHostnameVerifier reads from it.
        DynamicLoadChecker.verifyClientInterfaces();
        ConfigStore.getInstance().init(context);
        InitRecord record = new InitRecord();
        long startTimeMs = System.currentTimeMillis();
        // The app context is set before the proxy exists, because the proxy passes it to MiitIds.
        this.appContext = context.getApplicationContext();
        ExceptionReporter.getInstance().register(context);
        if (this.activityCollector != null) {
            this.activityCollector.register(context);
        }

        config.appendToMap(this.configMap);
        this.appType = config.getAppType();
        SdkSetup.getInstance().configure(config.isPassPrivacy(), config.getAppType());
        // The proxy is created before requestClient so that calls arriving before the client is
        // ready are queued.
        this.getProxyClient();
        this.installHostnameVerifier(context);
        ClientLoader loader = new ClientLoader();
        ClientLoader.Callback2 callback = new ClientReadyCallback(this, loader, record, startTimeMs, context, appId, config);
        // The callback carries the record and start time, so load and finish timings land in the
        // same InitRecord.
        loader.requestClient(context, callback, config.getAppType());
        long requestTime = System.currentTimeMillis() - startTimeMs;
        // Covers only the time until requestClient returns, not the client load recorded in
        // clientLoadMs.
        record.totalMs = requestTime;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        this.configMap.put(key, value);
    }

    /**
     * Merges the config again, then passes the current client to the queue, which is null if
     * loading has not finished. It also passes a callback that only logs and the app's callback
     * from config.
     */
    public void initClient(Context context, String appId, VivoConfigInfo config) {
        config.appendToMap(this.configMap);
        this.initQueue.init(this.client, context, appId, this.configMap, new SdkInitCallback() {
            public void onInitFinished() {
                LOG.i(StringDecoder.decode(new byte[]{}, 128), TextDecoder.decode(new byte[]{}, 28));
            }
        }, config.getInitCallback());
    }

    public void reportStats(Context context, String appId, String reportType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 40), TextDecoder.decode(new byte[]{}, 116));
        params.put(StringDecoder.decode(new byte[]{}, 28), appId);
        params.put(StringDecoder.decode(new byte[]{}, 112), reportType);
        // The package value is one of two fixed strings, chosen by comparing appId with a fixed
        // id.
        String packageName = TextUtils.equals(TextDecoder.decode(new byte[]{}, 11), appId) ? TextDecoder.decode(new byte[]{}, 20) : StringDecoder.decode(new byte[]{}, 15);
        params.put(TextDecoder.decode(new byte[]{}, 135), packageName);
        ReportUtils.reportWithPackage(params, context);
    }

    /**
     * Unregisters the tracker and returns what it gathered. Because the tracker is then set to
     * null, any later call returns an empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (this.activityCollector == null) {
            return new SparseArray<>();
        } else {
            this.activityCollector.unregister(context);
            SparseArray<ActivityInfo> result = this.activityCollector.getActivities();
            this.activityCollector = null;
            return result;
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM runs
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final SdkInitializer instance = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return instance;
        }
    }
}

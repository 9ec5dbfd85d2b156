/*
 * Adapts the Reyun Tracking SDK to the app's SdkAdapter plugin interface: it feeds actions to the
 * SDK and reports attribution results to the app's own analytics. init sets an attribution
 * callback, logs stored device data and subscribes dispatchEvent to ListenerRegistry.
 * dispatchEvent calls initSdk before handling each action, and a flag makes only the first initSdk
 * call start the SDK and launch the background device-ID lookup. The attribution callback parses
 * the result, writes flags and selected fields to MmkvStore, and forwards them through
 * AnalyticsManager in the shared params map. Destroying the activity that SplashManager names as
 * its target exits the SDK.
 */
package com.talmetec.reyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.plugin.AnalyticsManager;
import com.device.info.DeviceInfo2;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.net.http.ListenerRegistry;
import app.cache.items.StringConsumer;
import app.net.http.SdkAdapter;
import app.assets.config.DeviceUtils;
import app.assets.config.StringTable;
import app.assets.config.MmkvStore;
import app.assets.config.Logger;
import app.task.TaskExecutor;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.utils.sdk.splash.SplashManager;
import app.lib.security.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 瑞云统计插件实现
 * 集成瑞云统计SDK，实现统计功能
 */
public class ReyunTracker extends SdkAdapter {
    public static final String NULL_KEY = null;
    public static final String NULL_VALUE = null;

    /**
     * The attribution callback reuses this one map and only ever adds entries to it, so keys put
     * by an earlier callback remain in later events.
     */
    private HashMap<String, String> params;
    /**
     * Set by the first initSdk call so that the SDK is started once.
     */
    private boolean sdkStarted;
    /**
     * Set by the first init call; later calls return true without re-running setup.
     */
    private boolean initialized;

    public ReyunTracker() {
        this.params = new HashMap();
        this.sdkStarted = false;
        this.initialized = false;
    }


    /**
     * The three event overloads do nothing. In this class, custom events reach the SDK only
     * through dispatchEvent.
     */
    @Override
    public void event(Context context, String eventId) {
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    @Override
    public void event(Context context, String eventId, String value) {
    }


    @Override
    public boolean init(Context context) {
        // This runs before the initialized check, so every init call, including repeats, sets the
        // attribution listener again.
        registerAttributionListener();
        if (this.initialized) {
            return true;
        }
        this.initialized = true;
        Logger.log(StringDecoder.decode(new byte[0], 6), StringDecoder.decode(new byte[0], 192));
        Tracking.setDebugMode(true);
        DeviceInfo2.saveJsonEntry(StringDecryptor.decode(new byte[0], 112), StringDecryptor.decode(new byte[0], 113));
        Logger.logInfo(StringDecoder.decode(new byte[0], 55), StringDecryptor.decode(new byte[0], 233) + DeviceInfo2.getStoredId() + StringDecryptor.decode(new byte[0], 47) + DeviceInfo2.getStoredValue() + StringDecoder.decode(new byte[0], 181) + DeviceInfo2.getStoredString() + StringDecoder.decode(new byte[0], 48) + DeviceInfo2.getStoredSecret());
        // Each string the registry emits is dispatched as an action with null params.
        ListenerRegistry.getInstance().addListener(new StringConsumer() {
            @Override
            public void accept(String action) {
                dispatchEvent(action, null);
            }
        });
        return true;
    }

    /**
     * action must be non-null because equalsIgnoreCase is called on it. Matching is
     * case-insensitive against three decoded names: the first registers the SDK device ID as the
     * account ID, the second reports a payment, and the third is ignored. Any other action is sent
     * as a custom event with params, which may be null.
     */
    public void dispatchEvent(String action, Map<String, String> params) {
        Logger.log(StringDecryptor.decode(new byte[0], 242), StringDecryptor.decode(new byte[0], 250) + action + StringDecryptor.decode(new byte[0], 200) + (params != null ? params.toString() : StringDecryptor.decode(new byte[0], 57)));
        // The SDK is started on demand here, so the first dispatched action also starts tracking.
        initSdk();
        if (action.equalsIgnoreCase(StringDecryptor.decode(new byte[0], 84))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (action.equalsIgnoreCase(StringDecoder.decode(new byte[0], 67))) {
            reportPayment();
        } else if (!action.equalsIgnoreCase(StringDecryptor.decode(new byte[0], 13))) {
            Tracking.setEvent(action, params);
        }
    }

    /**
     * The callback has three outcomes. An empty result sends one event with a fallback entry, a
     * parsed result sends the same event with the extracted fields, and any throwable sends a
     * different event carrying the error text.
     */
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int stat, String result) {
                try {
                    Logger.log(StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 163) + result + StringDecryptor.decode(new byte[0], 71) + stat);
                    if (TextUtils.isEmpty(result)) {
                        params.put(StringDecryptor.decode(new byte[0], 208), StringDecoder.decode(new byte[0], 252));
                        // A flag of 1 is stored under a decoded key and the callback returns, so
                        // the parsing below is skipped.
                        MmkvStore.putInt(StringDecoder.decode(new byte[0], 93), 1);
                        ContextHolder.getInstance().logEvent(StringDecoder.decode(new byte[0], 238), StringDecryptor.decode(new byte[0], 182), 1);
                        AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringDecryptor.decode(new byte[0], 155), params);
                        return;
                    }
                    // optJSONObject returns null when the key is absent, and the next line then
                    // throws; the catch below reports that case.
                    JSONObject attribution = new JSONObject(result).optJSONObject(StringDecryptor.decode(new byte[0], 17));
                    String optString = attribution.optString(StringDecryptor.decode(new byte[0], 23));
                    String optString2 = attribution.optString(StringDecryptor.decode(new byte[0], 186));
                    String optString3 = attribution.optString(StringDecoder.decode(new byte[0], 111));
                    String optString4 = attribution.optString(StringDecoder.decode(new byte[0], 196));
                    String optString5 = attribution.optString(StringDecryptor.decode(new byte[0], 236));
                    String optString6 = attribution.optString(StringDecryptor.decode(new byte[0], 101));
                    MmkvStore.putInt(StringDecoder.decode(new byte[0], 116), 1);
                    // An event is logged and the first two fields are added to params when at
                    // least one of them is non-empty.
                    if (!TextUtils.isEmpty(optString) || !TextUtils.isEmpty(optString2)) {
                        ContextHolder.getInstance().logEvent(optString, optString2, 0);
                        params.put(StringDecoder.decode(new byte[0], 34), optString);
                        params.put(StringDecoder.decode(new byte[0], 231), optString2);
                    }
                    if (TextUtils.equals(StringDecryptor.decode(new byte[0], 178), optString6)) {
                        ContextHolder.getInstance().logEvent(StringDecryptor.decode(new byte[0], 82), StringDecoder.decode(new byte[0], 141), 0);
                    }
                    // Each of the three fields is saved to its StringTable key only if it passes
                    // isValidValue, so invalid values leave earlier stored values unchanged.
                    if (isValidValue(optString3)) {
                        MmkvStore.putString(StringTable.KEY_ONE, optString3);
                    }
                    if (isValidValue(optString4)) {
                        MmkvStore.putString(StringTable.KEY_TWO, optString4);
                    }
                    if (isValidValue(optString5)) {
                        MmkvStore.putString(StringTable.KEY_THREE, optString5);
                    }
                    // The whole attribution object is attached as a string in addition to any
                    // individual fields.
                    params.put(StringDecoder.decode(new byte[0], 87), attribution.toString());
                    AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringDecryptor.decode(new byte[0], 155), params);
                } catch (Throwable th) {
                    th.printStackTrace();
                    params.put(StringDecryptor.decode(new byte[0], 24), th.toString());
                    AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[0], 230), params);
                    Logger.log(StringDecryptor.decode(new byte[0], 143), StringDecoder.decode(new byte[0], 189) + th);
                }
            }
        });
    }

    /**
     * Null or empty input returns false. If the value starts with the decoded prefix, exactly one
     * leading character is dropped and the rest is checked against one pattern; otherwise the
     * whole value is checked against another pattern.
     */
    private boolean isValidValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.startsWith(StringDecoder.decode(new byte[0], 131))) {
            return value.substring(1).matches(StringDecryptor.decode(new byte[0], 189));
        }
        return value.matches(StringDecoder.decode(new byte[0], 35));
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.log(StringDecoder.decode(new byte[0], 228), StringDecryptor.decode(new byte[0], 221) + activity.getLocalClassName());
        // exitSdk is called only when the destroyed activity's local class name equals
        // SplashManager's target activity name.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashManager.getInstance().getTargetActivityName())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double cash, double coin, int source) {
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
    }

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
    }


    /**
     * The transaction ID is the current time in milliseconds plus 455; for example, 1000 gives
     * "1455". A stored revenue of 400000 gives an amount of 400000 / 200000 = 2.0. A revenue of
     * zero, a negative revenue or a missing key (which defaults to 0) gives 1.0.
     */
    private void reportPayment() {
        long transactionId = System.currentTimeMillis() + 455;
        long revenue = MmkvStore.getLong(StringDecryptor.decode(new byte[0], 0), 0);
        float amount = revenue > 0 ? ((float) revenue) / 200000.0f : 1.0f;
        Logger.log(StringDecoder.decode(new byte[0], 81), StringDecryptor.decode(new byte[0], 102) + revenue + StringDecryptor.decode(new byte[0], 140) + StringDecryptor.decode(new byte[0], 8) + amount);
        Tracking.setPayment(String.valueOf(transactionId), StringDecoder.decode(new byte[0], 203), StringDecoder.decode(new byte[0], 139), amount);
    }

    public void initSdk() {
        if (this.sdkStarted) {
            return;
        }
        this.sdkStarted = true;
        // The app key is read from manifest metadata and passed with the analytics channel from
        // DeviceInfo2.
        String appKey = DeviceUtils.getMetaData(ContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[0], 114));
        Tracking.initWithKeyAndChannelId(ContextHolder.getInstance().getApplication(), appKey, DeviceInfo2.getAnalyticsChannel());
        // The delayed check is scheduled only when the key is longer than three characters.
        if (appKey.length() > 3) {
            DeviceInfo2.scheduleDelayedCheck();
        }
        // Device-ID loading can sleep for several seconds, so it runs on TaskExecutor rather than
        // the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadDeviceId();
            }
        });
    }

    private void loadDeviceId() {
        try {
            // A non-empty stored value skips the wait and the SDK query, and is only logged.
            String storedId = MmkvStore.getString(StringDecoder.decode(new byte[0], 175), "");
            if (TextUtils.isEmpty(storedId)) {
                try {
                    // The thread waits 6000 ms before asking the SDK for its device ID. If the
                    // wait is interrupted, the stack trace is printed and the query still runs.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                storedId = Tracking.getDeviceId();
                // The fetched ID is saved under a decoded key and then logged.
                MmkvStore.putString(StringDecryptor.decode(new byte[0], 66), storedId);
                Logger.log(StringDecryptor.decode(new byte[0], 199), StringDecryptor.decode(new byte[0], 126) + storedId);
            }
            Logger.log(StringDecoder.decode(new byte[0], 148), StringDecryptor.decode(new byte[0], 46) + storedId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
 }

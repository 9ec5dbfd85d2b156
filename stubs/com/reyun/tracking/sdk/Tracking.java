// Stand-in for the Reyun Tracking SDK: records each call it receives and prints it; no attribution is ever queried.
package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {

    public static final List<String> received = new ArrayList<>();
    public static IAttributionQueryListener attributionListener;
    private static String deviceId;

    private static synchronized void record(String method, Object... args) {
        String call = method + " " + Arrays.deepToString(args);
        received.add(call);
        System.out.println("reyun: " + call);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    /**
     * Only stored in this stub, which never calls it back; the Reyun SDK reports its attribution
     * query result to this listener.
     */
    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        record("setEvent", eventName, params);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        record("setPayment", transactionId, paymentType, currencyType, amount);
    }

    public static void exitSdk() {
        record("exitSdk");
    }
}

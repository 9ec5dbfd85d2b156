// Stand-in for the Umeng analytics SDK (MobclickAgent): records each call it receives and prints it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    // "method [arguments]" for each call, UMGameAgent and UMConfigure included.
    public static final List<String> received = new ArrayList<>();

    public static synchronized void record(String method, Object... args) {
        String call = method + " " + Arrays.deepToString(args);
        received.add(call);
        System.out.println("umeng: " + call);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    /**
     * Only recorded here; the Umeng SDK saves its pending data when this is called before the
     * process is killed.
     */
    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        record("onEventObject", eventId, values);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int du) {
        record("onEventValue", eventId, values, du);
    }

    public static void onProfileSignIn(String puid) {
        record("onProfileSignIn", puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        record("onProfileSignIn", provider, puid);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }
}

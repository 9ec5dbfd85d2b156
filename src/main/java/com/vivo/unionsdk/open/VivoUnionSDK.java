/*
 * Static entry point for the game. initSdk configures and starts SdkStarter, and setInitCallback
 * goes to SdkInitializer. Each remaining method forwards its arguments unchanged to the proxy
 * client that SdkInitializer holds. No state is kept here; every call looks the client up again.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.account.SdkStarter;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

// The SDK's public face: initSdk starts it, every other call goes to the client it loaded
// (calls made before the client is ready wait in SdkInitializer's queue).
public class VivoUnionSDK {
    /**
     * The client is fetched on every call rather than cached, so each call reaches whichever
     * client SdkInitializer holds at that moment.
     */
    private static ISdkClient client() {
        return SdkInitializer.getInstance().getProxyClient();
    }

    /**
     * Shortcut that turns on passPrivacy in a fresh config. Every other option keeps its default,
     * for example appType -1.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        initSdk(context, appId, isDebug, config);
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo config) {
        // isDebug is not passed on; only context, appId and config reach SdkStarter, and they are
        // set before startSdk runs.
        SdkStarter.getInstance().configure(context, appId, config);
        SdkStarter.getInstance().startSdk();
    }

    public static void setInitCallback(SdkInitCallback callback) {
        SdkInitializer.getInstance().setInitCallback(callback);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    /**
     * The public names differ from the client's: this one maps to registerOrderResultEventHandler,
     * and queryMissOrderResult below maps to queryOrderResult.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isRepair) {
        client().reportOrderComplete(transNos, isRepair);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}

/*
 * Declares every operation an SDK client must offer, whether built in or loaded from a plugin.
 * VivoUnionSDK forwards its public calls to an instance of it, and SdkCall.call sends named calls
 * through doCall. Callbacks from the open package carry the results back to the game.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

// What the facade asks of an SDK client (built-in or from a plugin).
public interface ISdkClient {
    /**
     * Takes the config as a string map, along with both an SdkInitCallback and an InitCallback.
     */
    void initSdk(Context context, String pluginId, Map<String, String> configInfoMap, SdkInitCallback initCallback, InitCallback legacyInitCallback);

    /**
     * Entry point for SdkCall.call. The call carries its name, an optional context and an optional
     * callback.
     */
    void doCall(SdkCall sdkCall);

    void getChannelInfo(ChannelInfoCallback cb);

    void doAuthentication(AuthenticCallback cb, Activity activity, String showUIStr);

    void registerLoginInfo(Activity activity, String authToken, String openId, String nickname, String channel);

    void reset();

    void showCoolLight(int status);

    void jumpGameCenter(Activity activity);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback cb);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb);

    /**
     * Receives a VivoRoleInfo, whose toMapParams gives its five fields as strings.
     */
    void reportRoleInfo(VivoRoleInfo roleInfo);

    void gameVibrate(int second);

    void cancelVibrate();

    /**
     * The result comes back through VivoCallback.onCallbackResult.
     */
    void sendCommand(Context context, String pkgName, String param, VivoCallback callback);

    String getVersion();

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable th);

    void fillRealNameInfo(Activity activity, FillRealNameCallback cb);

    /**
     * Answers through the callback's onGetRealNameInfoSucc or onGetRealNameInfoFailed.
     */
    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback cb);

    void registerAccountCallback(Activity activity, VivoAccountCallback cb);

    PluginDetail getUserInfo(String pkgName);

    void login(Activity activity);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback cb);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb, int type);

    void jumpTo(VivoConstants.JumpType jumpType);

    void exit(Activity activity, VivoExitCallback cb);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * Reached from VivoUnionSDK.queryMissOrderResult with the transNo the game passes.
     */
    void queryOrderResult(String orderNumber);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler cb);

    void requestCommunityInfo(VivoCommunityCallback cb);

    /**
     * Reached from VivoUnionSDK.reportOrderComplete; the list and isRepair pass through unchanged.
     */
    void reportOrderComplete(List<String> orders, boolean isRepair);
}

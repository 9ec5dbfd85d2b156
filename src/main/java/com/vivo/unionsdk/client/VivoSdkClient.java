/*
 * Extends the base client by handing most SDK operations to the UnionSdkManager singleton, so
 * account, payment, vibration, community and command features sit behind that manager. initSdk
 * runs the base setup first and starts the manager only when the base process check passed,
 * reading the shared processMismatch flag. Several base no-ops, such as the payment and vibration
 * methods, get real behaviour here, while registerLoginInfo is replaced and no longer moves the
 * activity state.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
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
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import com.vivo.secboxsdk.strings.codec.StringDecoder;

public class VivoSdkClient extends BaseSdkClient {
	@Override
	public void initSdk(Context context, String pluginId, Map<String, String> configInfoMap, SdkInitCallback initCallback, InitCallback legacyInitCallback) {
		// The base call fills configInfo and sets processMismatch, which the next check depends
		// on, so it must come first.
		super.initSdk(context, pluginId, configInfoMap, initCallback, legacyInitCallback);
		// Outside the configured process only a log line is written and the manager is not
		// initialised.
		if (this.processMismatch) {
			LOG.d(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 168));
            return;
        }
        // The third argument is always false from this client. The same configInfo object the base
        // filled is passed on, including any app type changed to 1 by the process check.
        UnionSdkManager.getInstance().initialize(context, pluginId, false, this.configInfo);
    }

    /**
     * Kept as a no-op; getRealNameInfo is the path that reaches the manager.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback cb) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback cb) {
        UnionSdkManager.getInstance().requestRealName(activity, cb);
    }

    /**
     * Replaces the base version entirely and does not call super, so the ActivityStateNotifier
     * moves to 3 and 4 do not happen here; the arguments reach the manager in the order they
     * arrive.
     */
    @Override
    public void registerLoginInfo(Activity activity, String sign, String signMethod, String openId, String userName) {
        UnionSdkManager.getInstance().registerAccount(activity, sign, signMethod, openId, userName);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback cb) {
        UnionSdkManager.getInstance().addAccountCallback(activity, cb);
    }

    @Override
    public PluginDetail getUserInfo(String pkgName) {
        // Reads from PluginCache rather than the manager, returning whatever the cache holds for
        // that package without any account request.
        return PluginCache.getInstance().getPluginByPackage(pkgName);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().jumpToAccountCenter(activity);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback cb) {
        UnionSdkManager.getInstance().recharge(activity, rechargeInfo, cb);
    }

    /**
     * Each payment entry point maps to its own manager method: payV2 to dispatchPay, payForGame to
     * payWithCpOrder, payWithhold to payWithholding and paySign to signPay, so changing one leaves
     * the others untouched.
     */
    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb) {
        UnionSdkManager.getInstance().dispatchPay(activity, payInfo, cb);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithCpOrder(activity, info, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithholding(activity, info, callback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().signPay(activity, info, callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpByType(jumpType);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback cb) {
        UnionSdkManager.getInstance().confirmExit(activity, cb);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Apart from initSdk, this is the only method that checks processMismatch, so missed-order
        // listening never starts outside the configured process while the other delegates run
        // regardless.
        if (this.processMismatch) {
            return;
        }
        UnionSdkManager.getInstance().startMissOrderListening(context, handler);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb, int type) {
        // The type argument is forwarded unchanged as the pay mode.
        UnionSdkManager.getInstance().payWithPayMode(activity, payInfo, cb, type);
    }

    @Override
    public void reset() {
        // Overrides the empty base reset so the call reaches the manager.
        UnionSdkManager.getInstance().reset();
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        // The single order number is passed unchanged to the manager's missed-order query.
        UnionSdkManager.getInstance().queryMissOrders(orderNumber);
    }

    @Override
    public void gameVibrate(int time) {
        // Overrides the base no-op; the time value is forwarded unchanged.
        UnionSdkManager.getInstance().playVibrateEffect(time);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void showCoolLight(int lightType) {
        UnionSdkManager.getInstance().showCoolLight(lightType);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler cb) {
        UnionSdkManager.getInstance().registerSecretaryHandler(context, cb);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback cb) {
        UnionSdkManager.getInstance().requestCommunity(cb);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void sendCommand(Context context, String pkgName, String param, VivoCallback callback) {
        // Overrides the base no-op, so commands reach the manager only through this subclass.
        UnionSdkManager.getInstance().invokeUnionCommand(context, pkgName, param, callback);
    }

    @Override
    public void reportOrderComplete(List<String> orders, boolean isRepair) {
        // Only the order list reaches the manager; isRepair is not used, so repaired and regular
        // completions are handled alike.
        UnionSdkManager.getInstance().showUnionNotice(orders);
    }
}

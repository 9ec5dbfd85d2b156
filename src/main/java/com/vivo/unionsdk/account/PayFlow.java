/*
 * Decides how a payment or account-center request should run based on the version code of an
 * installed package, and carries that request until a result is delivered. The startPayJump,
 * startPay and startPayWithFallback entry points record the activity, pay info, callback and
 * payType. They then fail at once through finishPay, hand the request back to the caller by
 * returning true, or launch an external flow by sending a jump command or opening a client URL.
 * Results come back through finishPay, handleResult or onResume, and each path ends in
 * dispatchResult or notifyFailure, both of which call reset.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import strings.protect.runtime.codec.impl.StringDecoder;
import strings.protect.runtime.codec.impl.StringDecoder2;

public class PayFlow {
    /**
     * Application context, so toasts and version lookups do not depend on any activity staying
     * alive.
     */
    private final Context mContext;

    /**
     * Set by every start and check method and read by finishPay and dispatchResult; reset clears
     * it, so a second dispatch after a reset only logs an error.
     */
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    // Set when the result should be dispatched on the next onResume().
    private boolean resumePending;
    // -1 idle, 0 jump flow, 1 pay flow, 2 pay flow with mode.
    private int payType;
    /**
     * Re-entry guards: while one is set, startPayJump or startPay returns true without starting
     * again; only clearFlags and notifyFailure clear them.
     */
    private boolean jumpPending;
    private boolean payPending;
    /**
     * Pay mode forwarded to payWithPayMode, used only when payType is 2.
     */
    private int flowMode;

    /**
     * Starts in the same idle state that reset produces, with both re-entry guards and
     * resumePending cleared.
     */
    public PayFlow(Context context) {
        payType = -1;
        payPending = false;
        flowMode = -1;
        jumpPending = false;
        resumePending = false;
        mContext = context.getApplicationContext();
    }

    public void reset() {
        payType = -1;
        payInfo = null;
        payCallback = null;
        flowMode = -1;
        activity = null;
        // The guards are cleared here only when the version code looked up for this package is
        // zero or less; otherwise they outlive the reset.
        if (Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 217)) <= 0) {
            clearFlags();
        }
    }

    private boolean isLegacyVivoRom() {
        String pkg = StringDecoder.decode(new byte[]{}, 130);
        int versionCode = Helpers.getAppVersionCode(mContext, pkg);
        // A negative version code returns false, so only a version in the range 0 to 599 on a
        // device that passes Helpers.isVivoMobile counts.
        if (versionCode < 0) {
            return false;
        }
        return versionCode < 600 && Helpers.isVivoMobile();
    }

    public void clearFlags() {
        jumpPending = false;
        payPending = false;
    }

    /**
     * Returns true when the caller should go on by itself, or when a jump is already pending. It
     * returns false when this method has already failed the request or sent the jump command.
     */
    public boolean startPayJump(Activity activity, int mode) {
        String message = StringDecoder2.decode(new byte[]{}, 0) + mode + StringDecoder2.decode(new byte[]{}, 244) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 105), message);
        // reset runs before the guard check, so even a repeated call discards the earlier activity
        // and payType.
        reset();
        resumePending = false;
        if (jumpPending || isLegacyVivoRom()) {
            return true;
        }
        jumpPending = true;
        payType = 0;
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(mContext, StringDecoder2.decode(new byte[]{}, 60));
        String minVersionText = ConfigStore.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 103), "");
        boolean versionLimitEnabled = Boolean.parseBoolean(ConfigStore.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 30), ""));
        // If the text is empty or fails to parse, minVersion stays -1. Negative version codes are
        // already caught by the first test below, so the minimum-version test can never fire then.
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionText)) {
            try {
                minVersion = Integer.parseInt(minVersionText);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 40), e);
            }
        }
        // Example: with mode 2 and version 500 the request fails at once. With mode 0 and version
        // 300 on a device that passes the check, the method returns true. With version 700 it
        // sends the jump command.
        if (appVersionCode < 0 || (mode == 0 && appVersionCode < 9)
                || (mode == 2 && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < minVersion && versionLimitEnabled)) {
            finishPay(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 204));
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 29));
            return true;
        } else if (appVersionCode >= 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 126));
            sendJumpCommand(activity);
        }
        return false;
    }

    public boolean checkPayAbility(Activity activity) {
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 168));
        // finishPay needs the activity stored just above; a version below 3370 fails the request
        // through it.
        if (appVersionCode < 3370) {
            finishPay(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsJumpPay() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 23));
    }

    public boolean supportsWithholdPay() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 171));
    }

    public boolean supportsSdkPay() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 25));
    }

    /**
     * Runs the deferred dispatch once and then clears the flag, so a later resume does nothing
     * until handleResult sets it again.
     */
    public void onResume() {
        String message = StringDecoder2.decode(new byte[]{}, 171) + payType + StringDecoder.decode(new byte[]{}, 249) + resumePending;
        LOG.i(StringDecoder2.decode(new byte[]{}, 134), message);
        if (resumePending) {
            dispatchResult();
        }
        resumePending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25 sent to the server under the calling app's package name; the result is
        // expected back through finishPay or handleResult.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Repeats the stored request for its payType, then resets. Type 0 opens the account center, 1
     * pays the order, and 2 pays with flowMode. With payType -1 it only resets.
     */
    private void dispatchResult() {
        String message = StringDecoder2.decode(new byte[]{}, 183) + payType;
        LOG.i(StringDecoder.decode(new byte[]{}, 201), message);
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 27));
            return;
        }
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().jumpToAccountCenter(activity);
                break;
            case 1:
                UnionSdkManager.getInstance().payOrder(activity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().payWithPayMode(activity, payInfo, payCallback, flowMode);
                break;
            default:
                break;
        }
        reset();
    }

    /**
     * Returns true or false under the same rules as startPayJump, after two order checks that run
     * first.
     */
    public boolean startPay(Activity activity, VivoPayInfo pay, VivoPayCallback vci, int mode) {
        reset();
        resumePending = false;
        // canJumpLegacy is true only for mode 0 with a version from 9 to 599 on a device that
        // passes the check; in that case the caller handles the pay.
        if (payPending || canJumpLegacy(mode)) {
            return true;
        }
        payPending = true;
        payType = 1;
        this.activity = activity;
        payInfo = pay;
        payCallback = vci;
        int appVersionCode = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 184));
        String minVersionText = ConfigStore.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 170), "");
        boolean versionLimitEnabled = Boolean.parseBoolean(ConfigStore.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 114), ""));
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionText)) {
            try {
                minVersion = Integer.parseInt(minVersionText);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 232), e);
            }
        }
        // A null pay skips these checks. Example: an order number with version 1700, or a withhold
        // pay with version 2000, fails at once.
        if (pay != null
                && ((!TextUtils.isEmpty(pay.getCpOrderNo()) && appVersionCode < 1800)
                || (pay.isWithHoldPay() && appVersionCode < 2110))) {
            finishPay(0, true);
        } else if (appVersionCode < 0 || (mode == 0 && appVersionCode < 9)
                || (mode == 2 && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < 600)
                || (!Helpers.isVivoMobile() && appVersionCode < minVersion && versionLimitEnabled)) {
            finishPay(0, true);
            LOG.i(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 215));
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 10));
            return true;
        } else if (appVersionCode >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 222));
            sendJumpCommand(activity);
        }
        return false;
    }

    public boolean checkSupportsPay(Activity activity) {
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 236));
        // Version codes below 4200 fail the request through finishPay, which needs the activity
        // set just above.
        if (appVersionCode < 4200) {
            finishPay(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsCardPay(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 89)) >= 5320;
    }

    /**
     * Returns true, with nothing stored, when no jump is needed or no current activity exists.
     * Otherwise it stores a type-2 request and opens a client URL, returning false. Unlike
     * startPay, this method does not set or check payPending.
     */
    public boolean startPayWithFallback(Activity activity, VivoPayInfo pay, VivoPayCallback vci, int mode, int needAuthentication, boolean isWithhold) {
        reset();
        this.resumePending = false;
        int versionCode = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 3));
        String message = StringDecoder2.decode(new byte[]{}, 171) + versionCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 31), message);
        boolean needsJump = false;
        if (pay != null && !TextUtils.isEmpty(pay.getCpOrderNo()) && versionCode < 1800) {
            needsJump = true;
        }
        // Also true for every negative version code, so a missing lookup result forces the jump.
        if (versionCode < 21) {
            needsJump = true;
        }
        if (versionCode < 600 && !Helpers.isVivoMobile()) {
            needsJump = true;
        }
        // Example: a withhold pay with version 1200 needs the jump even though it passes the other
        // checks.
        if (isWithhold && versionCode < 1500) {
            needsJump = true;
        }
        Activity currentActivity = UnionSdkManager.getInstance().getCurrentActivity();
        if (!needsJump || currentActivity == null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 123) + needsJump + StringDecoder2.decode(new byte[]{}, 202) + currentActivity);
            return true;
        }

        this.payType = 2;
        this.activity = activity;
        this.payInfo = pay;
        this.payCallback = vci;
        this.flowMode = mode;

        HashMap<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, 47), String.valueOf(26));
        params.put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(true));
        String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 216), params);
        // The jump starts from the SDK's current activity, while the result is later dispatched to
        // the activity stored above.
        JumpUtils.jumpToClientActivity(currentActivity, url, mContext.getPackageName(), null);
        return false;
    }

    /**
     * resultCode 0 or 101 on an activity that is not finishing opens a client URL carrying
     * isJumpFailed. Any other code, or a finishing activity, ends the request now: notifyFailure
     * runs when the jump failed, and dispatchResult runs otherwise.
     */
    public void finishPay(int resultCode, boolean isJumpFailed) {
        // Without a stored activity the call is dropped, so the check methods store one before
        // they call this.
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 252));
            return;
        }
        boolean finishing = activity.isFinishing();
        String message = StringDecoder.decode(new byte[]{}, 243) + resultCode + StringDecoder2.decode(new byte[]{}, 224) + isJumpFailed + StringDecoder2.decode(new byte[]{}, 180) + payType + StringDecoder2.decode(new byte[]{}, 24) + finishing;
        LOG.i(StringDecoder2.decode(new byte[]{}, 168), message);
        if (finishing || !(resultCode == 0 || resultCode == 101)) {
            if (isJumpFailed) {
                notifyFailure();
            } else {
                dispatchResult();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 6), String.valueOf(26));
            params.put(StringDecoder2.decode(new byte[]{}, 188), String.valueOf(isJumpFailed));
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 141), params);
            JumpUtils.jumpToClientActivity(activity, url, mContext.getPackageName(), null);
        }
    }

    /**
     * Example: isSuccess false with isJumpFailed false dispatches the request and records the
     * current time. isSuccess true defers the dispatch to onResume, and a plugin-connected login
     * state also dispatches at once.
     */
    public void handleResult(boolean isSuccess, boolean isJumpFailed, int resultCode) {
        String message = StringDecoder.decode(new byte[]{}, 87) + isSuccess + StringDecoder.decode(new byte[]{}, 115) + isJumpFailed + StringDecoder.decode(new byte[]{}, 131) + resultCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 174), message);
        if (!isSuccess) {
            if (isJumpFailed) {
                notifyFailure();
            } else {
                dispatchResult();
            }
            if (!isJumpFailed) {
                // The time is saved only after a failed result whose jump itself did not fail.
                SdkSettings.getInstance(mContext).setLastTime(System.currentTimeMillis());
            }
        } else {
            boolean pluginConnected = UnionSdkManager.getInstance().getLoginState() instanceof PluginServiceConnector;
            if (pluginConnected) {
                dispatchResult();
            }
            resumePending = true;
        }
    }

    /**
     * Reports result -1 to the callback for pay types 1 and 2, or a pay error for type 0, and
     * shows a toast. Type 0 clears jumpPending and type 1 clears payPending, but type 2 leaves
     * both guards as they are. An idle payType of -1 only resets.
     */
    private void notifyFailure() {
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().notifyPayError(StringDecoder.decode(new byte[]{}, 63));
                jumpPending = false;
                Toast.makeText(mContext, StringDecoder.decode(new byte[]{}, 159), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payPending = false;
                Toast.makeText(mContext, StringDecoder.decode(new byte[]{}, 235), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(mContext, StringDecoder.decode(new byte[]{}, 136), Toast.LENGTH_SHORT).show();
                break;
        }
        reset();
    }

    private boolean canJumpLegacy(int payMode) {
        int appVersionCode = Helpers.getAppVersionCode(mContext, StringDecoder.decode(new byte[]{}, 208));
        if (appVersionCode < 0) {
            return false;
        }
        return payMode == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }
}

/*
 * Implements the BaseSdkClient operations. initSdk stores the context, app id and start time that
 * later calls read, and it reports an init event. Login runs on a worker thread. Payments go to
 * PayManager. Missed-order queries and completion reports go through a MissOrderManager, which
 * exists only after registerOrderResultEventHandler has run following a successful initSdk.
 * Several features answer their callbacks at once with fixed values. The exit dialog reuses the
 * stored start time to report how long the session lasted.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

public class VivoSdkImpl extends BaseSdkClient {
    /**
     * Set only in initSdk when the process matches, so it stays null in a mismatched process or
     * before init.
     */
    private Context context;
    private String appId;
    /**
     * Null until registerOrderResultEventHandler builds it. While it is null, queryOrderResult
     * throws and reportOrderComplete does nothing.
     */
    private MissOrderManager missOrderManager;
    /**
     * Wall-clock millis taken in initSdk. It stays 0 if init stopped at the process check, which
     * makes the exit duration equal the current time.
     */
    private long initTime;

    /**
     * These static accessors give the anonymous listeners and tasks below a way to read the
     * instance fields.
     */
    public static String getAppId(VivoSdkImpl client) {
        return client.appId;
    }

    public static MissOrderManager getMissOrderManager(VivoSdkImpl client) {
        return client.missOrderManager;
    }

    public static long getInitTime(VivoSdkImpl client) {
        return client.initTime;
    }

    public static Context getContext(VivoSdkImpl client) {
        return client.context;
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback callback) {
        // With a null activity or callback no dialog appears and the callback is never called.
        if (activity != null && callback != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(StringDecoder3.decode(new byte[]{}, 49));
            AlertDialog dialog = builder.setNegativeButton(StringDecoder4.decode(new byte[]{}, 43),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            callback.onExitCancel();
                        }
                    }).setPositiveButton(StringDecoder4.decode(new byte[]{}, 162),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            callback.onExitConfirm();

                            // Pay state is released only after the game has been told the exit is
                            // confirmed.
                            PayManager.getInstance().release();
                            //结束时长统计
                            long time = System.currentTimeMillis() - VivoSdkImpl.getInitTime(VivoSdkImpl.this);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(StringDecoder3.decode(new byte[]{}, 8), String.valueOf(System.currentTimeMillis()));
                            params.put(StringDecoder3.decode(new byte[]{}, 129),
                                    StringDecoder3.decode(new byte[]{}, 243));
                            params.put(StringDecoder4.decode(new byte[]{}, 86), String.valueOf(time));
                            ReportUtils.reportWithChannel(params, VivoSdkImpl.getContext(VivoSdkImpl.this), 1,
                                    VivoSdkImpl.getContext(VivoSdkImpl.this).getPackageName(), null);
                        }
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // User id and token come from the cached plugin entry for the configured app package.
        PluginDetail account = PluginCache.getInstance().getPluginByPackage(SdkConfig.appPackage);
        params.put(StringDecoder4.decode(new byte[]{}, 167), account.getUserId());
        params.put(StringDecoder3.decode(new byte[]{}, 143), account.getToken());
        // General account parameters are added after the user fields, into the same map.
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                RealNameInfo info = (RealNameInfo) response;
                int authStatus = info.getAuthStatus();
                // Success needs both checks, for example code 200 with status 1 succeeds, while
                // code 200 with status -1 or code 500 fails.
                if (info.isSucceeded()) {
                    callback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject object) {
                RealNameInfo info = new RealNameInfo();
                info.setResultCode(JsonParser.getInt(object,
                        StringDecoder4.decode(new byte[]{}, 193)));
                info.setAuthStatus(JsonParser.getInt(object,
                        StringDecoder3.decode(new byte[]{}, 87)));
                return info;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        HttpRequester.requestData(StringDecoder4.decode(new byte[]{}, 92), params, loadCallback, parser);
    }

    @Override
    public PluginDetail getUserInfo(String pkg) {
        // The package argument is ignored; the account always comes from AccountManager.
        return AccountManager.getInstance().getAccount();
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> map,
                        SdkInitCallback callback, InitCallback initCallback) {
        // The base call sets processMismatch and configInfo, both read right after, so it must run
        // first.
        super.initSdk(context, appId, map, callback, initCallback);
        // In a mismatched process this returns before storing any state, leaving context, appId
        // and initTime unset.
        if (this.processMismatch) {
            LOG.d(StringDecoder4.decode(new byte[]{}, 72),
                    StringDecoder3.decode(new byte[]{}, 103));
            return;
        }
        // The account manager is initialised with the base-loaded config before the plugin cache
        // and the init report.
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginCache.getInstance().init(this.context);
        // Kept for the exit dialog, which subtracts it to get the session duration.
        this.initTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder4.decode(new byte[]{}, 60), String.valueOf(this.initTime));
        params.put(StringDecoder4.decode(new byte[]{}, 205),
                StringDecoder3.decode(new byte[]{}, 190));
        params.put(StringDecoder3.decode(new byte[]{}, 129),
                StringDecoder3.decode(new byte[]{}, 155));
        ReportUtils.reportWithChannel(params, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        // Every jump type gets the same toast and no navigation happens.
        Toast.makeText(this.context,
                StringDecoder3.decode(new byte[]{}, 253),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login(Activity activity) {
        // LoginRunnable gets this client and the activity, and runs off the UI thread.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int appType) {
        // Differs from payV2 only in passing appType through to PayManager.
        PayManager.getInstance().payWithType(activity, payInfo, callback, appType);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Fails fast when no order handler has been registered, instead of posting a task that
        // would dereference null.
        if (this.missOrderManager == null) {
            throw new RuntimeException(StringDecoder4.decode(new byte[]{}, 8));
        }
        // The lookup is posted to the UI thread and the event below is reported at once, without
        // waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override // com.vivo.unionsdk.utils.SafetyTask
            public void doTask() {
                VivoSdkImpl.getMissOrderManager(VivoSdkImpl.this).requestOrderInfo(transNo, VivoSdkImpl.getAppId(VivoSdkImpl.this));
            }
        });
        ReportUtils.reportEvent(this.context,
                StringDecoder3.decode(new byte[]{}, 12));
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Always answers with the fixed status 3.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo recharge, VivoPayCallback callback) {
        // Recharge is not carried out here; the callback always gets -11 with no data.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // Three cases: matched process without init throws; matched process with init builds the
        // manager from the stored context (the context argument is not used) and sets PayManager
        // debug mode; mismatched process does nothing.
        if (this.context == null && !this.processMismatch) {
            throw new RuntimeException(StringDecoder3.decode(new byte[]{}, 31));
        } else if (!this.processMismatch) {
            this.missOrderManager = new MissOrderManager(this.context, eventHandler);
            PayManager.getInstance().setDebugMode(true);
        }
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A non-null handler is always told the feature is disabled, with code 4; a null handler
        // throws.
        if (handler != null) {
            handler.onSecretaryEnable(false, 4);
            return;
        }
        throw new RuntimeException(StringDecoder4.decode(new byte[]{}, 252));
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean playResult) {
        if (this.missOrderManager != null) {
            // Upload is posted even for an empty list; only the event report below is skipped.
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override // com.vivo.unionsdk.utils.SafetyTask
                public void doTask() {
                    VivoSdkImpl.getMissOrderManager(VivoSdkImpl.this).uploadMissOrders(transNos, VivoSdkImpl.getAppId(VivoSdkImpl.this));
                }
            });
            // Joins the ids with a decoded separator and no trailing separator, for example [a, b,
            // c] gives a, sep, b, sep, c.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < transNos.size(); i++) {
                sb.append(transNos.get(i));
                if (i < transNos.size() - 1) {
                    sb.append(StringDecoder3.decode(new byte[]{}, 127));
                }
            }
            // Checked before reporting so the event records whether any of the ids was already
            // cached.
            boolean containsCached = this.missOrderManager.containsCachedOrder(transNos);
            // An empty list, or one holding only empty ids, joins to an empty string and reports
            // nothing.
            if (!TextUtils.isEmpty(sb.toString())) {
                String eventId = StringDecoder3.decode(new byte[]{}, 41);
                String cachedFlag = containsCached
                        ? StringDecoder4.decode(new byte[]{}, 225)
                        : StringDecoder4.decode(new byte[]{}, 158);
                ReportUtils.reportEvent(this.context, eventId, cachedFlag, sb.toString());
            }
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports no community info, with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    /**
     * Parsed reply of the real-name query; the private constructor limits creation to this class's
     * parser.
     */
    public static class RealNameInfo extends DataResponse {
        public int authStatus;
        public int resultCode;

        private RealNameInfo() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getAuthStatus() {
            return this.authStatus;
        }

        public boolean isSucceeded() {
            // Both the HTTP-style code 200 and an auth status other than -1 are needed.
            return this.resultCode == 200 && this.authStatus != -1;
        }

    }
}

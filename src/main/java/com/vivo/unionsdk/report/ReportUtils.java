/*
 * Builds key-value parameter maps for event reports and hands them to ReportHelper.report, either
 * directly or through helpers that fill in the app type, package, account id, extra value and
 * activate flag. Generic events go through reportEvent, which turns positional values into
 * numbered keys and then routes through reportWithPackage to pick up the caller package's plugin
 * data. reportPayInfo instead sends a one-off HTTP request to SdkConfig.reportUrl with device, app
 * and order details. Its outcome is fed back through reportResult and sendResult as a further
 * generic event, so each pay-info request leads to one follow-up event report.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

/**
 * 打点上报工具类
 */
public class ReportUtils {

    /**
     * Only calls ReportHelper.getInstance with the context; the returned instance is not kept
     * here.
     */
    public static void reportInit(Context context) {
        ReportHelper.getInstance(context);
    }

    public static void reportEvent(Context context, String method, String... values) {
        // An empty method name or a null context drops the event silently, before any map is
        // built.
        if (TextUtils.isEmpty(method) || context == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 92), method);
        // Values are numbered from 1, so for two values values[0] goes under the prefix plus "1"
        // and values[1] under the prefix plus "2".
        for (int i = 1; i <= values.length; i++) {
            params.put(StringDecoder2.decode(new byte[]{}, 152) + i, values[i - 1]);
        }

        reportWithPackage(params, context);

    }

    public static void reportWithPackage(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        // The plugin cached for the caller's own package supplies the effective id and token; with
        // no cached plugin both stay null and the report still goes out.
        PluginDetail plugin = PluginCache.getInstance().getPluginByPackage(packageName);
        String effectId = null;
        String token = null;
        if (plugin != null) {
            effectId = plugin.getEffectiveId();
            token = plugin.getToken();
        }
        // The plugin's effective id travels in the accountId slot and its token in the extra slot,
        // with activate fixed to true.
        reportWithExtraFlag(params, context, UnionSdkManager.getAppTypeFor(context, packageName), packageName, effectId, token, true);
    }

    public static void reportWithChannel(HashMap<String, String> params, Context context, int appType, String packageName, String accountId) {
        reportWithFlag(params, context, appType, packageName, accountId, true);
    }


    public static void reportWithExtra(HashMap<String, String> params, Context context, int appType, String packageName, String accountId, String extra) {
        reportWithExtraFlag(params, context, appType, packageName, accountId, extra, true);
    }

    public static void reportWithFlag(HashMap<String, String> params, Context context, int appType, String packageName
            , String accountId, boolean activate) {
        // Same as reportWithExtraFlag with no extra value.
        ReportHelper.report(params, context, appType, packageName, accountId, null, activate);
    }


    public static void reportWithExtraFlag(HashMap<String, String> params, Context context, int appType
            , String packageName, String accountId, String extra, boolean activate) {
        ReportHelper.report(params, context, appType, packageName, accountId, extra, activate);
    }

    public static void reportResult(Context context, boolean succeed, String channel) {
        sendResult(context, succeed, channel);
    }

    /**
     * vivoPayInfo must be non-null, since getAppId is called on it unconditionally.
     */
    public static void reportPayInfo(Context context, final VivoPayInfo vivoPayInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        ReportHelper.fillDeviceIds(params, context);
        String imeiVal = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 170), imeiVal);
        params.put(StringDecoder2.decode(new byte[]{}, 195),
                StringDecoder2.decode(new byte[]{}, 86));
        params.put(StringDecoder.decode(new byte[]{}, 232),
                vivoPayInfo.getAppId());

        // The transaction number and the order number are added only when non-empty, so their keys
        // are absent rather than blank.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 223),
                    vivoPayInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 43),
                    vivoPayInfo.getCpOrderNo());
        }
        String channelVal = ChannelInfoManager.getInstance().getChannel();
        params.put(StringDecoder2.decode(new byte[]{}, 176),
                channelVal);
        params.put(StringDecoder.decode(new byte[]{}, 161),
                StringDecoder.decode(new byte[]{}, 7));

        HttpRequester.request(SdkConfig.reportUrl, params, new DataLoadCallback() {

                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {
                        // Success requires both a parsed response and a code of 200. The channel
                        // is read again from ChannelInfoManager at callback time rather than
                        // reusing channelVal.
                        if (response != null && response.getCode() == 200) {
                            reportResult(context, true, ChannelInfoManager.getInstance().getChannel());
                        } else {
                            // On failure the response message, or an empty string for a null
                            // response, is passed in the channel slot of the result event.
                            reportResult(context, false, response == null ? "" : response.getMessage());
                        }
                    }

                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        reportResult(context, false, error.getMessage());
                    }
                },
                new DataParser() {

                    @Override
                    public DataResponse parseData(JSONObject json) throws JSONException {
                        // A null JSON object yields a null response, which the success callback
                        // treats as a failure.
                        if (json != null) {

                            DataResponse response = new DataResponse();
                            // Message and code are set only when their keys are present, so a
                            // response lacking the code key keeps DataResponse's default code.
                            if (json.has(StringDecoder.decode(new byte[]{}, 86))) {
                                response.setMessage(json.getString(StringDecoder.decode(new byte[]{}, 194)));
                            }

                            if (json.has(StringDecoder.decode(new byte[]{}, 58))) {
                                response.setCode(json.getInt(StringDecoder2.decode(new byte[]{}, 75)));
                            }

                            return response;
                        }
                        return null;
                    }
                });
    }

    private static void sendResult(Context context, boolean succeed, String channel) {
        String method = StringDecoder2.decode(new byte[]{}, 14);
        String[] values;
        // If the app version name cannot be read, the method returns and no result event is sent.
        try {
            values = new String[4];
            values[0] = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        String subId = succeed ? StringDecoder.decode(new byte[]{}, 224) :
                StringDecoder2.decode(new byte[]{}, 28);
        try {
            values[1] = subId;
            values[2] = channel;
            // values holds version name, success or failure sub-id, channel or error message, and
            // connection type. Any exception from the connection lookup or from reportEvent is
            // swallowed.
            values[3] = NetworkUnit.getConnectionType(context);
            reportEvent(context, method, values);
        } catch (Exception e) {
        }
    }

    // Does nothing.
    public static void reportMessage(Context context, String message) {
    }
}

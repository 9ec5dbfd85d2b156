/*
 * Tracks payment orders that were missed and tells the host app about them. queryMissOrders and
 * reportCompleteOrders send commands through CommandClient, while uploadMissOrders and
 * requestOrderInfo send HTTP requests with device and account parameters. The order-info parser
 * passes the returned array to processOrderResponse, which builds OrderResultInfo objects, reports
 * them, stores their transaction numbers in cachedTransNos and gives them to the handler.
 * containsCachedOrder later checks lists against that cache.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class MissOrderManager {

    private Context context;
    /**
     * Transaction numbers from the last batch that processOrderResponse delivered.
     * updateCachedTransNos replaces the whole list, and containsCachedOrder reads it.
     */
    private final List<String> cachedTransNos = new ArrayList<>();
    /**
     * Receives each non-empty batch of parsed orders. If this is null, processOrderResponse does
     * nothing at all.
     */
    private MissOrderEventHandler handler;

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Joins at most the first 100 non-empty entries with a separator
    private String joinTransNos(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Entries past index 99 are dropped. Empty entries inside the first 100 still count toward
        // the cap, so fewer than 100 numbers can end up joined.
        int size = Math.min(list.size(), 100);
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                // The separator goes in only once the buffer holds something, so skipped empty
                // entries never leave a leading or doubled separator. For example, ["a", "", "b"]
                // joins to a, separator, b. A list of only empty entries gives "", and callers
                // treat that the same as null.
                if (sbf.length() > 0) {
                    sbf.append(StringDecoder.decode(new byte[]{}, 135));
                }
                sbf.append(list.get(i));
            }
        }
        return sbf.toString();
    }

    /**
     * Returns true when any given number is also in the cache. Returns false when the cache is
     * empty, the input is null or empty, or the comparison throws.
     */
    public boolean containsCachedOrder(List<String> cacheTransNoList) {
        if (this.cachedTransNos.size() == 0 || cacheTransNoList == null || cacheTransNoList.size() == 0) {
            return false;
        }
        try {
            return !Collections.disjoint(cacheTransNoList, this.cachedTransNos);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.client(new byte[]{}, 147), e);
            return false;
        }
    }

    /**
     * Nothing is sent when joining gives null or empty. Otherwise one command carries up to 100
     * numbers, addressed by the host package name.
     */
    public void reportCompleteOrders(List<String> cacheTransNoList) {
        String transNos = joinTransNos(cacheTransNoList);
        if (!TextUtils.isEmpty(transNos)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(transNos);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }
    }

    /**
     * A null list leaves the cache as it was. An empty list clears it.
     */
    public void updateCachedTransNos(List<String> cacheTransNoList) {
        if (cacheTransNoList != null) {
            try {
                this.cachedTransNos.clear();
                this.cachedTransNos.addAll(cacheTransNoList);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 162), e);
            }
        }
    }

    /**
     * Sends the joined numbers with device ids, package version, a fixed entry, package name,
     * product name and debugKey to the upload URL. The callbacks only log, and the parser returns
     * an empty response, so the outcome changes no state.
     */
    public void uploadMissOrders(List<String> cacheTransNoList, String debugKey) {
        String transNos = joinTransNos(cacheTransNoList);
        if (!TextUtils.isEmpty(transNos)) {
            HashMap<String, String> params = new HashMap<>();
            ReportHelper.fillDeviceIds(params, this.context);
            String sysVersion = Helpers.formatPackageVersion(this.context);
            params.put(StringDecoder.decode(new byte[]{}, 25), sysVersion);
            params.put(StringDecoder2.client(new byte[]{}, 230), StringDecoder2.client(new byte[]{}, 169));
            String pkgName = this.context.getPackageName();
            params.put(StringDecoder2.client(new byte[]{}, 193), pkgName);
            // The IMEI is only added below Android 10, where reading it is still open to ordinary
            // apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imei = Device.getImei(this.context);
                params.put(StringDecoder.decode(new byte[]{}, 203), imei);
            }
            String model = Device.getProductName();
            params.put(StringDecoder2.client(new byte[]{}, 139), model);
            params.put(StringDecoder2.client(new byte[]{}, 185), transNos);
            String extra = SdkConfig.PAY_INFO_COOKIE;
            // The account here comes from the pay-info cookie, not from AccountManager as in
            // requestOrderInfo. If the cookie does not parse, the effective id is left out.
            PluginDetail accountDetail = CookieUtils.parsePayInfo(extra);
            if (accountDetail != null) {
                String effectiveId = accountDetail.getEffectiveId();
                params.put(StringDecoder.decode(new byte[]{}, 12), effectiveId);
            }
            params.put(StringDecoder.decode(new byte[]{}, 54), debugKey);
            HttpRequester.request(SdkConfig.MISS_ORDER_UPLOAD_URL, params, new DataLoadCallback() {
                @Override
                public void onDataLoadSucceeded(DataResponse response) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 234));
                }

                @Override
                public void onDataLoadFailed(LoadError loadError) {
                    LOG.d(StringDecoder2.client(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 8));
                }
            }, new DataParser() {
                @Override
                public DataResponse parseData(JSONObject json) {
                    DataResponse response = new DataResponse();
                    return response;
                }
            });
        }
    }

    /**
     * Fire-and-forget: this method does not handle any reply.
     */
    public void queryMissOrders() {
        QueryOrderCommand queryOrderCommand = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), queryOrderCommand);
    }

    /**
     * Builds the same device parameters as uploadMissOrders, without transaction numbers. The
     * response is handled inside the parser, and the callbacks only log.
     */
    public void requestOrderInfo(String transNo, String debugKey) {
        HashMap<String, String> params = new HashMap<>();
        ReportHelper.fillDeviceIds(params, this.context);
        String sysVersion = Helpers.formatPackageVersion(this.context);
        params.put(StringDecoder2.client(new byte[]{}, 176), sysVersion);
        params.put(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 126));
        String pkgName = this.context.getPackageName();
        params.put(StringDecoder2.client(new byte[]{}, 239), pkgName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(this.context);
            params.put(StringDecoder2.client(new byte[]{}, 192), imei);
        }
        String model = Device.getProductName();
        params.put(StringDecoder2.client(new byte[]{}, 251), model);
        PluginDetail accountDetail = AccountManager.getInstance().getAccount();
        if (accountDetail != null) {
            String effectiveId = accountDetail.getEffectiveId();
            params.put(StringDecoder.decode(new byte[]{}, 247), effectiveId);
        }
        params.put(StringDecoder2.client(new byte[]{}, 167), debugKey);
        HttpRequester.request(SdkConfig.ORDER_INFO_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringDecoder2.client(new byte[]{}, 202), StringDecoder2.client(new byte[]{}, 119));
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 104));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) throws JSONException {
                // getJSONArray throws JSONException when the key is absent, and parseData declares
                // that exception.
                JSONArray data = json.getJSONArray(StringDecoder.decode(new byte[]{}, 2));
                if (data == null) {
                    LOG.e(StringDecoder2.client(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 246));
                    return null;
                }
                // Turned back into text because processOrderResponse takes a string. The parser
                // then returns null, since the orders have already been handled.
                MissOrderManager.this.processOrderResponse(data.toString());
                return null;
            }
        });
    }

    /**
     * Each element must be an object with the three string fields read below. If any is missing, a
     * JSONException is thrown and logged, and nothing from the batch is reported, cached or
     * delivered, because all of that happens after the loop.
     */
    public void processOrderResponse(String result) {
        if (!TextUtils.isEmpty(result) && this.handler != null) {
            try {
                List<OrderResultInfo> orderResultInfos = new ArrayList<>();
                List<String> transNoList = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                StringBuilder cpOrders = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = (JSONObject) array.get(i);
                    OrderResultInfo missOrderInfo = new OrderResultInfo.Builder().cpOrderNumber(o.getString(StringDecoder2.client(new byte[]{}, 22))).transNo(o.getString(StringDecoder2.client(new byte[]{}, 138))).build();
                    orderResultInfos.add(missOrderInfo);
                    transNoList.add(missOrderInfo.getTransNo());
                    cpOrders.append(o.getString(StringDecoder2.client(new byte[]{}, 141)));
                    // The separator goes only between entries, so three orders give a, separator,
                    // b, separator, c.
                    if (i < array.length() - 1) {
                        cpOrders.append(StringDecoder.decode(new byte[]{}, 226));
                    }
                }
                // Reporting and caching come before the handler call, so containsCachedOrder
                // already sees this batch while the handler runs.
                if (!orderResultInfos.isEmpty()) {
                    ReportUtils.reportEvent(this.context, StringDecoder.decode(new byte[]{}, 165), new String[]{cpOrders.toString()});
                    updateCachedTransNos(transNoList);
                    this.handler.process(orderResultInfos);
                }
            } catch (JSONException e) {
                LOG.e(StringDecoder2.client(new byte[]{}, 27), e.getMessage());
            }
        }
    }
}

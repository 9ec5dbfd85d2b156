/*
 * Runs one payment at a time through a web page. pay or payWithType resets state, stores the order
 * and callback, and builds a parameter map from the order, the stored account and the debug flag.
 * It appends that map to a base URL, marks the payment as running and opens the page through
 * AccountManager. While the URL is held, onResume reopens the page and counts each reopening.
 * setPayResult records an outcome, and finishPay delivers it to the callback once those reopenings
 * are used up, then reports it and resets.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import com.vivo.secboxsdk.strings.StringDecryptor;
import obfuscator.runtime.support.strings.decode.StringDecoder;

public class PayManager {

    /**
     * Created lazily by getInstance, so every caller shares the same payment state.
     */
    private static PayManager sInstance;

    /**
     * Set to true just after the URL is built and cleared by reset, so it stays true until
     * finishPay completes or release is called.
     */
    private boolean paying;

    private VivoPayCallback payCallback;
    /**
     * Filled by setPayResult and read by finishPay; it stays null when no result arrives.
     */
    private OrderResultInfo resultInfo;
    private VivoPayInfo payInfo;
    /**
     * Set by setAccountJson or setAccount and not touched by reset, so later payments reuse it;
     * only release clears it.
     */
    private AccountInfo account;

    /**
     * Kept after the page is opened so that onResume can open the same page again.
     */
    private String payUrl;
    /**
     * Counts reopenings made by onResume that no finishPay call has yet consumed.
     */
    private int skipCount;

    private boolean debugMode;

    /**
     * Clears only per-payment state; payCallback, account and debugMode survive.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        skipCount = 0;
    }

    /**
     * Synchronized so that two threads calling this for the first time still end up with one
     * instance.
     */
    public synchronized static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }


    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        account = null;
    }

    private void reportPayStart(Context context) {
        String[] fields = {StringDecoder.decode(new byte[]{}, 115)};
        ReportUtils.reportEvent(context, StringDecryptor.decode(new byte[]{}, 187), fields);
    }

    public void setAccountJson(String json) {
        account = CookieUtils.parseAccountInfo(json);
    }

    /**
     * A null detail leaves both the stored account and AccountManager unchanged; the id is passed
     * for the first two constructor arguments.
     */
    public void setAccount(PluginDetail detail) {
        if (detail == null) {
            return;
        }
        account = new AccountInfo(detail.getId(), detail.getId(), detail.getToken());
        AccountManager.getInstance().setAccount(detail);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Runs first so that a result, URL or skip count left from an earlier payment cannot leak
        // into this one.
        reset();
        this.payCallback = callback;
        this.payInfo = payInfo;
        ReportUtils.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecryptor.decode(new byte[]{}, 53), StringDecryptor.decode(new byte[]{}, 84));
        String money = payInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 185), money);
        String describe = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 77), describe);
        params.put(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 69));
        // TextUtils.isEmpty is true for both null and "", so an order with either value takes the
        // first branch.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecryptor.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 123));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 21));
        }
        // Adds token, id and name only when an account is stored; otherwise the URL carries no
        // account fields.
        addAccountParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecryptor.decode(new byte[]{}, 163), version);
        params.put(StringDecryptor.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 97));

        params.put(StringDecryptor.decode(new byte[]{}, 181),
                debugMode ? StringDecryptor.decode(new byte[]{}, 103) : StringDecoder.decode(new byte[]{}, 181));

        Map<String, String> extraMap = payInfo.getExtraMap();
        // The entry is copied only when the extra map exists and contains the checked key.
        if (extraMap != null && extraMap.containsKey(StringDecryptor.decode(new byte[]{}, 75))) {
            String extraValue = extraMap.get(StringDecoder.decode(new byte[]{}, 156));
            params.put(StringDecoder.decode(new byte[]{}, 175), extraValue);
        }

        payUrl = UrlHelpers.appendParams(StringDecryptor.decode(new byte[]{}, 31), params);
        // Set after the URL is built and before the page opens, so isPaying reports true while the
        // page is shown.
        paying = true;
        AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        reportPayStart(activity.getApplicationContext());
    }

    /**
     * Does nothing when params is null or no account has been set.
     */
    private void addAccountParams(Map<String, String> params) {
        if (params == null || account == null) {
            return;
        }
        String token = account.getToken();
        params.put(StringDecryptor.decode(new byte[]{}, 51), token);

        String accountId = account.getId();
        params.put(StringDecoder.decode(new byte[]{}, 192), accountId);

        String accountName = account.getName();
        params.put(StringDecryptor.decode(new byte[]{}, 167), accountName);
    }

    /**
     * Follows the same steps as pay, but sends the channel as its decimal text (3 becomes "3"),
     * uses its own base URL and copies nothing from the extra map.
     */
    public void payWithType(final Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType) {
        reset();
        this.payCallback = callback;
        this.payInfo = payInfo;
        ReportUtils.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 175), StringDecryptor.decode(new byte[]{}, 46));

        String type = String.valueOf(channelType);
        params.put(StringDecryptor.decode(new byte[]{}, 165), type);

        String money = payInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 133), money);
        String describe = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 36), describe);
        params.put(StringDecryptor.decode(new byte[]{}, 251), StringDecryptor.decode(new byte[]{}, 174));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecryptor.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 226));
        } else {
            params.put(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 83));
        }
        addAccountParams(params);
        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[]{}, 38), version);
        params.put(StringDecoder.decode(new byte[]{}, 242), StringDecryptor.decode(new byte[]{}, 52));

        params.put(StringDecryptor.decode(new byte[]{}, 99),
                debugMode ? StringDecryptor.decode(new byte[]{}, 68) : StringDecryptor.decode(new byte[]{}, 197));
        payUrl = UrlHelpers.appendParams(StringDecryptor.decode(new byte[]{}, 64), params);
        paying = true;
        AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        reportPayStart(activity.getApplicationContext());
    }


    /**
     * Reopens the page only between a pay call and the reset in finishPay. Each reopening adds one
     * to skipCount, so the finishPay call it triggers is ignored.
     */
    public void onResume(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            skipCount++;
            AccountManager.getInstance().jumpToWebPage(activity, payUrl, 1);
        }
    }

    /**
     * Only records the outcome; finishPay delivers it later. The price comes from the stored
     * order, not from the caller. Nothing is recorded when no payment is in progress.
     */
    public void setPayResult(int resultCode, String cpOrderNo, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append(StringDecryptor.decode(new byte[]{}, 55)).append(resultCode);
        log.append(StringDecoder.decode(new byte[]{}, 99)).append(cpOrderNo);
        log.append(StringDecryptor.decode(new byte[]{}, 196)).append(transNo);
        LOG.d(StringDecoder.decode(new byte[]{}, 33), log.toString());
        resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNo)
                .productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();
    }

    public void finishPay(Context context) {
        // Each reopening of the pay page in onResume swallows one finish call
        if (skipCount > 0) {
            skipCount--;
            return;
        }

        // With no recorded result, the callback gets code -1 built from the stored order. For
        // example, after two reopenings the first two finishPay calls return early and the third
        // delivers the result.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount())
                    .resultCode(-1).build();
        }
        // The callback receives the result code both as its own argument and inside the result
        // object.
        payCallback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        reportResult(context, resultInfo.getResultCode(), payInfo.getTransNo());

        StringBuilder log = new StringBuilder();
        log.append(StringDecoder.decode(new byte[]{}, 133)).append(resultInfo.getResultCode());
        log.append(StringDecoder.decode(new byte[]{}, 174)).append(resultInfo.getTransNo());
        LOG.d(StringDecryptor.decode(new byte[]{}, 98), log.toString());
        // Clearing payUrl and payInfo here stops onResume from reopening the page, and the next
        // payment starts with no result.
        reset();
    }

    /**
     * Sends a fixed first field, the result code as decimal text and the order's transNo.
     */
    private void reportResult(Context context, int resultCode, String transNo) {
        String[] fields = {StringDecryptor.decode(new byte[]{}, 84), String.valueOf(resultCode), transNo};
        ReportUtils.reportEvent(context, StringDecoder.decode(new byte[]{}, 96), fields);
    }

    /**
     * Read by pay and payWithType when they build parameters; neither reset nor release changes
     * it.
     */
    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }
}

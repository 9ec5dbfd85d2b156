/*
 * Loads one banner from each configured ad source at the same time and lets a FilterTask choose
 * which one to show. The sources are VIVO, plus TT or GDT when their package checks pass. loadAd
 * builds a ThirdBannerAdWrap per source into adWraps, makes filterTask each wrap's extend
 * callback, starts the loads, then runs filterTask on the worker thread with a timeout. filterTask
 * answers through filterCallback: onAdReady gives the chosen wrap the token and the app's listener
 * and tells it to present, onFailed passes the error on, and onReport records results and the
 * newest token. Because destroy can run before a choice arrives, onAdReady checks isDestroy and
 * destroys the winner instead of showing it.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import encrypted.strings.runtime.text.decode.StringDecoder;
import encrypted.strings.runtime.text.decode.StringDecoder2;

/**
 * 聚合banner
 */
public class UnionBannerAdWrap extends BaseBannerAdWrap {

    /**
     * The chosen wrap, assigned only in onAdReady; while it is null, destroy can only set
     * isDestroy.
     */
    private ThirdBannerAdWrap adWrap;
    /**
     * Position units keyed by media-source id; a source with no entry here is never requested.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Candidate wraps keyed by source id; SparseArray keeps its keys sorted, so index order is
     * ascending source id, not insertion order.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private FilterTask filterTask;
    /**
     * Volatile so a destroy call is seen by filterCallback whichever thread runs it.
     */
    private volatile boolean isDestroy = false;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer selectedSource) {
            // Assigned even when destroyed, so the wrap that destroy would tear down is the one
            // just chosen.
            adWrap = adWraps.get(selectedSource);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // Detaching filterTask means later extend notifications from the winner no
                    // longer reach the finished selection.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // 销毁其他未使用的bannerview
            Utils.destroyNewUnusedWraps(selectedSource, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Passing null instead of a selected source, so no wrap is singled out to keep.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in a report leaves the earlier token in place instead of clearing it.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            // The final false marks this as a non-bidding report, unlike the bidding wrap, which
            // passes true.
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 162), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };

    public UnionBannerAdWrap(Activity context, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(context, params);
        bannerAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(params.getPositionId());
        adWraps = new SparseArray<>();
        // filterTask shares this wrap's reqId, so its reports match the request reported in
        // loadAd.
        filterTask = new FilterTask(positionUnits, reqId, params.getPositionId());
    }

    @Override
    public void loadAd() {
        StringBuilder reportSource = new StringBuilder();
        // VIVO needs no package check and is the only source given the WxAppId.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams vivoAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdBannerAdWrap vivoAdWrap = new VivoThirdBannerAdWrap(activity, vivoAdParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            reportSource.append(ParserField.MediaSource.VIVO).append(StringDecoder2.decode(new byte[]{}, 95));
        }
        // TT is requested only when both its package check passes and a TT position unit exists;
        // GDT below follows the same rule.
        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams ttAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .build();
            TTThirdBannerAdWrap ttAdWrap = new TTThirdBannerAdWrap(
                    activity, ttAdParams);
            adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
            reportSource.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 161));
        }
        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams gdtAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                    .build();
            GDTThirdBannerAdWrap gdtAdWrap = new GDTThirdBannerAdWrap(
                    activity, gdtAdParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
            reportSource.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 196));
        }
        // Between 0 and 3, one per source added above.
        int adCount = adWraps.size();
        if (adCount > 0) {
            // Callback and request count are set before any loadAd, so a wrap that reports at once
            // is still counted toward the expected total.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(adCount);
            for (int i = 0; i < adCount; i++) {
                ThirdBannerAdWrap bannerAdWrap = adWraps.valueAt(i);
                if (bannerAdWrap != null) {
                    bannerAdWrap.setExtendCallback(filterTask);
                    bannerAdWrap.setPuuid(adParams.getPositionId());
                    bannerAdWrap.setReqId(reqId);
                    bannerAdWrap.loadAd();
                }
            }
            // The timeout starts only after every load has been issued.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3).longValue());
            // substring drops the last character appended to reportSource; adCount > 0 means at
            // least one source id was appended, so the length is never zero here.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 177), reportSource.substring(0, reportSource.length() - 1),
                    reqId, adParams.getPositionId());
        } else {
            // No source is usable (no position units, or failed package checks), so the request
            // fails at once with 40212 and filterTask is never started.
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decode(new byte[]{}, 243)));
            }
        }
    }

    private void showToast() {
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        // The flag is set first so a selection that arrives after this point is destroyed in
        // onAdReady instead of shown.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

}

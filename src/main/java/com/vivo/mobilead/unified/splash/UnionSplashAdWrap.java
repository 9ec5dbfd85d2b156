/*
 * Runs a splash ad auction across several ad sources for one position. loadAd builds one
 * ThirdSplashAdWrap for each configured and eligible source, stores it in adWraps under its media
 * source key, and starts every wrap with a shared FilterTask as its extend callback. The
 * FilterTask runs on a worker thread after a timeout and reports through filterCallback. That
 * callback either makes the winning wrap adWrap and gives it the splash listener, or reports
 * failure. Price queries, win and loss notifications, and destroy are forwarded to adWrap, so they
 * only take effect after a winner is picked.
 */
package com.vivo.mobilead.unified.splash;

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

import com.vivo.secboxsdk.strings.StringDecryptor;
import guard.runtime.strings.crypt.codec.StringDecoder2;

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Units configured for this position, keyed by media source; when this is null or empty,
     * loadAd fails at once.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * The winning source's wrap, set only in filterCallback.onAdReady; it stays null until then,
     * and every forwarding method checks for that.
     */
    private ThirdSplashAdWrap adWrap;
    /**
     * Collects the results of all started wraps; it is built with the same reqId and position id
     * that each wrap later receives.
     */
    private FilterTask filterTask;
    /**
     * Candidate wraps keyed by media source constant; put replaces by key, so each source appears
     * at most once.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;

    public UnionSplashAdWrap(Activity activity, AdParams params, UnifiedVivoSplashAdListener listener) {
        super(activity, params);
        // The listener is stored before loading so that both failure paths and the eventual winner
        // can reach it.
        this.splashAdListener = listener;
        adWraps = new SparseArray<ThirdSplashAdWrap>();
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public int getPrice() {
        // Returns -3 while no winner exists, otherwise the winner's own price.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        StringBuilder sb = new StringBuilder();
        if (positionUnits != null && !positionUnits.isEmpty()) {
            // vivo
            PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                // Only the vivo source also copies the WxAppId value; every source carries the
                // caller's orientation and floor price.
                AdParams params = new AdParams.Builder(vivoPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                VivoThirdSplashAdWrap adWrap = new VivoThirdSplashAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.VIVO, adWrap);
                sb.append(ParserField.MediaSource.VIVO).append(StringDecryptor.decode(new byte[]{}, 164));
            }
            // 穿山甲
            PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            // Third-party sources need their SDK check to pass and splash orientation 1. The vivo
            // source has no such gate, so with any other orientation only vivo can be requested.
            if (PackageCheckUtil.ttSplashCheck() && ttPositionUnit != null && adParams.getSplashOrientation() == 1) {
                AdParams params = new AdParams.Builder(ttPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                TTThirdSplashAdWrap adWrap = new TTThirdSplashAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.TT, adWrap);
                sb.append(ParserField.MediaSource.TT).append(StringDecryptor.decode(new byte[]{}, 91));
            }
            // 优量汇
            PositionUnit gtdPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtSplashCheck() && gtdPositionUnit != null && adParams.getSplashOrientation() == 1) {
                AdParams params = new AdParams.Builder(gtdPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                GDTThirdSplashAdWrap adWrap = new GDTThirdSplashAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.GDT, adWrap);
                sb.append(ParserField.MediaSource.GDT).append(StringDecryptor.decode(new byte[]{}, 73));
            }
            // 快手
            PositionUnit kuaiShouPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksSplashCheck() && kuaiShouPositionUnit != null && adParams.getSplashOrientation() == 1) {
                AdParams params = new AdParams.Builder(kuaiShouPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                KsThirdSplashAdWrap adWrap = new KsThirdSplashAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.KS, adWrap);
                sb.append(ParserField.MediaSource.KS).append(StringDecryptor.decode(new byte[]{}, 9));
            }
            // Example: if vivo and TT are configured and eligible, the size is 2, so the
            // FilterTask is told to expect two requests.
            int adWrapsSize = adWraps.size();
            if (adWrapsSize > 0) {
                // The callback and count are set before any wrap loads, so a result that arrives
                // early still finds them in place.
                filterTask.setCallback(filterCallback);
                filterTask.setRequestCount(adWrapsSize);
                for (int i = 0; i < adWrapsSize; i++) {
                    ThirdSplashAdWrap adWrap = adWraps.valueAt(i);
                    if (adWrap != null) {
                        // Each wrap reports to the FilterTask rather than to the app listener; the
                        // winner's link is cleared again in onAdReady.
                        adWrap.setExtendCallback(filterTask);
                        adWrap.setReqId(reqId);
                        adWrap.setPuuid(adParams.getPositionId());
                        adWrap.loadAd();
                    }
                }
                // Scheduled only after all loads have started, with a delay taken from
                // PositionHelper.getTimeout(2).
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));
                // The substring drops the one character appended after the last source key.
                ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 138), sb.substring(0, sb.length() - 1), reqId, adParams.getPositionId());
            } else {
                // Reached when units exist but no source passed its checks.
                onFailed(40212, StringDecryptor.decode(new byte[]{}, 68));
            }
        } else {
            onFailed(40212, StringDecoder2.decode(new byte[]{}, 218));
        }
    }

    /**
     * Reports the error to the listener if one is set, then passes every wrap for cleanup with no
     * winner excluded.
     */
    public void onFailed(int code, String msg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(code, msg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }

    @Override
    public void sendLossNotification(int lossPrice, int reason) {
        // Only forwarded once an auction winner exists; before that the notification is dropped.
        if (adWrap != null) {
            adWrap.sendLossNotification(lossPrice, reason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer winnerKey) {
            // A key missing from adWraps leaves adWrap null, so no ready notice is sent, but
            // cleanup of the other wraps still runs.
            adWrap = adWraps.get(winnerKey);
            if (adWrap != null) {
                // The token captured in onReport is handed to the winner before it signals
                // readiness. The listener is attached here so the app only hears from the winner.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            Utils.destroyNewUnusedWraps(winnerKey, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // Keeps the previous token when the report carries an empty one.
            if (!TextUtils.isEmpty(unionReportData.token)) {
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecryptor.decode(new byte[]{}, 72), unionReportData.result, String.valueOf(unionReportData.winSdk), unionReportData.acWinSdk, unionReportData.adId, unionReportData.token, unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, false);
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        // Only the winner is destroyed here; the other wraps were already passed to cleanup on
        // ready or on failure.
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    private void showToast() {
        // Called only with a non-null adWrap; any wrap that is not vivo, TT or GDT falls through
        // to the KS entry.
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }
}

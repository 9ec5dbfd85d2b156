/*
 * Combines several third-party interstitial sources behind one interstitial ad wrapper. load
 * creates one wrapper per source that has a position unit (the TT, GDT and KS sources also need a
 * package check), starts them all, and runs a FilterTask that reports the chosen source's key to
 * filterCallback. That callback stores the chosen wrapper in adWrap, gives it the token and
 * listeners, and passes the wrapper map to Utils.destroyNewUnusedWraps. Price, show and win/loss
 * calls go to adWrap and do nothing, or return -3 or an empty price level, until a wrapper has
 * been chosen.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import protect.strings.codec.runtime.decode.StringDecoder;
import protect.strings.codec.runtime.decode.StringDecoder2;

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * The chosen source's wrapper. It stays null until onAdReady finds a wrapper for finalMid,
     * which is why every delegating method checks it first.
     */
    private ThirdInterstitialAdWrap adWrap;

    private FilterTask filterTask;

    /**
     * Keyed by ParserField.MediaSource constant, the same key that arrives as finalMid in
     * onAdReady.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * load attaches this callback to filterTask before any source starts loading.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer finalMid) {
            // If finalMid has no wrapper in the map, nothing is notified, but the map is still
            // passed on at the end.
            adWrap = adWraps.get(finalMid);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clears the filterTask link that load set on this wrapper, now that it has been
                // chosen.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For the VIVO and KS wrappers, onVideoCached is sent through this class's own
                // media listener; every other wrapper gets notifyCahce instead.
                if (adWrap instanceof VivoThirdInterstitialAdWrap ||
                        adWrap instanceof KsThirdInterstitialAdWrap) {
                    MediaListener mediaListener = UnionInterstitialAdWrap.this.mediaListener;
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs whether or not a wrapper was found for finalMid.
            Utils.destroyNewUnusedWraps(finalMid, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Passes null as the key, so no wrapper is treated as the chosen one.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token in the report leaves the stored token unchanged; onAdReady later
            // hands the stored token to the chosen wrapper.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.client(new byte[0], 7), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener interstitialAdListener) {
        super(activity, adParams);
        interstitialListener = interstitialAdListener;
        // Read by load to decide which sources to request and which posId each one uses.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // Created once per instance and reused by every load call. reqId comes from the base
        // class.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public int getPrice() {
        BaseAdWrap adWrap = this.adWrap;
        if (adWrap == null) {
            // -3 is returned when no wrapper has been chosen yet.
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        BaseAdWrap adWrap = this.adWrap;
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        // The type, 1 here and 2 for video, is passed unchanged to each source wrapper's loadAd.
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }

    @Override
    public void sendLossNotification(int price, int lossReason) {
        BaseAdWrap adWrap = this.adWrap;
        if (adWrap != null) {
            adWrap.sendLossNotification(price, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        BaseAdWrap adWrap = this.adWrap;
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    private void load(int type) {
        // Collects the ids of all requested sources, each followed by a separator
        StringBuilder winSdk = new StringBuilder();
        // Only the VIVO source also carries the floor price and WX app id into its own AdParams.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdInterstitialAdWrap vivoWrap = new VivoThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, vivoWrap);
            winSdk.append(ParserField.MediaSource.VIVO).append(StringDecoder.client(new byte[0], 44));
        }
        // The TT, GDT and KS sources need both a passing package check and a configured position
        // unit.
        if (PackageCheckUtil.ttInterstitialCheck() && (positionUnits.get(ParserField.MediaSource.TT) != null)) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdInterstitialAdWrap ttWrap = new TTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, ttWrap);
            winSdk.append(ParserField.MediaSource.TT).append(StringDecoder2.client(new byte[0], 183));
        }
        if (PackageCheckUtil.gdtInterstitialCheck() && (positionUnits.get(ParserField.MediaSource.GDT) != null)) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdInterstitialAdWrap gdtWrap = new GDTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, gdtWrap);
            winSdk.append(ParserField.MediaSource.GDT).append(StringDecoder.client(new byte[0], 63));
        }
        if (PackageCheckUtil.ksInterstitialVideoCheck() && (positionUnits.get(ParserField.MediaSource.KS) != null)) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap ksWrap = new KsThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.KS, ksWrap);
            winSdk.append(ParserField.MediaSource.KS).append(StringDecoder.client(new byte[0], 228));
        }
        // size counts only the wrappers added above. For example, with VIVO and GDT configured,
        // size is 2 and the filter task expects 2 responses.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdInterstitialAdWrap impl = adWraps.valueAt(i);
                if (impl != null) {
                    // Each source reports back to the shared filterTask until the winner's link is
                    // cleared in onAdReady.
                    impl.setExtendCallback(filterTask);
                    impl.setPuuid(adParams.getPositionId());
                    impl.setReqId(reqId);
                    impl.loadAd(type);
                }
            }
            // The task runs on a worker thread, with PositionHelper.getTimeout(4) as the second
            // argument.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
            // Drops the final character of winSdk. size > 0 means at least one source appended to
            // it, so it is not empty.
            ReportUtil.reportMoreRequest(StringDecoder2.client(new byte[0], 97), winSdk.substring(0, winSdk.length() - 1), reqId, adParams.getPositionId());
        } else {
            if(interstitialListener != null) {
                // With no usable source, the load fails at once with code 40212 and the filter
                // task is never started.
                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder2.client(new byte[0], 65)));
            }
        }
    }

    @Override
    public void showAd() {
        // Reads the field into a local once, so the null check and the call use the same wrapper.
        BaseInterstitialAdWrap adWrap = this.adWrap;
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        BaseInterstitialAdWrap adWrap = this.adWrap;
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    /**
     * Shows the testMap entry for the chosen wrapper's source. A wrapper of any other type shows
     * nothing.
     */
    private void showToast() {
        ThirdInterstitialAdWrap adWrap = this.adWrap;
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }
}

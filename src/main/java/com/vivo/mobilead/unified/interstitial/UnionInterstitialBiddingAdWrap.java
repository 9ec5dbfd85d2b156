/*
 * Runs one bidding interstitial load across several ad sources. load() gathers a bid token from
 * each third-party SDK that has a position unit and passes its package check, then sends one
 * request and schedules filterTask. onSuccess builds one wrapper per returned item, keyed by
 * source type, and hands each item to its wrapper with filterTask as its callback. filterTask
 * reports the chosen source or a failure through filterCallback, which sets adWrap. Until then,
 * show and notification calls do nothing and price calls return fallback values.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import secbox.sdk.strings.text.decoder.StringDecoder;
import secbox.sdk.strings.text.decoder.StringDecoder2;

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {
    /**
     * Set to 1 by loadAd and 2 by loadVideoAd just before load(); the background task reads it
     * later and it reaches handleBidResponse.
     */
    private int materialType = 1;
    /**
     * Winning wrapper; stays null until filterCallback.onAdReady finds a wrapper for the chosen
     * source, so each delegating method checks it.
     */
    private ThirdInterstitialAdWrap adWrap;
    /**
     * Collects results from every bidding wrapper through setExtendCallback and reports the
     * outcome to filterCallback.
     */
    private final BiddingFilterTask filterTask;
    /**
     * Keyed by source type, so a second item of the same type replaces the earlier wrapper here.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        interstitialListener = listener;

        // Keyed by MediaSource int value; may be null or empty, which load() turns into error
        // 40212 instead of sending a request.
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());

        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    @Override
    public void loadAd() {
        materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        materialType = 2;
        load();
    }

    @Override
    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public int getPrice() {//竞价接口兜底逻辑 出价-3
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        // Empty string, like the -3 price, stands for no winner yet.
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    /**
     * Only the winner is told; onAdReady has already passed the other wrappers to
     * destroyNewUnusedWraps.
     */
    @Override
    public void sendLossNotification(int price, int winSource) {
        if (adWrap != null) {
            adWrap.sendLossNotification(price, winSource);
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winPrice);
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adList, long expirationTime) {
        // An empty list or a null first item fails the whole response with 40218 before anything
        // is reported or any wrapper is built.
        if (adList.size() == 0 || adList.get(0) == null) {
            onFailed(new AdError(40218,
                    StringDecoder.timer(new byte[]{}, 37), reqId, null, null));
            return;
        }
        reportResponseSuccess(adList);
        // The callback and expected result count are set before any wrapper starts, so filterTask
        // knows how many answers to wait for.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adList.size());

        for (int i = 0; i < adList.size(); i++) {
            ADItemData data = adList.get(i);
            int biddingType = AdItemDataUtil.getBiddingResponseSourceType(data);
            ThirdInterstitialAdWrap adWrap = getBiddingThirdAd(biddingType);
            if (adWrap == null) {
                continue;
            }
            // Records each source's position in the response; for items [VIVO, TT], VIVO gets
            // index 0 and TT gets index 1.
            filterTask.setBiddingSourceIndex(biddingType, i);

            adWraps.put(biddingType, adWrap);
            // Wrappers report to filterTask until a winner is picked; onAdReady then clears this
            // callback on the winner.
            adWrap.setExtendCallback(filterTask);
            adWrap.setPuuid(adParams.getPositionId());
            adWrap.setReqId(reqId);
            adWrap.handleBidResponse(materialType, data, expirationTime);
        }
        // Reached when no item mapped to a configured, available source, so filterTask has no
        // wrapper to hear from.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218,
                    StringDecoder2.client(new byte[]{}, 254), reqId, null, null));
        }
    }

    private void load() {
        // Runs off the calling thread, so the early onAdFailed calls below also arrive on an
        // executor thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder.timer(new byte[]{}, 178)));
                    }
                    return;
                }
                // A VIVO unit is required; without it no request is sent even if other sources are
                // configured.
                final PositionUnit vivoPositionUnit = mPositionUnits.get(MediaSource.VIVO.intValue());
                if (vivoPositionUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder.timer(new byte[]{}, 113)));
                    }
                    return;
                }

                // Token maps from each source are merged in TT, GDT, KS order, so a repeated key
                // keeps the later source's value.
                HashMap<String, String> sourceTokens = new HashMap<>();
                // Lists the sources in the request for the report below; each added source follows
                // a separator string.
                StringBuilder sourceStr = new StringBuilder();
                sourceStr.append(MediaSource.VIVO);
                //穿山甲广告
                final PositionUnit posidTT = mPositionUnits.get(MediaSource.TT.intValue());
                if (PackageCheckUtil.ttInterstitialCheck() && posidTT != null) {
                    final Map<String, String> token = TTAdManagerHolder.getSdkToken(posidTT.posId, 8);
                    sourceTokens.putAll(token);
                    sourceStr.append(StringDecoder2.client(new byte[]{}, 60)).append(MediaSource.TT);
                }

                //广点通广告
                final PositionUnit posIdGDT = mPositionUnits.get(MediaSource.GDT.intValue());
                if (PackageCheckUtil.gdtInterstitialCheck() && posIdGDT != null) {
                    final Map<String, String> token = GDTAdManagerHolder.getSdkToken(posIdGDT.posId);
                    sourceTokens.putAll(token);
                    sourceStr.append(StringDecoder2.client(new byte[]{}, 164)).append(MediaSource.GDT);
                }

                //快手广告
                final PositionUnit posidKs = mPositionUnits.get(MediaSource.KS.intValue());
                if (PackageCheckUtil.ksInterstitialVideoCheck() && posidKs != null) {
                    final Map<String, String> token = KSAdManagerHolder.getSdkToken(posidKs.posId);
                    sourceTokens.putAll(token);
                    sourceStr.append(StringDecoder2.client(new byte[]{}, 38)).append(MediaSource.KS);
                }

                // The request is sent first; filterTask is then queued with the timeout
                // PositionHelper gives for key 4.
                loadAdReal(materialType, sourceTokens);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
                // Reports the request with the joined source list, reqId and position id.
                ReportUtil.reportMoreRequest(StringDecoder.timer(new byte[]{}, 95), sourceStr.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    /**
     * Returns null for an unknown type, a missing unit or a failed package check, and onSuccess
     * skips that item. Only the VIVO wrapper gets the caller's floor price and WxAppid; the others
     * get only their own position id.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int biddingType) {
        ThirdInterstitialAdWrap adWrap = null;
        if (biddingType == MediaSource.VIVO.intValue()) {
            final PositionUnit vivoPositionUnit = mPositionUnits.get(MediaSource.VIVO.intValue());
            if (vivoPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId).
                        setFloorPrice(this.adParams.getFloorPrice()).
                        setWxAppid(this.adParams.getWxAppId()).build();
                adWrap = new VivoThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (biddingType == MediaSource.TT.intValue()) {
            final PositionUnit posidTT = mPositionUnits.get(MediaSource.TT.intValue());
            if (PackageCheckUtil.ttInterstitialCheck() && posidTT != null) {
                AdParams adParams = new AdParams.Builder(posidTT.posId).build();
                adWrap = new TTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (biddingType == MediaSource.GDT.intValue()) {
            final PositionUnit posIdGDT = mPositionUnits.get(MediaSource.GDT.intValue());
            if (PackageCheckUtil.gdtInterstitialCheck() && posIdGDT != null) {
                AdParams adParams = new AdParams.Builder(posIdGDT.posId).build();
                adWrap = new GDTThirdInterstitialAdWrap(activity, adParams);
            }
        } else if (biddingType == MediaSource.KS.intValue()) {
            final PositionUnit posidKs = mPositionUnits.get(MediaSource.KS.intValue());
            if (PackageCheckUtil.ksInterstitialVideoCheck() && posidKs != null) {
                AdParams adParams = new AdParams.Builder(posidKs.posId).build();
                adWrap = new KsThirdInterstitialAdWrap(activity, adParams);
            }
        }
        return adWrap;
    }

    /**
     * Shows the testMap entry for the winner's source; no toast when adWrap is null or of another
     * class.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.KS));
        }
    }

    private final HashMap<Integer, PositionUnit> mPositionUnits;

    /**
     * filterTask calls this after bidding; these methods set adWrap, release losing wrappers and
     * report results.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceType) {
            // Token comes from onReport, so only a token reported before this call reaches the
            // winner.
            adWrap = adWraps.get(sourceType);
            if (adWrap != null) {
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS winners fire onVideoCached on mediaListener directly; the other
                // wrappers are asked to send their own cache notice.
                if (adWrap instanceof VivoThirdInterstitialAdWrap ||
                        adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }

                showToast();
            }
            // Runs even if no wrapper was stored for sourceType, passing the chosen source so the
            // other wrappers can be destroyed.
            Utils.destroyNewUnusedWraps(sourceType, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // No source won, so null is passed instead of a source type.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token never overwrites one already stored, so a later report without a
            // token keeps the earlier one.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.client(new byte[]{}, 226),
                    data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId,
                    data.linkErrCode, true);
        }
    };
}

/*
 * Runs one bidding request for a reward video across several ad sources and then hands control to
 * whichever source wins. loadAd works on a background thread: it needs a VIVO position unit,
 * gathers SDK tokens from each third-party source whose check passes and whose unit exists, sends
 * the request, and schedules filterTask on the worker thread. onSuccess turns each returned item
 * into a per-source ThirdRewardVideoAdWrap, registers it with filterTask, and gives it its bid
 * response. filterTask answers through filterCallback: onAdReady stores the winner in adWrap and
 * wires the app listeners to it, and onFailed forwards the error. The price, show and win/loss
 * methods all delegate to adWrap, so they do nothing useful before onAdReady has run.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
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

import stringguard.runtime.core.codec.decode.StringDecoder;
import stringguard.runtime.core.codec.decode.StringDecoder2;

public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap{
    /**
     * Winning wrap picked in onAdReady; it stays null until then, so every delegating method
     * checks it first.
     */
    private ThirdRewardVideoAdWrap adWrap;
    /**
     * Position units keyed by media source, loaded once from the position id in the constructor
     * and read by both loadAd and getBiddingThirdAd.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Candidate wraps keyed by response source type, so a second item from the same source
     * replaces the first one in this array.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * Shared with every candidate wrap as its extend callback; it collects their results and picks
     * the outcome reported through filterCallback.
     */
    private BiddingFilterTask filterTask;
    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams,
                                         UnifiedVivoRewardVideoAdListener adListener){
        super(context, adParams);
        this.rewardVideoAdListener = adListener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        this.adWraps = new SparseArray<ThirdRewardVideoAdWrap>();
        // Uses reqId as it stands after the super constructor has run.
        this.filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public boolean isBidding() {
        return true;
    }
    /**
     * Builds a fresh wrap for one source, or returns null when the source is not one of the four
     * handled, its unit is missing, or its SDK check fails. Only the VIVO wrap inherits the floor
     * price and WeChat app id; the others get just their own position id.
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int mediaSource) {
        if (mediaSource == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (mediaSource == ParserField.MediaSource.TT.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck()) {
                if (positionUnit != null) {
                    AdParams adParams = new AdParams.Builder(positionUnit.posId)
                            .build();
                    return new TTThirdRewardVideoAdWrap(context, adParams);
                }
            }
        }else if (mediaSource == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck()) {
                if (positionUnit != null) {
                    AdParams adParams = new AdParams.Builder(positionUnit.posId)
                            .build();
                    return new GDTThirdRewardVideoAdWrap(context, adParams);
                }
            }
        }
    else if (mediaSource == ParserField.MediaSource.KS.intValue()) {
        PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.KS);
        if (PackageCheckUtil.ksNativeExpressCheck()) {
            if (positionUnit != null) {
                int orientation = DensityUtils.getOrientation(context);
                // A KS bid yields a wrap only in portrait; in landscape it is dropped as if that
                // source were unavailable.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    AdParams adParams = new AdParams.Builder(positionUnit.posId)
                            .build();
                    return new KsThirdRewardVideoAdWrap(context, adParams);
                }
            }
        }
    }
        return null;
    }

    @Override
    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable(){
            @Override
            public void safelyRun() {

                PositionUnit vPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // With no VIVO unit or an empty VIVO position id nothing is requested: the
                // listener gets error 40212 and no filter task is started.
                if (vPositionUnit == null || TextUtils.isEmpty(vPositionUnit.posId)) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 28)));
                    }
                    return;
                }
                // Tokens from every eligible source are merged into one map, so a key repeated by
                // a later source overwrites the earlier value.
                HashMap<String, String> tokens = new HashMap<>();
                StringBuilder sdkBuilder = new StringBuilder();
                // Records which sources took part, VIVO first and then a separator plus each added
                // source, for the request report below.
                sdkBuilder.append(ParserField.MediaSource.VIVO);

                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttRewardCheck()) {
                    if (ttPositionUnit != null) {
                        tokens.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 7));
                        sdkBuilder.append(StringDecoder2.client(new byte[]{}, 246)).append(ParserField.MediaSource.TT);
                    }
                }

                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtRewardCheck()) {
                    if (gdtPositionUnit != null) {
                        tokens.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                        sdkBuilder.append(StringDecoder.decode(new byte[]{}, 98)).append(ParserField.MediaSource.GDT);
                    }
                }
                PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksRewardCheck()) {
                    if (ksPositionUnit != null) {
                        tokens.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                        sdkBuilder.append(StringDecoder2.client(new byte[]{}, 240)).append(ParserField.MediaSource.KS);
                    }
                }

                loadAd(2, 1,
                        -1, false, tokens);
                // The filter task is queued only after the request call, with a timeout value
                // taken from PositionHelper.getTimeout(5).
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 211), sdkBuilder.toString(), reqId,
                        adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long biddingFloorPrice) {
        // An empty list or a null first item fails at once with 40218, before any filtering is set
        // up.
        if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder2.client(new byte[]{}, 220), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDatas);

        // The callback and the expected count go on the filter task before any wrap gets its bid
        // response, so results reported back during handleBidResponse already find them.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDatas.size());
        // Items whose source yields no wrap are skipped. For example, a VIVO item plus a GDT item
        // with the GDT check failing leaves only the VIVO wrap registered, at index 0.
        for (int i = 0; i < adItemDatas.size(); i++) {
            ADItemData adItemData = adItemDatas.get(i);
            int responseSourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdRewardVideoAdWrap biddingThirdAd = getBiddingThirdAd(responseSourceType);
            if (biddingThirdAd != null) {
                // Stores the item position for the source so the filter task can relate a source's
                // result back to its item.
                filterTask.setBiddingSourceIndex(responseSourceType, i);
                adWraps.put(responseSourceType, biddingThirdAd);
                biddingThirdAd.setExtendCallback(filterTask);
                biddingThirdAd.setPuuid(adParams.getPositionId());
                biddingThirdAd.setReqId(reqId);
                biddingThirdAd.handleBidResponse(adItemData, biddingFloorPrice);
            }
        }
        // If no item produced a wrap, the request fails with 40218.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 198), reqId, null, null));
        }
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            // Returns -3 while no winner has been chosen.
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a winner this does nothing and no callback is fired.
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // If the winner throws while showing, the playing flag in RequestLimit is cleared
                // and the failure is reported as 402128.
                RequestLimit.from().setPlaying(false);
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, StringDecoder.decode(new byte[]{}, 94)));
                }
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token does not overwrite one already kept. The kept token is later handed
            // to the winner in onAdReady.
            if (!TextUtils.isEmpty(reportData.token)) {
                UnionRewardVideoBiddingAdWrap.this.token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.client(new byte[]{}, 90), reportData.result, String.valueOf(reportData.winSdk),
                    reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId,
                    reportData.linkErrCode, true);
        }

        @Override
        public void onAdReady(Integer key) {
            // The key is a source type, and it may match no entry, leaving adWrap null.
            adWrap = adWraps.get(key);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaches the winner from filterTask so that its later events go straight to the
                // app listeners set next.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS winners report the cache to mediaListener directly here; the other
                // sources go through notifyCahce instead.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap || adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }

            // Runs even when no wrap matched the key; the winning key is passed so that only the
            // other entries are handed over.
            Utils.destroyNewUnusedWraps(key, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // A null key passes every candidate wrap on after a failure.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    @Override
    public void sendWinNotification(int auctionPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(auctionPrice);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, reason);
        }
    }


    /**
     * The test toast covers VIVO, TT and GDT winners only; a KS winner shows none.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }
    @Override
    public void destroy() {
        // The candidates are only removed from the array here; adWrap is the only wrap destroyed
        // directly.
        super.destroy();
        if (adWraps != null) {
            adWraps.clear();
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}

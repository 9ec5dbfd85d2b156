/*
 * Runs a bidding banner request. A single base-class request carries the VIVO position and the SDK
 * tokens that TT and GDT supply when their checks pass. The returned list then decides which
 * sources get a ThirdBannerAdWrap. loadAd builds the request on a common executor and starts the
 * BiddingFilterTask timer. onSuccess maps each returned ADItemData to a wrap, records its list
 * index in filterTask and passes it the bid through handleBidResponse. filterTask reports back
 * through filterCallback, whose reports are flagged as bidding. The volatile isDestroy lets a
 * winner chosen after destroy be destroyed instead of shown.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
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
import com.vivo.mobilead.util.GDTAdManagerHolder;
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

import encrypted.strings.runtime.text.decode.StringDecoder;
import encrypted.strings.runtime.text.decode.StringDecoder2;

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {
    /**
     * The winning wrap, assigned only when filterTask picks a source; null before that.
     */
    private ThirdBannerAdWrap adWrap;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Filled in onSuccess, one wrap per returned source type; put replaces an earlier wrap if the
     * same source type appears twice in the list.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private BiddingFilterTask filterTask;
    /**
     * Volatile so destroy's write is visible to filterCallback on whatever thread it runs.
     */
    private volatile boolean isDestroy = false;

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer selectedSource) {
            // Looked up among wraps built in onSuccess; a source with no wrap leaves adWrap null
            // and nothing is shown.
            adWrap = adWraps.get(selectedSource);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // Detaches filterTask so the winner's later extend notifications no longer
                    // feed the finished selection.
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
            // null instead of a selected source, so no wrap is singled out to keep.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // Only a non-empty token replaces the stored one, which onAdReady then hands to the
            // winner.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            // The final true marks this response report as bidding.
            ReportUtil.reportMoreResponse(
                    StringDecoder2.decode(new byte[]{}, 95),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode,
                    true);
        }
    };

    public UnionBannerBiddingAdWrap(Activity context, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(context, adParams);
        bannerAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // BiddingFilterTask gets the same position units and reqId; onSuccess later supplies the
        // callback, count and source indexes it needs.
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        // Token collection and the request run off the caller's thread; SafeRunnable wraps the
        // body.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Bidding needs a VIVO position unit; without one the request fails with 40212 and
                // nothing is loaded or timed.
                if (positionUnits.get(ParserField.MediaSource.VIVO) == null) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 133)));
                    }
                    return;
                }
                StringBuilder sources = new StringBuilder();
                sources.append(ParserField.MediaSource.VIVO);
                // Third-party SDK tokens, merged from TT and GDT, travel with the single bid
                // request.
                HashMap<String, String> sdkTokens = new HashMap<>();
                PositionUnit positionUnitTT = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttBannerCheck() && positionUnitTT != null) {
                    // TT tokens are added only when its package check passes and a TT unit exists;
                    // GDT follows the same rule below.
                    sdkTokens.putAll(TTAdManagerHolder.getSdkToken(positionUnitTT.posId, 1));
                    sources.append(StringDecoder2.decode(new byte[]{}, 122)).append(ParserField.MediaSource.TT);
                }
                PositionUnit positionUnitGDT = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && positionUnitGDT != null) {
                    sdkTokens.putAll(GDTAdManagerHolder.getSdkToken(positionUnitGDT.posId));
                    sources.append(StringDecoder2.decode(new byte[]{}, 42)).append(ParserField.MediaSource.GDT);
                }
                // The base-class request carries the merged SDK tokens; its result comes back
                // through onSuccess or onFailed.
                loadAd(1, 1, -1, true, sdkTokens);
                // The timeout starts right after the request, before onSuccess has set the
                // callback or request count.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3).longValue());
                // The source list always starts with VIVO, then TT and GDT if added.
                ReportUtil.reportMoreRequest(
                        StringDecoder.decode(new byte[]{}, 127),
                        sources.toString(),
                        reqId,
                        adParams.getPositionId(),
                        1,
                        true);
            }
        });
    }


    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long eCPM) {
        // An empty list, or a null first item, is treated as a failed bid with 40218.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder2.decode(new byte[]{}, 247), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);

        // Set before any handleBidResponse call so results reported during the loop are counted.
        filterTask.setCallback(filterCallback);
        // The count is the full list size, including items whose source yields no wrap.
        filterTask.setRequestCount(adItemDataList.size());

        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData localAdData = adItemDataList.get(i);
            // Each item's source type picks the wrap; for example, an item whose type matches TT
            // while the TT check fails returns null and is skipped.
            int biddingResponseSourceType = AdItemDataUtil.getBiddingResponseSourceType(localAdData);
            ThirdBannerAdWrap biddingAdWrapper = getBiddingThirdAdWrap(biddingResponseSourceType);
            if (biddingAdWrapper != null) {
                // Records that this source came from position i, so filterTask can relate the
                // source back to its place in the bid list.
                filterTask.setBiddingSourceIndex(biddingResponseSourceType, i);
                adWraps.put(biddingResponseSourceType, biddingAdWrapper);

                biddingAdWrapper.setExtendCallback(filterTask);
                biddingAdWrapper.setPuuid(adParams.getPositionId());
                biddingAdWrapper.setReqId(reqId);
                biddingAdWrapper.handleBidResponse(localAdData, eCPM);
            }
        }
        // Every item was skipped, so no wrap can report to filterTask; the request fails with
        // 40218 instead.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 125), reqId, token, null));
        }
    }

    /**
     * Returns a new wrap for the given source id, or null if the id matches no known source, its
     * position unit is missing, or (for TT and GDT) its package check fails. VIVO alone skips the
     * package check and alone gets the WxAppId.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int winSDK) {
        if (winSDK == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnitVivo = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnitVivo != null) {
                AdParams adParams = new AdParams.Builder(positionUnitVivo.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdBannerAdWrap(activity, adParams);
            }
        } else if (winSDK == ParserField.MediaSource.TT.intValue()) {
            PositionUnit positionUnitTT = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && positionUnitTT != null) {
                AdParams adParams = new AdParams.Builder(positionUnitTT.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .build();
                return new TTThirdBannerAdWrap(activity, adParams);
            }
        } else if (winSDK == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit positionUnitGdt = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && positionUnitGdt != null) {
                AdParams adParams = new AdParams.Builder(positionUnitGdt.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .build();
                return new GDTThirdBannerAdWrap(activity, adParams);
            }
        }
        return null;
    }


    @Override
    public boolean isBidding() {
        return true;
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
        // Set before touching adWrap so a selection arriving later is destroyed in onAdReady
        // instead of shown.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }
}

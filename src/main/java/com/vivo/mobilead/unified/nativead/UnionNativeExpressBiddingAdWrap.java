/*
 * Runs one native express ad load in bidding mode and hands the winning source's ad to the
 * caller's listener. loadAd runs on a background thread. It checks the vivo position, collects SDK
 * tokens from each third-party source that passes its package check, calls the inherited loadAd
 * with those tokens and schedules filterTask. The bid response reaches onSuccess, which builds a
 * child wrap per item through getBiddingThirdAd, stores it in adWraps by source type and points
 * its extend callback at filterTask. filterTask reports back through filterCallback, which shares
 * adWraps, token and the listener with the rest of the class.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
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
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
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

import secure.box.sdk.strings.decode.StringDecoder;
import secure.box.sdk.strings.decode.StringDecoder2;

/**
 * 竞价模式的聚合原生模板广告：按竞价返回结果创建各渠道广告，并由筛选任务选出就绪的广告
 */
public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Built once in the constructor. It is scheduled in loadAd but only gets its callback in
     * onSuccess.
     */
    private BiddingFilterTask filterTask;
    /**
     * Receives filterTask's outcome: the chosen source, a failure, or report data.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceIndex) {
            // The lookup uses the same key space as adWraps in onSuccess, which is the source
            // type. A missing entry means nothing is notified.
            ThirdNativeExpressAdWrap thirdNativeExpressAdWrap = adWraps.get(sourceIndex);
            if (thirdNativeExpressAdWrap != null) {
                // The child takes the latest token, which onReport may have replaced.
                thirdNativeExpressAdWrap.setToken(token);
                // Clearing the extend callback stops the child from reporting to filterTask. Its
                // events then go straight to the caller's listener.
                thirdNativeExpressAdWrap.setExtendCallback(null);
                thirdNativeExpressAdWrap.setAdListener(nativeExpressListener);
                // The ready time is stamped right before notifyAdReady, so it marks the moment of
                // hand-off.
                thirdNativeExpressAdWrap.setAdReadyTime(System.currentTimeMillis());
                thirdNativeExpressAdWrap.notifyAdReady();
                showToast(thirdNativeExpressAdWrap);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // A null listener only skips the notice; the wraps in adWraps are still destroyed
            // below.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token keeps the earlier value. A later onAdReady therefore passes on the
            // last non-empty token reported.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            // Forwards the report fields unchanged, with winSdk turned into a string and the final
            // flag set to true.
            ReportUtil.reportMoreResponse(StringDecoder2.client(new byte[]{}, 183), reportData.result,
                    String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token,
                    reportData.posId, reportData.reqId, reportData.linkErrCode, true);
        }
    };
    /**
     * Source-to-position map loaded from the position id. It is read with ParserField.MediaSource
     * constants as keys.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Keyed by source type, so each source has at most one wrap. A second bid item of the same
     * type replaces the earlier wrap.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;

    public UnionNativeExpressBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams, listener);
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        // The filter task shares this wrap's positionUnits and reqId, so its reports match the
        // request made in loadAd.
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Returns null when the type matches no branch, the position unit is missing, the SDK package
     * check fails, or, for KS, the orientation is not 1. Child params carry only the child posId,
     * video policy and size. The vivo child also carries the floor price and wx app id.
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int adType) {
        ThirdNativeExpressAdWrap thirdNativeExpressAdWrap = null;
        // Compares adType with the constant's intValue, but looks up positionUnits with the
        // constant itself.
        if (adType == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams childAdParam = new AdParams.Builder(positionUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                thirdNativeExpressAdWrap = new VivoThirdNativeExpressAdWrap(context, childAdParam);
            }
            // 穿山甲
        } else if (adType == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck()){
                if (ttPositionUnit != null) {
                    String posId = ttPositionUnit.posId;
                    AdParams Params = new AdParams.Builder(posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    thirdNativeExpressAdWrap = new TTThirdNativeExpressAdWrap(context, Params);
                }
            }
            // 广点通
        } else if (adType == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck()) {
                if (gdtPositionUnit != null) {
                    AdParams Params = new AdParams.Builder(gdtPositionUnit.posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    thirdNativeExpressAdWrap = new GDTThirdNativeExpressAdWrap(context, Params);
                }
            }
            // 快手
        } else if (adType == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck()) {
                // Uses the same orientation condition as loadAd, so a KS token is collected only
                // when a KS wrap could be built here.
                if (ksPositionUnit != null && DensityUtils.getOrientation(context) == 1) {
                    AdParams Params = new AdParams.Builder(ksPositionUnit.posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    thirdNativeExpressAdWrap = new KsThirdNativeExpressAdWrap(context, Params);
                }
            }
        }
        return thirdNativeExpressAdWrap;
    }

    /**
     * 广告就绪后提示其来源
     */
    private void showToast(ThirdNativeExpressAdWrap thirdNativeExpressAdWrap) {
        // Picks the message by runtime class. A wrap of any other class shows no toast.
        if (thirdNativeExpressAdWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (thirdNativeExpressAdWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (thirdNativeExpressAdWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (thirdNativeExpressAdWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // Token gathering and reporting run on the common executor, not on the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // A missing or empty vivo posId fails at once with 40212. No tokens are collected,
                // filterTask is not scheduled and no request is reported.
                if (vivoPositionUnit == null || TextUtils.isEmpty(vivoPositionUnit.posId)) {
                    if (nativeExpressListener != null) {
                        nativeExpressListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder2.client(new byte[]{}, 137)));
                    }
                    return;
                }
                // Collects tokens from every qualifying source. putAll lets a later source
                // overwrite a key set by an earlier one.
                HashMap<String, String> mediaIds = new HashMap<>();
                // Always starts with VIVO. Each qualifying source adds a decoded separator and
                // then its constant, so with TT and KS qualifying the order is VIVO, separator,
                // TT, separator, KS.
                StringBuilder adSourceStr = new StringBuilder();
                adSourceStr.append(ParserField.MediaSource.VIVO);
                // 穿山甲
                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeExpressCheck()) {
                    if (ttPositionUnit != null) {
                        adSourceStr.append(StringDecoder2.client(new byte[]{}, 81));
                        adSourceStr.append(ParserField.MediaSource.TT);
                        mediaIds.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 5));
                    }
                }
                // 广点通
                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeExpressCheck()) {
                    if (gdtPositionUnit != null) {
                        adSourceStr.append(StringDecoder2.client(new byte[]{}, 26));
                        adSourceStr.append(ParserField.MediaSource.GDT);
                        mediaIds.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    }
                }
                // 快手
                PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeExpressCheck()) {
                    if (ksPositionUnit != null && DensityUtils.getOrientation(context) == 1) {
                        adSourceStr.append(StringDecoder.decode(new byte[]{}, 143));
                        adSourceStr.append(ParserField.MediaSource.KS);
                        mediaIds.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                    }
                }
                // The inherited request carries the collected tokens. filterTask is scheduled
                // right after it, with the timeout from PositionHelper.getTimeout(5).
                loadAd(mediaIds);
                WorkerThread.runOnWorkerThread(filterTask,
                        PositionHelper.getTimeout(5).longValue());
                // Reports the request with the joined source string, this reqId and the caller's
                // position id.
                ReportUtil.reportMoreRequest(StringDecoder2.client(new byte[]{}, 175), adSourceStr.toString(), reqId,
                        adParams.getPositionId(), 1, true);
            }
        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long loadTimestamp) {
        // An empty list or a null first item fails with 40218 before any response is reported or
        // any wrap is built.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218,
                    StringDecoder2.client(new byte[]{}, 144), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);
        // The callback and request count are set before any child handles its bid. The count is
        // the total number of items, including those that produce no wrap.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDataList.size());
        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData adItemData = adItemDataList.get(i);
            // The item's source type picks the child class. The item's position i is recorded for
            // that type in filterTask.
            int adType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdNativeExpressAdWrap thirdNativeExpressAdWrap = getBiddingThirdAd(adType);
            if (thirdNativeExpressAdWrap != null) {
                filterTask.setBiddingSourceIndex(adType, i);
                adWraps.put(adType, thirdNativeExpressAdWrap);
                thirdNativeExpressAdWrap.setExtendCallback(filterTask);
                thirdNativeExpressAdWrap.setPosId(adParams.getPositionId());
                thirdNativeExpressAdWrap.setReqId(reqId);
                // Each child gets the filter task as its extend callback, plus the caller's
                // position id and this reqId, before it handles its own bid item and load
                // timestamp.
                thirdNativeExpressAdWrap.handleBidResponse(adItemData, loadTimestamp);
            }
        }
        // If no item maps to a wrap that can be built, the load fails with 40218. filterTask was
        // already scheduled by loadAd.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218,
                    StringDecoder.decode(new byte[]{}, 210), reqId, null, null));
        }
    }


    /**
     * Always true for this wrap.
     */
    @Override
    public boolean isBidding() {
        return true;
    }
}

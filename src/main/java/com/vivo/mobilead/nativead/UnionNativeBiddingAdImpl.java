/*
 * Runs one bidding request for native ads across several ad sources and delivers the winning
 * source's ad to the caller's listener. loadAd works on a background executor: it gathers SDK
 * tokens from each third-party source that passes its package check and has a configured position,
 * sends one fetch with them, schedules the shared BiddingFilterTask with a timeout, and reports
 * the request. fetchADSuccess builds one wrapper per recognised source in the response, stores it
 * in mWraps by source type, and gives it the bid with the filter task attached. This class is the
 * task's FilterCallback: onAdReady notifies the chosen wrapper, onFailed reports no ad, and
 * onReport keeps the token and reports the response.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import app.assets.config.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import encrypted.strings.support.text.codec.StringDecoder;
import encrypted.strings.support.text.codec.StringDecoder2;

/**
 * 竞价原生广告
 *
 */

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {

    /**
     * One id per instance. The filter task, every wrapper and both reports share it, so they all
     * refer to the same request.
     */
    private final String reqId;
    /**
     * Keyed by ParserField.MediaSource constants and loaded once from mPosID. If it is null or
     * empty, loadAd fails with 40212.
     */
    private HashMap<Integer, PositionUnit> positionMap;
    private BiddingFilterTask filterTask;
    private final Activity mActivity;
    private final NativeAdParams mAdParams;
    private final NativeAdListener mAdListener;
    /**
     * Maps a source type to the text that TestToast shows when that source becomes ready.
     */
    private final HashMap<Integer, String> testMap;
    /**
     * Starts as a random id. A non-empty token from onReport replaces it, and onAdReady hands it
     * to the winning wrapper.
     */
    private String token;
    /**
     * Wrappers for the current response, keyed by source type. The map is cleared at the start of
     * every loadAd and after onAdReady.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private static final String TAG = UnionNativeBiddingAdImpl.class.getSimpleName();

    public UnionNativeBiddingAdImpl(Activity mActivity, NativeAdParams mAdParams, NativeAdListener mAdListener) {
        super(mActivity, mAdParams);
        this.mActivity = mActivity;
        this.mAdParams = mAdParams;
        this.mAdListener = mAdListener;
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        positionMap = PositionHelper.getPositionUnits(mPosID);
        // Built after reqId exists so the task reports under the same request id as the wrappers.
        filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }

    /**
     * Returns null when the source type is not one of the four handled, when its package check
     * fails, or when no position is configured for it. The VIVO case keeps the main mPosID and
     * copies the caller's count, floor price, privacy flag and wx app id. The other cases use
     * their own posId and copy only adCount.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int sourceType) {
        if (sourceType == ParserField.MediaSource.VIVO) {
            NativeAdParams params = new NativeAdParams.Builder(mPosID)
                    .setAdCount(mAdParams.getAdCount()).setFloorPrice(mAdParams.getFloorPrice())
                    .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                    .setWxAppId(mAdParams.getWxAppId())
                    .build();
            return new EVivoNativeAdWrap(mActivity, params, mAdListener);
        } else if (sourceType == ParserField.MediaSource.TT) {
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.TT);
                if (positionUnit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount).build();
                    return new TTNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        } else if (sourceType == ParserField.MediaSource.GDT) {
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.GDT);
                if (positionUnit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount).build();
                    return new GDTNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        } else if (sourceType == ParserField.MediaSource.KS) {
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.KS);
                if (positionUnit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount).build();
                    return new KsNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        }
        return null;
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public int getAdType() {
        // The same value 5 is passed to fetchAd, to PositionHelper.getTimeout and to the TT token
        // call in loadAd.
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[] {}, 194);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> ads) {
        if (ads != null && ads.size() != 0) {
            reportRequestSuccess(ads, true);
            filterTask.setCallback(this);
            // Set to the full response size, which also counts items that end up with no wrapper.
            filterTask.setRequestCount(ads.size());
            for (int i = 0; i < ads.size(); i++) {
                ADItemData adItemData = ads.get(i);
                // The source type decides which wrapper is built and is the key used later by
                // onAdReady.
                int sourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
                ThirdNativeAdWrap ad = getBiddingThirdAd(sourceType);
                if (ad != null) {
                    // Records where this source's item sits in the response list, e.g. index 1 for
                    // the second item.
                    filterTask.setBiddingSourceIndex(sourceType, i);
                    // If two items share a source type, the later wrapper replaces the earlier one
                    // here, although both still receive handleBidResponse.
                    mWraps.put(sourceType, ad);
                    // The filter task is attached before handleBidResponse, so it is already in
                    // place while the bid is processed.
                    ad.setExtendCallback(filterTask);
                    ad.setPuuid(mAdParams.getPositionId());
                    ad.setReqId(reqId);
                    ad.handleBidResponse(adItemData);
                }
            }

            // No item mapped to a usable source. This path goes through onFailed, which notifies
            // the listener without the failure report that fetchADFailure sends.
            if (mWraps.size() == 0) {
                onFailed(40218, StringDecoder.decode(new byte[] {}, 175));
            }
        } else {
            AdError error = new AdError(40218, StringDecoder2.client(new byte[] {}, 208), null, null);
            fetchADFailure(error);
        }
    }

    public void loadAd() {
        // Token collection, the fetch and the report all run on the common executor, not on the
        // calling thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Drops wrappers left from a previous load so onAdReady cannot reach a stale one.
                mWraps.clear();
                if (positionMap == null || positionMap.isEmpty()) {
                    onFailed(40212, StringDecoder2.client(new byte[] {}, 155));
                    return;
                }

                PositionUnit mainPos = positionMap.get(ParserField.MediaSource.VIVO);
                // A main position with a non-empty posId is required. Without one, nothing is
                // fetched and the error is 40212.
                if (mainPos != null && !TextUtils.isEmpty(mainPos.posId)) {
                    HashMap<String, String> token = new HashMap<>();
                    StringBuilder sb = new StringBuilder();
                    // sb lists the requested sources, starting with VIVO. Each source added later
                    // is appended after its separator, e.g. VIVO then GDT when only the GDT check
                    // passes.
                    sb.append(ParserField.MediaSource.VIVO);
                    // tt
                    PositionUnit tt = positionMap.get(ParserField.MediaSource.TT);
                    if (PackageCheckUtil.ttNativeCheck() && tt != null) {
                        Map<String, String> sdkToken = TTAdManagerHolder.getSdkToken(tt.posId, 5);
                        // putAll lets a later source's token overwrite an earlier one that uses
                        // the same key.
                        token.putAll(sdkToken);
                        sb.append(StringDecoder.decode(new byte[] {}, 122)).append(ParserField.MediaSource.TT);
                    }
                    // gdt
                    PositionUnit gdt = positionMap.get(ParserField.MediaSource.GDT);
                    if (PackageCheckUtil.gdtNativeCheck() && gdt != null) {
                        Map<String, String> sdkToken = GDTAdManagerHolder.getSdkToken(gdt.posId);
                        token.putAll(sdkToken);
                        sb.append(StringDecoder2.client(new byte[] {}, 74)).append(ParserField.MediaSource.GDT);
                    }
                    // ks
                    PositionUnit ks = positionMap.get(ParserField.MediaSource.KS);
                    if (PackageCheckUtil.ksNativeCheck() && ks != null) {
                        Map<String, String> sdkToken = KSAdManagerHolder.getSdkToken(ks.posId);
                        token.putAll(sdkToken);
                        sb.append(StringDecoder.decode(new byte[] {}, 79)).append(ParserField.MediaSource.KS);
                    }
                    // A single fetch carries the tokens of every source added above.
                    fetchAd(5, token);

                    // 启动统一的竞价过滤
                    WorkerThread.runOnWorkerThread(filterTask, PositionHelper.
                            getTimeout(5).longValue());

                    // Math.max reports at least one requested ad even when adCount is zero or
                    // negative.
                    ReportUtil.reportMoreRequest(StringDecoder2.client(new byte[] {}, 28), sb.toString(), reqId, mPosID, Math.max(1, adCount), true);
                } else {
                    onFailed(40212, StringDecoder2.client(new byte[] {}, 250));
                }
            }
        });
    }

    /**
     * Sends the failure report on the current thread, then posts onNoAD to the UI thread. The
     * listener null check runs inside the posted task.
     */
    @Override
    public void fetchADFailure(AdError adError) {
        Logger.d(TAG, StringDecoder2.client(new byte[] {}, 136));
        reportAdRequestFailed(adError, 1, 2, true);
        // 失败回调
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }


    /**
     * A source with no stored wrapper only clears the map. Otherwise the wrapper gets the current
     * token and ready time before notifyAdSuccess is called with a null list.
     */
    @Override
    public void onAdReady(Integer source) {
        TestToast.show(testMap.get(source));
        BaseNativeAdWrap ad = mWraps.get(source);
        if (ad != null) {
            ad.setToken(token);
            ad.setAdReadyTime(System.currentTimeMillis());
            ad.notifyAdSuccess(null);
        }
        // Cleared even when no wrapper matched, so a second ready call for this response finds
        // nothing.
        mWraps.clear();
    }

    /**
     * Calls the listener directly on the caller's thread, unlike fetchADFailure, which posts to
     * the UI thread.
     */
    @Override
    public void onFailed(int code, String msg) {
        if (mAdListener != null) {
            mAdListener.onNoAD(new AdError(code, msg, null, null));
        }
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token keeps the previous one. If this runs before onAdReady, the winning
        // wrapper receives the reported token.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // Combines the task's result fields with this ad's requested adCount in the response
        // report.
        ReportUtil.reportMoreResponse(StringDecoder2.client(new byte[] {}, 221), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, data.acAdCount, adCount, true);
    }
}

/*
 * Loads a native ad from several ad networks at once and hands on one result. loadAd looks up the
 * networks set up for the position id and builds one child wrap for each network that has a unit
 * and whose SDK check passes. It then starts a UnionWorker that all children report to. The worker
 * calls back into onReport with bid results, then onAdReady with the winning channel or onFailed.
 * The token saved in onReport is passed to the winner.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

import secure.strings.core.runtime.codec.StringDecoder;
import secure.strings.core.runtime.codec.StringDecoder2;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private UnionWorker<BaseNativeAdWrap> mWorker;
    /**
     * Field initializers run after the superclass constructor, so these copy values from whatever
     * mNativeAdParams holds at that point, and each child request reuses them.
     */
    private int adCount = mNativeAdParams.getAdCount();
    private int floorPrice = mNativeAdParams.getFloorPrice();
    private String wxAppid = mNativeAdParams.getWxAppId();
    private boolean isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();
    private HashMap<Integer, PositionUnit> positionMap;

    public UnionNativeAdWrap(Activity activity, NativeAdParams mNativeAdParams, NativeAdListener mAdListener) {
        super(activity, mNativeAdParams, mAdListener);
    }

    @Override
    public void loadAd() {
        // The map is rebuilt on each load, and mWraps is cleared, so a second loadAd starts from
        // scratch instead of adding to the previous children.
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        mWraps.clear();
        StringBuilder sb = new StringBuilder();
        if (positionMap == null || positionMap.isEmpty()) {
            onFailed(40212, StringDecoder.decode(new byte[]{}, 173));
            return;
        }
        // one wrap per configured and available media source
        if (positionMap.get(ParserField.MediaSource.VIVO) != null) {
            // Only the vivo child gets the floor price, privacy flag and WeChat app id. The other
            // networks get just the position id and ad count.
            EVivoNativeAdWrap eVivoNativeAdWrap = new EVivoNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId)
                    .setAdCount(adCount)
                    .setFloorPrice(floorPrice)
                    .setUsePrivacyAndPermission(isShowPermission)
                    .setWxAppId(wxAppid)
                    .build(), mAdListener);
            mWraps.put(ParserField.MediaSource.VIVO, eVivoNativeAdWrap);
            // Each added network appends its id plus one separator character, which is cut off
            // again before reporting.
            sb.append(ParserField.MediaSource.VIVO).append(StringDecoder2.decode(new byte[]{}, 21));
        }
        // A network is skipped, not failed, when its SDK check returns false, even if a unit is
        // set up for it.
        if (PackageCheckUtil.ttNativeCheck() && positionMap.get(ParserField.MediaSource.TT) != null) {
            TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId)
                    .setAdCount(adCount).build(), mAdListener);
            mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
            sb.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 51));
        }
        if (PackageCheckUtil.gdtNativeCheck() && positionMap.get(ParserField.MediaSource.GDT) != null) {
            GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId)
                    .setAdCount(adCount).build(), mAdListener);
            mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
            sb.append(ParserField.MediaSource.GDT).append(StringDecoder2.decode(new byte[]{}, 3));
        }
        if (PackageCheckUtil.ksNativeCheck() && positionMap.get(ParserField.MediaSource.KS) != null) {
            KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity, new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId)
                    .setAdCount(adCount).build(), mAdListener);
            mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
            sb.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 137));
        }

        if (mWraps.size() > 0) {
            // The worker receives the same map of children, and its request count equals the
            // number started, so it can tell when every one has answered.
            mWorker = new UnionWorker<>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
            mWorker.setCallback(this);
            mWorker.setRequestCount(mWraps.size());
            // the worker runs after the timeout if the sources have not all answered
            MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(mWorker, PositionHelper.getTimeout(5).longValue());
            for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {
                final BaseNativeAdWrap nativeAdWrap = entry.getValue();
                if (nativeAdWrap == null) {
                    continue;
                }
                // The worker must be set as the extend callback before loadAd, or a child that
                // answers at once would report to no one.
                nativeAdWrap.setExtendCallback(mWorker);
                nativeAdWrap.setReqId(reqId);
                nativeAdWrap.setPuuid(mNativeAdParams.getPositionId());
                entry.getValue().loadAd();
            }
            // Math.max keeps the reported ad count at least 1, so an adCount of 0 is reported as
            // 1.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 154), sb.substring(0, sb.length() - 1), reqId, mNativeAdParams.getPositionId(),
                    Math.max(1, adCount), false);
        } else {
            // This branch means units were set up, but no network's SDK check passed.
            onFailed(40212, StringDecoder2.decode(new byte[]{}, 46));
        }
    }


    @Override
    public void onAdReady(Integer channel) {
        TestToast.show(testMap.get(channel));
        // mWraps is cleared after the winner is notified, so a repeated or late ready call finds
        // no child and notifies nothing.
        BaseNativeAdWrap baseNativeAdWrap = mWraps.get(channel);
        if (baseNativeAdWrap != null) {
            baseNativeAdWrap.setToken(token);
            baseNativeAdWrap.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    @Override
    public void onFailed(int adError, String msg) {
        notifyAdFailure(new AdError(adError, msg, null, null));
    }

    @Override
    public void onReport(UnionReportData reportData) {
        // An empty token does not overwrite an earlier one, so the winner gets the last non-empty
        // token reported.
        if (!TextUtils.isEmpty(reportData.token)) {
            token = reportData.token;
        }
        ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 36), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, reportData.acAdCount, adCount, false);
    }
}

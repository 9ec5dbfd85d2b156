/*
 * Requests ads for a position and hands the answer to methods that subclasses override. A subclass
 * supplies getAdType and getReportAdType and overrides fetchADSuccess and fetchADFailure, which do
 * nothing by default. fetchAd builds a RequestTask with this object as its RequestCallback, and
 * onSuccess and onFailed forward to those two hooks.
 */
package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The base of the self-rendered native ads: asks the ad server for the position's ads (fetchAd) and hands the answer
 * to fetchADSuccess / fetchADFailure.
 */
public abstract class BaseAd implements RequestCallback {
    public Context mContext;
    public NativeAdParams mNativeAdParams;
    public String mPosID;
    public int adCount;
    public String reqId;
    public HashMap<Integer, String> testMap = new HashMap<>();

    public BaseAd(Context context, NativeAdParams adParams) {
        mContext = context;
        mNativeAdParams = adParams;
        // With null params the position id is null and the count defaults to 1.
        mPosID = adParams == null ? null : adParams.getPositionId();
        adCount = adParams == null ? 1 : adParams.getAdCount();
        // A 32-character UUID without dashes, made once per object, so every fetchAd on the same
        // instance sends the same request id.
        reqId = UUID.randomUUID().toString().replace("-", "");
    }

    public abstract int getAdType();

    public abstract String getReportAdType();

    /** How the media draws the ads (1: itself). */
    public int getRenderType() {
        return 1;
    }

    public void fetchAd(int adType) {
        // Sends no SDK tokens (null).
        fetchAd(adType, null);
    }

    /** Asks for the position's ads (of the ad type), with the third-party SDKs' bidding tokens when given. */
    public void fetchAd(int adType, Map<String, String> sdkTokens) {
        // The floor price is -1 and the app id null without params; the timeout is looked up for
        // the ad type, and material type and render style are fixed at 1.
        RequestTask.build()
                .setPosId(mPosID)
                .setRequestId(reqId)
                .setAdType(adType)
                .setMaterialType(1)
                .setRenderStyle(1)
                .setRenderType(getRenderType())
                .setFloorPrice(mNativeAdParams == null ? -1 : mNativeAdParams.getFloorPrice())
                .setWxAppid(mNativeAdParams == null ? null : mNativeAdParams.getWxAppId())
                .setSdkTokens(sdkTokens)
                .setRequestTimeout(PositionHelper.getTimeout(adType))
                .setRequestCallback(this)
                .run();
    }

    @Override
    public void onSuccess(List<ADItemData> adItemDatas, long remainingTime) {
        // remainingTime is dropped; only the ad list reaches the hook.
        fetchADSuccess(adItemDatas);
    }

    @Override
    public void onFailed(AdError adError) {
        fetchADFailure(adError);
    }

    public void fetchADSuccess(List<ADItemData> ads) {
    }

    public void fetchADFailure(AdError adError) {
    }
}

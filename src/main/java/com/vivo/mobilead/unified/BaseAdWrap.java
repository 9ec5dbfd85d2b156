package com.vivo.mobilead.unified;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The core of every ad wrap: asks the ad server for the position's ads, loads their materials, and tells
 * the subclass (notifySuccess / onFailed); the bidding members answer a union wrap.
 */
public abstract class BaseAdWrap implements RequestCallback {
    public Context context;
    public Activity mActivity;
    public AdParams adParams;
    public ADItemData adItemData;
    public String reqId;
    public String token;
    public String puuid;
    public String vivoPosID;
    public long showTime;
    public long adReadyTime;
    public HashMap<Integer, String> testMap;
    public int renderStyle;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        this.adParams = adParams;
        this.vivoPosID = adParams == null ? null : adParams.getPositionId();
        this.reqId = UUID.randomUUID().toString().replace("-", "");
        this.testMap = new HashMap<>();
    }

    /** The ad type the server knows this wrap's ads by. */
    public abstract int getAdType();

    /** The ad type name used in reports. */
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    public abstract void loadAd();

    public void loadAd(int materialType, int renderStyle) {
        loadAd(materialType, renderStyle, -1);
    }

    public void loadAd(int materialType, int renderStyle, int renderType) {
        loadAd(materialType, renderStyle, renderType, false);
    }

    public void loadAd(int materialType, int renderStyle, int renderType, boolean isBidding) {
        loadAd(materialType, renderStyle, renderType, isBidding, null);
    }

    /**
     * Sends the ad request of this position; the answer comes to onSuccess / onFailed on the main thread.
     */
    public void loadAd(int materialType, int renderStyle, int renderType, boolean isBidding, Map<String, String> sdkTokens) {
        this.renderStyle = renderStyle;
        int timeout = adParams.getFetchTimeout() > 0 ? adParams.getFetchTimeout() : PositionHelper.getTimeout(getAdType());
        RequestTask.build()
                .setPosId(adParams.getPositionId())
                .setRequestId(reqId)
                .setAdType(getAdType())
                .setMaterialType(materialType)
                .setRenderStyle(renderStyle)
                .setRenderType(renderType)
                .setFloorPrice(adParams.getFloorPrice())
                .setSourceAppend(adParams.getSourceAppend())
                .setWxAppid(adParams.getWxAppId())
                .setSdkTokens(sdkTokens)
                .setRequestTimeout(timeout)
                .setRequestCallback(this)
                .run();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long remainingTime) {
        doVivoAdLoad(adItemDatas.get(0), remainingTime);
    }

    /** Takes one ad of the answer (or of a bid) and loads its materials. */
    public void doVivoAdLoad(ADItemData data, long remainingTime) {
        adItemData = data;
        if (data != null && data.getToken() != null && !data.getToken().isEmpty()) {
            token = data.getToken();
        }
        reportResponseSuccess(java.util.Collections.singletonList(data));
        materialLoad(remainingTime);
    }

    /** Loads what the ad shows; the default has nothing to load. */
    public boolean materialLoad(long timeout) {
        onMaterialSuccess(adItemData);
        return true;
    }

    public void onMaterialSuccess(@NonNull ADItemData data) {
        notifySuccess();
    }

    public void onMaterialFailed(@NonNull AdError error) {
        onFailed(error);
    }

    /** The ad is ready to show. */
    public void notifySuccess() {
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        if (adError.getToken() != null) {
            token = adError.getToken();
        }
        ReportUtil.reportAdRequestFailed(adError, adParams.getPositionId(), reqId, getReportAdType(), adParams.getSourceAppend());
    }

    public void reportResponseSuccess(List<ADItemData> adItemDatas) {
        for (ADItemData data : adItemDatas) {
            if (data != null) {
                ReportUtil.reportAdRequestSuccess(data, reqId, getReportAdType(), adParams.getSourceAppend());
            }
        }
    }

    public void setExtendCallback(IExtendCallback callback) {
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public boolean isBidding() {
        return false;
    }

    /** The price of the loaded ad, -3 when there is none. */
    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return adItemData == null ? "" : adItemData.getPriceLevel();
    }

    public void sendWinNotification(int secondPrice) {
        if (adItemData != null) {
            ReportUtil.reportBidResult(adItemData, true, secondPrice, 0);
        }
    }

    public void sendLossNotification(int winPrice, int lossReason) {
        if (adItemData != null) {
            ReportUtil.reportBidResult(adItemData, false, winPrice, lossReason);
        }
    }

    public void destroy() {
    }
}

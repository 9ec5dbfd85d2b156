package com.vivo.mobilead.unified;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The core of every ad wrap: asks the ad server for the position's ads, loads their materials, and tells
 * the subclass (notifySuccess / onFailed); the bidding members answer a union wrap.
 */
public abstract class BaseAdWrap implements RequestCallback, MaterialRequestCallback {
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
    public IExtendCallback iExtendCallback;
    /** Whether the ad's third-party load reports have been sent. */
    public boolean isThirdReport;
    public int renderStyle;
    public int renderType = -1;
    /** The material the wrap asks for (2: video). */
    public int materialType = 1;
    public int biddingPrice;
    /** The time left for the materials once the ad is in, and when their load began. */
    public long enableTime;
    public long materialLoadStart;
    public Future<DynamicInfo> styleFuture;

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

    /** How long the ad request may take (ms): the media's fetch timeout, else the position's. */
    public long getFetchAdTimeout() {
        return adParams.getFetchTimeout() > 0 ? adParams.getFetchTimeout() : PositionHelper.getTimeout(getAdType());
    }

    /** The ad type name used in reports. */
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    public void loadAd() {
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType) {
        loadAd(materialType, 1);
    }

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
        this.renderType = renderType;
        long timeout = getFetchAdTimeout();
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

    /** Downloads the ad's images within the time left, then onMaterialSuccess / onMaterialFailed on the main thread. */
    public boolean materialLoad(long timeout) {
        enableTime = timeout;
        materialLoadStart = System.currentTimeMillis();
        final ADItemData data = adItemData;
        final List<String> urls = data.getAdMaterial() == null ? null : data.getAdMaterial().getImageUrls();
        if (urls == null || urls.isEmpty()) {
            onMaterialFailed(new AdError(40219, "no material", reqId, data.getToken(), data.getShowPriority()));
            return false;
        }
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                boolean loaded = true;
                for (String url : urls) {
                    loaded &= MaterialHelper.from().download(url);
                }
                notifyMaterialLoad(loaded, data, 40214, "material not loaded");
            }
        });
        return true;
    }

    /** On the main thread: onMaterialSuccess when the ad's materials are in, else onMaterialFailed with the code and message. */
    public void notifyMaterialLoad(final boolean success, final ADItemData data, final int code, final String msg) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (success) {
                    onMaterialSuccess(data);
                } else {
                    onMaterialFailed(new AdError(code, msg, reqId, data.getToken(), data.getShowPriority()));
                }
            }
        });
    }

    /** Waits, within the time left, for the ad's dynamic view that the style task builds. */
    public DynamicInfo waitDynamicInfo(boolean isReward, Future<DynamicInfo> future, long enableTime, long loadStart) {
        if (future == null) {
            return null;
        }
        try {
            long left = enableTime - (loadStart > 0 ? System.currentTimeMillis() - loadStart : 0);
            return future.get(Math.max(left, 1), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts loading the ad's interactive button animation; an ad without one has nothing to load. */
    public void downloadActiveView() {
    }

    /** Sends the ad's third-party monitor reports of its load. */
    public void thirdReport() {
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError error) {
    }

    /** The scale of the ad's template to the screen. */
    public float styleScaleRatio() {
        return 1;
    }

    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    /** The orientation the ad's screen takes: the media's own. */
    public int getOrientation() {
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** The media's bid price was not accepted. */
    public void callbackBidPriceError() {
    }

    /** The ad's materials are in; the subclass shows or tells the media. */
    @Override
    public void onMaterialSuccess(@NonNull ADItemData data) {
    }

    @Override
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
        notifyAdFailed(adError);
    }

    public void reportResponseSuccess(List<ADItemData> adItemDatas) {
        for (ADItemData data : adItemDatas) {
            if (data != null) {
                ReportUtil.reportAdRequestSuccess(data, reqId, getReportAdType(), adParams.getSourceAppend());
            }
        }
    }

    public void setExtendCallback(IExtendCallback callback) {
        this.iExtendCallback = callback;
    }

    /** The ad has been made ready to show: a union request's filter hears it. */
    public void notifyAdSuccess() {
        if (iExtendCallback != null && adItemData != null) {
            iExtendCallback.onAdLoad(new com.vivo.mobilead.util.ResponseBean().setMediaSource(com.vivo.mobilead.parser.ParserField.MediaSource.VIVO)
                    .setSuccess(true).setId(adItemData.getAdId()).setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
        }
    }

    public void notifyAdFailed(AdError error) {
        if (iExtendCallback != null) {
            iExtendCallback.onAdLoad(new com.vivo.mobilead.util.ResponseBean().setMediaSource(com.vivo.mobilead.parser.ParserField.MediaSource.VIVO)
                    .setSuccess(false).setCode(error.getErrorCode()).setError(error.getErrorMsg()).setToken(error.getToken())
                    .setShowPriority(error.getShowPriority()));
        }
    }

    /** A bidding ad may show only at a price the media paid within the ad's own. */
    public boolean checkBidPrice(ADItemData data, int price) {
        return data == null || data.getBidMode() != 2 || (price > 0 && price <= data.getPrice());
    }

    /** Reports the bid's result once the ad shows (result 1: won). */
    public void reportBiddingResult(ADItemData data, int result, int price, int reason) {
        if (data != null && data.getBidMode() == 2) {
            ReportUtil.reportBidResult(data, result == 1, price, reason);
        }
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

/*
 * Runs one ad request and delivers the checked results to a RequestCallback. Chained setters fill
 * the request fields, and then safelyRun hands the work to a worker thread. That thread submits a
 * RequestTaskUtil.ADRequest to an executor and waits on its Future for at most requestTimeout
 * milliseconds. Each returned ADItemData gets the request id, then passes through checks on sub
 * code, bidding info, ad type, style and material. Each rejected item is reported through
 * reportLink and skipped. Items that pass go to onSuccess; if none pass, onFailed gets an AdError,
 * guarded by the shared volatile isReport flag that the listener's failure path also sets.
 */
package com.vivo.mobilead.unified.base;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import app.assets.config.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

/*
 * 通用的获取广告
 */
public class RequestTask extends SafeRunnable {
    private static final String TAG = null;

    private String requestId;
    private String posId;
    private String pkgName;
    private String sourceAppend;
    private String fingerprintId;
    private int adType;
    private int materialType;
    /**
     * Stays at -1 until setFloorPrice is called, and is passed unchanged into the ADRequest.
     */
    private int floorPrice = -1;
    private int renderStyle;
    private int renderType; //接入方式
    /**
     * Serves as the wait limit for Future.get and as the budget from which onSuccess receives the
     * remaining time. For example, with 3000 set and a 1200 ms request, onSuccess gets 1800.
     */
    private long requestTimeout = 2147483647L; //超时时间（毫秒）
    private RequestCallback requestCallback;
    /**
     * Sent with the request, and its keys also decide in isContainsSourceType which bidding source
     * types are accepted.
     */
    private Map<String, String> sdkTokens;
    private int browserVersion;
    /**
     * Volatile because it is read and written both by the listener's failure runnable and by the
     * final callback runnable, which may run on different threads.
     */
    private volatile boolean isReport = false;
    /**
     * When true, callbacks are posted to the main thread through MainHandlerManager; when false,
     * they run directly on the thread that reaches them.
     */
    private boolean uiThreadCallback = true;
    private String wxAppId;
    private boolean isAppSupportAPI;

    /**
     * Returns a fresh instance with default field values; callers configure it through the chained
     * setters before running it.
     */
    public static RequestTask build() {
        return new RequestTask();
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    public RequestTask setWxAppid(String appId) {
        wxAppId = appId;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    /**
     * Stored as a boolean and sent in the request as 1 when true and 0 when false.
     */
    public RequestTask isAppSupportAPI(boolean isSupport) {
        this.isAppSupportAPI = isSupport;
        return this;
    }

    @Override
    public void safelyRun() {

        // Taken on the calling thread before the hand-off, so time spent waiting for the worker
        // thread counts toward the cost later subtracted from requestTimeout.
        final long requestStartTimeMs = System.currentTimeMillis();

        // The blocking Future.get below runs on this worker thread, not on the thread that started
        // the task.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {

            @Override
            public void safelyRun() {
                // Final so the callback runnable in the finally block can read it; it holds only
                // the items that passed every check, in server order.
                final List<ADItemData> validItemDatas = new ArrayList<>();
                // Default failure sent when the list is empty or every item is rejected. A server
                // sub code replaces its code and message in the loop, and an exception replaces
                // them with 40213.
                final AdError adError = new AdError(40218, StringDecoder2.client(new byte[]{}, 57), requestId, null, null);
                //请求场景：adType为5时取1，其余取2
                int reqScene = 2;
                // Only adType 5 gets scene 1; every other type gets 2. The same adType 5 test sets
                // isMainAdId to 0 in reportLink.
                if (adType == 5) {
                    reqScene = 1;
                }
                HashMap<String, String> keyValues = new HashMap<>();
                //首次安装时间
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                // Install and update times are sent only when positive, so a zero or negative
                // value leaves its key out of the map.
                if(firstInstallTime > 0){
                    keyValues.put(StringDecoder.decode(new byte[]{}, 142), firstInstallTime+"");
                }
                //最后更新时间
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if(lastUpdateTime > 0){
                    keyValues.put(StringDecoder2.client(new byte[]{}, 173), lastUpdateTime+"");
                }
                //提交广告请求
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(posId, sourceAppend,
                        adType, materialType, renderType, 1, reqScene, sdkTokens, keyValues, new RequestTaskUtil.ADRequestListener() {

                    // Left empty; the item list is taken from the Future returned by
                    // submitOnExecutor instead.
                    @Override
                    public void onGet(List<ADItemData> list) {

                    }

                    @Override
                    public void onFail(final int errorCode, final String errorMsg) {
                        // Carries the code and message from the request layer, together with this
                        // task's requestId.
                        final AdError error = new AdError(errorCode, errorMsg, requestId, null, null);
                        error.setRequestId(requestId);
                        if (requestCallback != null) {
                            SafeRunnable safeRunnable = new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Skips delivery if isReport is already set, and sets it
                                    // before calling onFailed so that a later check sees it.
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(error);
                                    }
                                }
                            };
                            // Same thread choice as the final callback: the main thread when
                            // uiThreadCallback is true, otherwise whichever thread calls onFail.
                            if (uiThreadCallback) {
                                MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                            } else {
                                safeRunnable.run();
                            }
                        }
                        // Reported with a null item, so reportLink sends an empty style and ad id
                        // and hasAppLp 0.
                        reportLink(null, StringDecoder.decode(new byte[]{}, 215), String.valueOf(renderStyle));
                    }

                }, renderStyle, floorPrice, fingerprintId, wxAppId, browserVersion,isAppSupportAPI?1:0));
                // Overwritten by every item in the loop, rejected ones included, so the error
                // carries the token and priority of the last item seen.
                String token = null;
                int[] showPriority = null;
                // Timeout, interruption or failure in Future.get, and any exception during the
                // checks, all land in the catch below.
                try {
                    //等待广告请求结果
                    List<ADItemData> itemDataList = future.get(requestTimeout, TimeUnit.MILLISECONDS);
                    //初始化requestId
                    initMarkInfo(itemDataList);
                    // Returning here still runs the finally block; with no valid items, onFailed
                    // receives the default 40218 error without a token or priority.
                    if (itemDataList == null || itemDataList.isEmpty()) {
                        //返回广告数据为空
                        reportLink(null, StringDecoder.decode(new byte[]{}, 251), String.valueOf(renderStyle));
                        return;
                    }
                    for (ADItemData itemData : itemDataList) {
                        token = itemData.getToken();
                        showPriority = itemData.getShowPriority();
                        // Only sub code 1 enters the content checks; any other value takes the
                        // server-error branch at the end of the loop.
                        if (itemData.getSubCode() == 1) {
                            // Bidding ads skip the ad type and material checks below. They need
                            // non-empty load params and a source type that matches an SDK token
                            // key.
                            if (itemData.isIntegrationBiddingAd()) {
                                if (itemData.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(itemData.getIntegrationBiddingInfo().getLoadParam())){
                                    Logger.e(StringDecoder2.client(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 29));
                                    reportLink(itemData, StringDecoder2.client(new byte[]{}, 163), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Rejects the item when sdkTokens has no key for its source type,
                                // including when sdkTokens is null or empty.
                                if(!isContainsSourceType(itemData.getIntegrationBiddingInfo().getSourceType())){
                                    //当前接入方式不支持该聚合资源渠道
                                    Logger.e(StringDecoder2.client(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 247));
                                    reportLink(itemData,StringDecoder2.client(new byte[]{}, 224), String.valueOf(renderStyle));
                                    continue;
                                }
                            }else{
                                //不是聚合广告时才校验预加载或者异步加载方式的广告类型是否与请求广告类型匹配
                                if (itemData.getAdType() != adType) {
                                    Logger.e(StringDecoder.decode(new byte[]{ 83, 83, 104, 79, 75, 51, 107, 77, 89, 103, 120, 116, 68, 50, 77, 71, 10, }, 26), StringDecoder2.client(new byte[]{}, 48));
                                    reportLink(itemData, StringDecoder2.client(new byte[]{}, 204), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Ad styles 2 and 12 need app info; other styles are not checked
                                // here.
                                if ((itemData.getAdStyle() == 2 || itemData.getAdStyle() == 12) && itemData.getNormalAppInfo() == null) {
                                    //app信息为空
                                    Logger.e(StringDecoder.decode(new byte[]{ 116, 57, 97, 119, 49, 89, 102, 121, 110, 80, 75, 84, 56, 90, 51, 52, 10, }, 228), StringDecoder.decode(new byte[]{}, 201));
                                    reportLink(itemData, StringDecoder2.client(new byte[]{}, 104), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Appointment ads need both app info and a normal deeplink.
                                if (itemData.isAppointmentAd() && (itemData.getNormalAppInfo() == null || itemData.getNormalDeeplink() == null)) {
                                    //预约广告，app信息或deeplink为空
                                    Logger.e(StringDecoder2.client(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 157));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 85), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Style 1 needs a non-empty link URL.
                                if (itemData.getAdStyle() == 1 && TextUtils.isEmpty(itemData.getLinkUrl())) {
                                    //链接为空
                                    Logger.e(StringDecoder2.client(new byte[]{ 53, 84, 50, 87, 5, 112, 30, 112, 17, 115, 31, 122, }, 102), StringDecoder.decode(new byte[]{}, 4));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 123), String.valueOf(renderStyle));
                                    continue;
                                }
                                // Style 8 is rejected only when all three targets, normal
                                // deeplink, rpk deeplink and app info, are missing.
                                if (itemData.getAdStyle() == 8) {
                                    NormalDeeplink deeplink = itemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = itemData.getRpkDeeplink();
                                    if(deeplink == null && rpkDeeplink == null && itemData.getNormalAppInfo() == null){
                                        //deeplink、rpk deeplink和app信息均为空
                                        Logger.e(StringDecoder.decode(new byte[]{ 68, 87, 119, 75, 98, 122, 49, 73, 74, 107, 103, 112, 83, 121, 100, 67, 10, }, 94), StringDecoder.decode(new byte[]{}, 160));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 228), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }
                                // For adType 9, only material types 44, 7 and 45 get extra checks,
                                // and any other material type passes unchecked. Every other adType
                                // goes to the else branch.
                                if (9 == adType) {
                                    if (44 == itemData.getMaterialType()
                                            && (itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        //无交互链接
                                        Logger.e(StringDecoder.decode(new byte[]{ 111, 77, 71, 110, 119, 112, 68, 108, 105, 43, 87, 69, 53, 111, 114, 118, 10, }, 243), StringDecoder2.client(new byte[]{}, 164));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 95), String.valueOf(renderStyle));
                                        continue;
                                    } else if (7 == itemData.getMaterialType()) {
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())) {
                                            //无视频内容
                                            Logger.e(StringDecoder2.client(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 49));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 12), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    } else if (45 == itemData.getMaterialType()) {
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())
                                                || itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl())) {
                                            //无视频或交互链接
                                            Logger.e(StringDecoder2.client(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 167));
                                            reportLink(itemData, StringDecoder2.client(new byte[]{}, 189), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    }
                                }else {
                                    // For adType other than 9, an item with no ad material must
                                    // have a video with a non-empty URL.
                                    if (itemData.getAdMaterial()==null && (itemData.getVideo()==null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))) {
                                        Logger.e(StringDecoder.decode(new byte[]{ 67, 71, 107, 80, 97, 106, 104, 78, 73, 48, 48, 115, 84, 105, 74, 72, 10, }, 91), StringDecoder2.client(new byte[]{}, 71));
                                        reportLink(itemData, StringDecoder2.client(new byte[]{}, 8), String.valueOf(renderStyle));
                                        continue;
                                    }
                                    // Uses the requested materialType field, not the item's, so a
                                    // request for material type 2 rejects items that have no
                                    // video.
                                    if (itemData.getVideo()==null  && materialType == 2) {
                                        //视频素材，素材为空
                                        reportLink(itemData, StringDecoder2.client(new byte[]{}, 170), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }
                            }
                        } else {
                            //服务端返回错误码时，转换为对应的错误码和错误信息
                            Logger.e(StringDecoder2.client(new byte[]{}, 195), StringDecoder2.client(new byte[]{}, 141) + itemData.getSubCode());
                            // With several error items, the last one's converted code and message
                            // are what onFailed receives.
                            adError.setErrorCode(Error.vivoServerCodeConvert(itemData.getSubCode()));
                            adError.setErrorMsg(Error.vivoServerMsgConvert(itemData.getSubCode()));
                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 135), String.valueOf(renderStyle));
                            continue;
                        }
                        // Reached only when no check above hit a continue.
                        validItemDatas.add(itemData);
                    }
                    adError.setToken(token);
                    adError.setShowPriority(showPriority);
                    // Only the first valid item gets its isZkUrl flag set; later items keep
                    // whatever value they already had.
                    if(validItemDatas.size() > 0){
                        ADItemData validADItemData = validItemDatas.get(0);
                        if (validADItemData != null) {
                            InteractInfo interactInfo = validADItemData.getInteractInfo();
                            if(interactInfo != null){
                                Uri uri = Uri.parse(interactInfo.getInteractUrl());
                                String interactLpZk = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 175));
                                // isZkUrl becomes true only when the interact URL's query
                                // parameter equals a fixed value.
                                interactInfo.isZkUrl = TextUtils.equals(interactLpZk, StringDecoder.decode(new byte[]{}, 148));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Items added to validItemDatas before the exception are kept, so onSuccess
                    // can still run even though adError now holds 40213.
                    Logger.e(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 81), e);
                    adError.setErrorCode(40213);
                    adError.setErrorMsg(StringDecoder2.client(new byte[]{}, 76));
                    adError.setToken(token);
                    adError.setShowPriority(showPriority);
                    reportLink(null, StringDecoder2.client(new byte[]{}, 19), String.valueOf(renderStyle));
                } finally {
                    // Runs after the normal path, the early return and the catch alike, so a set
                    // callback gets either onSuccess or a guarded onFailed.
                    if (requestCallback != null) {
                        SafeRunnable safeRunnable = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (validItemDatas.size() > 0) {
                                    // Remaining time equals timeout minus time since
                                    // requestStartTimeMs. With a timeout of 5000 ms and 5300 ms
                                    // elapsed, including the wait for the worker thread, it would
                                    // be -300.
                                    long requestCostTimeMs = System.currentTimeMillis() - requestStartTimeMs;
                                    requestCallback.onSuccess(validItemDatas,requestTimeout - requestCostTimeMs);
                                } else {
                                    // Skipped when the listener's onFail has already set isReport.
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(adError);
                                    }
                                }
                            }
                        };
                        // The same thread choice as in onFail.
                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                        } else {
                            safeRunnable.run();
                        }
                    }
                }
            }
        });
    }

    //初始化 requestID
    private void initMarkInfo( List<ADItemData> itemDataList){
        // Stamps each item's mark info with this task's requestId before validation, so rejected
        // items carry it too.
        if (itemDataList == null || itemDataList.size()==0){
            return;
        } else {
            for (ADItemData itemData : itemDataList){
                itemData.getADMarkInfo().setRequestID(requestId);
            }
        }
    }

    //判断聚合资源渠道是否在集成聚合资源渠道内
    private boolean isContainsSourceType(int sourceType){
        // Returns true when any key in sdkTokens is the fixed key tied to the item's source type,
        // TT, GDT or KS. Any other source type, or a null or empty map, gives false.
        if(sdkTokens!=null&&!sdkTokens.isEmpty()){
            for (String token:sdkTokens.keySet()){
                if((sourceType == ParserField.MediaSource.TT.intValue()&& StringDecoder.decode(new byte[]{}, 180).equals(token) )
                ||(sourceType == ParserField.MediaSource.GDT.intValue()&& StringDecoder.decode(new byte[]{}, 186).equals(token) )
                ||(sourceType == ParserField.MediaSource.KS.intValue()&& StringDecoder2.client(new byte[]{}, 201).equals(token)) ){
                    return true;
                }
            }
        }
        return false;
    }

    private void reportLink(ADItemData itemData, String eventType, String eventMsg) {
        // This local shadows the field: it holds the item's ad style, or an empty string when no
        // item is given.
        String materialType = itemData == null ? "" : String.valueOf(itemData.getAdStyle());
        // Starts as 0 and becomes 1 only when the item has a normal deeplink whose status is 1.
        String hasAppLp = String.valueOf(0);
        if (itemData != null) {
            NormalDeeplink deeplink = itemData.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                hasAppLp = String.valueOf(1);
            }
        }
        String adID = itemData != null ? itemData.getAdId() : "";
        // 0 for adType 5 and 1 for every other type, matching the scene split in safelyRun.
        String isMainAdId = String.valueOf(adType == 5 ? 0 : 1);
        // Every report carries the task's posId, pkgName, requestId, renderType and adType, and
        // the passed eventMsg is the render style in each call here.
        LinkReportUtil.reportLinkLoadResponse(posId, pkgName, materialType, hasAppLp, requestId, adID, eventType, String.valueOf(renderType), isMainAdId, String.valueOf(adType), eventMsg);
    }
}

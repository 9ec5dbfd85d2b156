/*
 * Runs one ad load for a placement: its fields are filled through chained setters, then safelyRun
 * reports the request, hands a network request to a worker executor and waits for its result up to
 * the timeout. Returned items are stamped with the request id and filtered by type, style and
 * material rules, and each rejected or failed case goes to reportLink while progress steps are
 * recorded under splashLinkTaskKey. The outcome reaches RequestCallback on the UI thread, either
 * as the items that passed or as an AdError. The volatile isReport flag is shared by the failure
 * listener and the final step so an error already delivered is not sent again.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import obfuscator.runtime.strings.cipher.decoder.StringDecoder;
import obfuscator.runtime.strings.cipher.decoder.StringDecoder2;

/**
 * Built with build() and the setters, then run as a SafeRunnable; the worker-thread code and its
 * listener read and write these instance fields directly.
 */
public class ADRequestTask extends SafeRunnable {

    private static final String TAG = null;

    private int mAdType;
    private int adCount;
    /**
     * renderType, materialType and reqType start at 1 and are passed to the request report; of the
     * three, only reqType has a setter.
     */
    private int renderType = 1;
    private int materialType = 1;
    private int reqType = 1;
    /**
     * Milliseconds to wait on the request future; zero or less is replaced with Long.MAX_VALUE
     * when the task runs.
     */
    private long mRequestTimeOut;
    private String mRequestId;
    private String mPositionId;
    private RequestCallback mCallback;
    /**
     * Error sent from the final step when no item passes; it is replaced after each response or
     * exception.
     */
    private AdError mAdError;
    private String pkgName;
    private String mSourceAppend;
    private String mReportAdType;
    /**
     * Non-null tokens set the last flag of the request report, and their keys decide which
     * integration-bidding source types are accepted.
     */
    private Map<String, String> sdkTokens;
    /**
     * Key under which SplashLinkManager records each progress step of this run.
     */
    private String splashLinkTaskKey;
    /**
     * Set once an error has been delivered, by the failure listener or by the final UI runnable;
     * both check it first so a later error is skipped.
     */
    private volatile boolean isReport = false;
    private String fingerprintId;
    /**
     * Defaults to -1 and is passed both to the request report and to the network request.
     */
    private int floorPrice = -1;
    private String wxAppId;
    private boolean wxAppSupportAPI;
    private int browserVersion;

    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    public ADRequestTask setCallback(RequestCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ADRequestTask setPositionId(String positionId) {
        this.mPositionId = positionId;
        return this;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setReqId(String reqId) {
        this.mRequestId = reqId;
        return this;
    }

    public ADRequestTask setRequestTimeOut(long requestTimeOut) {
        this.mRequestTimeOut = requestTimeOut;
        return this;
    }

    public ADRequestTask setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
        return this;
    }

    public ADRequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public ADRequestTask setReportAdType(String adType) {
        this.mReportAdType = adType;
        return this;
    }

    public ADRequestTask setWxAppid(String wxAppid) {
        this.wxAppId = wxAppid;
        return this;
    }

    /**
     * Returns nothing, so it cannot be chained like the other setters; the value is sent as 1 for
     * true and 0 for false.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportAPI) {
        this.wxAppSupportAPI = wxAppSupportAPI;
    }

    public ADRequestTask setBrowserVersion(int browserVersion){
        this.browserVersion = browserVersion;
        return this;
    }

    @Override
    public void safelyRun() {
        // The first progress step is recorded before the timeout is normalised or anything is
        // reported.
        SplashLinkManager.getInstance().
                putLink(splashLinkTaskKey, StringDecoder2.client(new byte[]{}, 23));

        // A timeout of 0 or below means wait without a practical limit on future.get.
        if (mRequestTimeOut <= 0) {
            mRequestTimeOut = Long.MAX_VALUE;
        }
        // For ad type 2 the value comes from FPSetting with a default of 1; other types use the
        // request orientation.
        int net = mAdType == 2 ? FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 54), 1)
                : Utils.getRequestOrientation();

        SplashLinkManager.getInstance().
                putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 120));

        // Reports the outgoing request with media source VIVO; the fixed 0 and -1 are passed as
        // given.
        ReportUtil.reportAdRequest(mReportAdType, mRequestId, mPositionId, mSourceAppend, net, materialType,
                reqType, 0, renderType, -1, floorPrice, ParserField.MediaSource.VIVO.intValue(), sdkTokens != null);
        Logger.d(StringDecoder2.client(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 140) + mRequestTimeOut);
        // Runs the request and the blocking wait off the caller's thread.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Extra request parameters: the install and update times are added only when
                // positive, so the map can be empty.
                HashMap<String, String> hashMap = new HashMap<>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    hashMap.put(StringDecoder2.client(new byte[]{}, 159), firstInstallTime + "");
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    hashMap.put(StringDecoder2.client(new byte[]{}, 4), lastUpdateTime + "");
                }
                // The request runs on the executor while this worker thread blocks on the returned
                // future; failures arrive through onFail.
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(mPositionId,
                        mSourceAppend, mAdType, materialType, renderType, adCount, 1, sdkTokens, hashMap, new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onFail(final int code, final String msg) {
                        // Runs on the request's thread, separate from the worker thread waiting on
                        // the future.
                        VOpenLog.d(StringDecoder2.client(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 232) + code + StringDecoder2.client(new byte[]{}, 180) +
                                msg);
                        SplashLinkManager.getInstance().
                                putLink(splashLinkTaskKey, StringDecoder2.client(new byte[]{}, 28));

                        // Delivers the failure to the callback unless an error was already sent;
                        // the final step then skips its own error because isReport is true.
                        if (!isReport) {
                            isReport = true;
                            final AdError errorReq = new AdError(code, msg, null, null);
                            errorReq.setRequestId(mRequestId);
                            if (mCallback != null) {
                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        mCallback.onAdError(errorReq);
                                    }
                                });
                            }
                        }
                        // The failure is reported without an item, so adStyle is empty and
                        // linkStatus is "0".
                        reportLink(null, StringDecoder2.client(new byte[]{}, 0));
                    }

                    @Override
                    public void onGet(List<ADItemData> adItemDataList) {

                    }
                }, -1, floorPrice, fingerprintId, wxAppId,browserVersion, wxAppSupportAPI ? 1 : 0));

                // Final so the UI runnable in the finally block can read the list; token and
                // showPriority keep the last item's values for the error.
                final List<ADItemData> validItemDatas = new ArrayList<>();
                String token = null;
                int[] showPriority = null;
                try {
                    // Throws on timeout, interruption or a failed request, all handled by the
                    // catch below.
                    List<ADItemData> itemDataList = future.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    // Stamps the request id on every returned item, including ones that are later
                    // dropped.
                    initMarkInfo(itemDataList);
                    // Default error for a response with no usable item; rejected items may
                    // overwrite its code and message.
                    mAdError = new AdError(40218, StringDecoder2.client(new byte[]{}, 92), mRequestId, null, null);
                    SplashLinkManager.getInstance().
                            putLink(splashLinkTaskKey, StringDecoder2.client(new byte[]{}, 15));
                    if (itemDataList != null && !itemDataList.isEmpty()) {
                        // Keep only the items whose content is complete enough to be shown
                        for (ADItemData item : itemDataList) {
                            // Overwritten for every item, so the error carries the token and
                            // priority of the last item examined.
                            token = item.getToken();
                            showPriority = item.getShowPriority();
                            // A sub code other than 1 converts the server code into the error;
                            // with several such items the last one wins.
                            if (item.getSubCode() != 1) {
                                Logger.e(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.client(new byte[]{}, 190) + item.getSubCode());
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(item.getSubCode()));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(item.getSubCode()));
                                reportLink(item, StringDecoder2.client(new byte[]{}, 161));
                            } else if (item.isIntegrationBiddingAd()) {
                                // Integration bidding items need a non-empty load param and a
                                // source type with a matching key in sdkTokens.
                                if (item.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(item.getIntegrationBiddingInfo().getLoadParam())) {
                                    Logger.e(StringDecoder2.client(new byte[]{21, 116, 18, 119, 37, 80, 62, 80, 49, 83, 63, 90
                                    }, 70), StringDecoder2.client(new byte[]{}, 72));
                                    reportLink(item, StringDecoder.decode(new byte[]{}, 97));
                                } else {
                                    if (!isContainsSourceType(item.getIntegrationBiddingInfo().getSourceType())) {
                                        Logger.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 173));
                                        reportLink(item, StringDecoder2.client(new byte[]{}, 8));
                                    } else {
                                        validItemDatas.add(item);
                                    }
                                }
                            } else {
                                // Compared through getRealAdType, so a type 10 request accepts
                                // items whose own type is 2.
                                if (item.getAdType() != getRealAdType()) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.client(new byte[]{}, 99));
                                    reportLink(item, StringDecoder.decode(new byte[]{}, 72));
                                } else {
                                    // Styles 2 and 12 require app info.
                                    if (item.getAdStyle() == 2 || item.getAdStyle() == 12) {
                                        if (item.getNormalAppInfo() == null) {
                                            Logger.e(StringDecoder2.client(new byte[]{}, 85), StringDecoder2.client(new byte[]{}, 236));
                                            reportLink(item, StringDecoder2.client(new byte[]{}, 154));
                                            continue;
                                        }
                                    }
                                    // Appointment ads require both app info and a normal deeplink.
                                    if (item.isAppointmentAd()) {
                                        if (item.getNormalAppInfo() == null || item.getNormalDeeplink() == null) {
                                            Logger.e(StringDecoder2.client(new byte[]{119, 22, 112, 21, 71, 50, 92, 50, 83, 49, 93, 56
                                            }, 36), StringDecoder.decode(new byte[]{}, 55));
                                            reportLink(item, StringDecoder2.client(new byte[]{}, 113));
                                            continue;
                                        }
                                    }
                                    // Style 1 items need a non-empty link URL.
                                    if (item.getAdStyle() == 1 && TextUtils.isEmpty(item.getLinkUrl())) {
                                        Logger.e(StringDecoder2.client(new byte[]{120, 25, 127, 26, 72, 61, 83, 61, 92, 62, 82, 55
                                        }, 43), StringDecoder2.client(new byte[]{}, 181));
                                        reportLink(item, StringDecoder2.client(new byte[]{}, 135));
                                        continue;
                                    }
                                    // Style 8 passes when any one of normal deeplink, rpk deeplink
                                    // or app info is present.
                                    if (item.getAdStyle() == 8) {
                                        NormalDeeplink normalDeeplink = item.getNormalDeeplink();
                                        RpkDeeplink rpkDeeplink = item.getRpkDeeplink();
                                        if (normalDeeplink == null && rpkDeeplink == null && item.getNormalAppInfo() == null) {
                                            Logger.e(StringDecoder2.client(new byte[]{37, 68, 34, 71, 21, 96, 14, 96, 1, 99, 15, 106
                                            }, 118), StringDecoder.decode(new byte[]{}, 249));
                                            reportLink(item, StringDecoder.decode(new byte[]{}, 39));
                                            continue;
                                        }
                                    }
                                    // For ad type 9 the rule depends on material type: 44 needs an
                                    // interact URL, 7 needs a video URL, 45 needs both; other
                                    // material types pass.
                                    if (9 == mAdType) {
                                        if (44 == item.getMaterialType() && (item.getInteractInfo() == null || TextUtils.isEmpty(item.getInteractInfo().getInteractUrl()))) {
                                            Logger.e(StringDecoder2.client(new byte[]{-119, -24, -114, -21, -71, -52, -94, -52, -83, -49, -93, -58
                                            }, 218), StringDecoder.decode(new byte[]{}, 6));
                                            reportLink(item, StringDecoder.decode(new byte[]{}, 201));
                                            continue;
                                        } else if (7 == item.getMaterialType()) {
                                            if (item.getVideo() == null || TextUtils.isEmpty(item.getVideo().getVideoUrl())) {
                                                Logger.e(StringDecoder2.client(new byte[]{92, 61, 91, 62, 108, 25, 119, 25, 120, 26, 118, 19
                                                }, 15), StringDecoder.decode(new byte[]{}, 196));
                                                reportLink(item, StringDecoder.decode(new byte[]{}, 47));
                                                continue;
                                            }
                                        } else if (45 == item.getMaterialType() && (item.getVideo() == null || TextUtils.isEmpty(item.getVideo().getVideoUrl())
                                                || item.getInteractInfo() == null || TextUtils.isEmpty(item.getInteractInfo().getInteractUrl()))) {
                                            Logger.e(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.client(new byte[]{}, 197));
                                            reportLink(item, StringDecoder.decode(new byte[]{}, 42));
                                            continue;
                                        }
                                    } else {
                                        // Other ad types need either ad material or a video with a
                                        // non-empty URL.
                                        if (item.getAdMaterial() == null && (item.getVideo() == null || TextUtils.isEmpty(item.getVideo().getVideoUrl()))) {
                                            Logger.e(StringDecoder2.client(new byte[]{-111, -16, -106, -13, -95, -44, -70, -44, -75, -41, -69, -34
                                            }, 194), StringDecoder.decode(new byte[]{}, 194));
                                            reportLink(item, StringDecoder2.client(new byte[]{}, 24));
                                            continue;
                                        }
                                        // When materialType is 2 an item without a video object is
                                        // dropped even if it has ad material.
                                        if (item.getVideo() == null && materialType == 2) {
                                            reportLink(item, StringDecoder2.client(new byte[]{}, 86));
                                            continue;
                                        }
                                    }
                                    // Reached only after every check for the item's style and type
                                    // has passed.
                                    validItemDatas.add(item);
                                }
                            }
                        }
                        // With nothing usable the default or converted error is kept and tagged
                        // with the last item's token and priority.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(showPriority);
                        } else {
                            // Only the first valid item drives the toast settings and the interact
                            // URL check.
                            ADItemData adItemData = validItemDatas.get(0);

                            if (adItemData != null) {
                                setShowToast(adItemData);
                            }
                            // Parses a query parameter from the interact URL and sets isZkUrl only
                            // when it equals a fixed value; a missing parameter gives false.
                            if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getInteractUrl() != null) {
                                String reportType = Uri.parse(adItemData.getInteractInfo().getInteractUrl()).getQueryParameter(StringDecoder.decode(new byte[]{}, 113));
                                adItemData.getInteractInfo().isZkUrl = TextUtils.equals(reportType, StringDecoder2.client(new byte[]{}, 205));
                            }
                        }
                    } else {
                        // A null or empty response is reported without an item, and the 40218
                        // error from above is delivered later.
                        reportLink(null, StringDecoder.decode(new byte[]{}, 220));
                    }
                } catch (Exception e) {
                    // Any exception, including a timeout, replaces the error with code 40213 and
                    // the token and priority collected so far.
                    Logger.e(StringDecoder2.client(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 73), e);
                    mAdError = new AdError(40213, StringDecoder2.client(new byte[]{}, 172), mRequestId, token, showPriority);
                    SplashLinkManager.getInstance().
                            putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 88));
                    reportLink(null, StringDecoder2.client(new byte[]{}, 201));
                } finally {
                    // Runs on every path, so the callback gets exactly one posted UI runnable from
                    // here, carrying success or error.
                    if (mCallback != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Success wins when any item passed; an error is sent only if none
                                // was already delivered, e.g. after onFail reported first and the
                                // future then returned an empty list.
                                if (validItemDatas.size() > 0) {
                                    mCallback.onAdSuccess(validItemDatas);
                                } else if (mAdError != null && !isReport) {
                                    isReport = true;
                                    mCallback.onAdError(mAdError);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    // Ad type 10 is handled as type 2
    private int getRealAdType() {
        // Every other type passes through unchanged, so for those an item's type must equal
        // mAdType exactly.
        if (mAdType == 10 || mAdType == 2) {
            return 2;
        }
        return mAdType;
    }

    /**
     * A null or empty list is left alone; otherwise each item's mark info gets this run's request
     * id.
     */
    private void initMarkInfo(List<ADItemData> dataItemData) {
        if (dataItemData == null || dataItemData.size() == 0)
            return;
        for (ADItemData data : dataItemData) {
            data.getADMarkInfo().setRequestID(mRequestId);
        }
    }

    private boolean isContainsSourceType(int sourceType) {
        // Without tokens no bidding item can be accepted.
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }
        // Returns true when some key equals the fixed key tied to the item's source type among TT,
        // GDT and KS; e.g. a GDT source with only a TT key returns false.
        for (String key : sdkTokens.keySet()) {
            if (sourceType == ParserField.MediaSource.TT.intValue()
                    && StringDecoder2.client(new byte[]{}, 138).equals(key)) {
                return true;
            }

            if (sourceType == ParserField.MediaSource.GDT.intValue()
                    && StringDecoder2.client(new byte[]{}, 57).equals(key)) {
                return true;
            }

            if (sourceType == ParserField.MediaSource.KS.intValue()
                    && StringDecoder.decode(new byte[]{}, 163).equals(key)) {
                return true;
            }
        }

        return false;
    }

    public interface RequestCallback {
        void onAdSuccess(List<ADItemData> itemData);

        void onAdError(AdError error);
    }

    /**
     * Sends one load-response record; a null item gives empty style and ad id and a link status of
     * "0".
     */
    private void reportLink(ADItemData item, String desc) {
        String adStyle = "";
        if (item != null) {
            adStyle = String.valueOf(item.getAdStyle());
        }

        // Status is "1" only when the normal deeplink exists and its own status is 1.
        String linkStatus = String.valueOf(0);
        if (item != null) {
            Deeplink deeplink = item.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                linkStatus = String.valueOf(1);
            }
        }

        // Despite its name, this value holds the item's ad id.
        String videoUrl = "";
        if (item != null) {
            videoUrl = item.getAdId();
        }

        // Render type, a fixed "0" and the requested ad type are sent as strings.
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName,
                adStyle, linkStatus, mRequestId, videoUrl, desc, String.valueOf(renderType), String.valueOf(0), String.valueOf(mAdType));
    }

    /**
     * A null AdConfig leaves the install toast helper unchanged.
     */
    private void setShowToast(ADItemData item) {
        AdConfig adConfig = item.getAdConfig();
        if (adConfig != null) {
            // A reminder flag of 0 turns the toast off and removes its receiver; any other value
            // turns it on and registers the receiver.
            if (adConfig.getShowActiveReminder() == 0) {
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else {
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                // The interval is converted from seconds to milliseconds, e.g. 30 becomes 30000.
                InstallToastHelper.from().setIntervalTime(adConfig.getActiveReminderInterval() * 1000);
            }
        }
    }
}

package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's event reports to the report server.
 */
public class ReportUtil {

    private static void send(String event, String reqId, String posId, Map<String, String> params) {
        ReportData data = new ReportData(ReportData.buildUrl(event, params), event);
        data.setReqID(reqId);
        data.setPosID(posId);
        ReportManager.getInstance().sendRequest(data);
    }

    /** A union request sent to its sources. */
    public static void reportMoreRequest(String adType, String sources, String reqId, String posId) {
        reportMoreRequest(adType, sources, reqId, posId, 0, false);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int reqType, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("sources", sources);
        params.put("reqType", String.valueOf(reqType));
        params.put("bidding", String.valueOf(isBidding));
        send("moreRequest", reqId, posId, params);
    }

    /** What a union request's sources answered and which one won. */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("result", result);
        params.put("winSdk", winSdk);
        params.put("acWinSdk", String.valueOf(acWinSdk));
        params.put("adId", adId);
        params.put("token", token);
        params.put("errCode", linkErrCode);
        params.put("bidding", String.valueOf(isBidding));
        send("moreResponse", reqId, posId, params);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int reqType, int renderType,
                                            int source, int interfaceVersion, boolean isBidding) {
        reportThirdAdRequest(posId, reqId, adType, adCount, reqType, renderType, source, interfaceVersion, 1, isBidding);
    }

    /** A third-party source's request. */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int reqType, int renderType,
                                            int source, int interfaceVersion, int reportSwitch, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("source", String.valueOf(source));
        params.put("adCount", String.valueOf(adCount));
        params.put("bidding", String.valueOf(isBidding));
        send("thirdRequest", reqId, posId, params);
    }

    /** A third-party source's answer: status 1 loaded, 2 failed with code and message. */
    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int adCount, int reqType,
                                             int status, int code, String msg, Integer source, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("token", token);
        params.put("status", String.valueOf(status));
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        params.put("source", String.valueOf(source));
        params.put("bidding", String.valueOf(isBidding));
        send("thirdResponse", reqId, posId, params);
    }

    /** A third-party ad shown. */
    public static void reportThirdAdShow(String adType, String source, String token, String reqId, String puuid, long showTime,
                                         int renderType, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("source", source);
        params.put("token", token);
        params.put("showTime", String.valueOf(showTime));
        params.put("bidding", String.valueOf(isBidding));
        send("thirdShow", reqId, puuid, params);
    }

    /** A third-party ad clicked. */
    public static void reportThirdAdClick(String adType, String source, String token, String reqId, String puuid, int renderType,
                                          boolean isAuto, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("source", source);
        params.put("token", token);
        params.put("bidding", String.valueOf(isBidding));
        send("thirdClick", reqId, puuid, params);
    }

    /** A vivo ad shown, with where it lies on the screen. */
    public static void reportAdShow(ADItemData data, int left, int top, int right, int bottom, String adType, String sourceAppend, int renderType) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("area", left + "," + top + "," + right + "," + bottom);
        send("show", data.getRequestID(), data.getPositionId(), params);
    }

    /** A vivo ad clicked. */
    public static void reportAdClick(ADItemData data, String adType, String sourceAppend, int clickArea) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("area", String.valueOf(clickArea));
        send("click", data.getRequestID(), data.getPositionId(), params);
    }

    /** An ad's end (closed, skipped or timed over), with the shake angle, speed and slide distance it measured. */
    public static void reportAdOver(ADItemData data, String adType, double angle, double speed, double distance) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("angle", String.valueOf(angle));
        params.put("speed", String.valueOf(speed));
        params.put("distance", String.valueOf(distance));
        send("over", data.getRequestID(), data.getPositionId(), params);
    }

    /** The privacy sheet of an app ad: its tab clicked ("click"), shown or closed. */
    private static void reportPrivacy(String event, ADItemData data, String what) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("item", what);
        send(event, data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportPrivacyPolicyDialogClick(ADItemData data, String item) {
        reportPrivacy("privacyClick", data, item);
    }

    public static void reportPrivacyPolicyDialogShow(ADItemData data, String item) {
        reportPrivacy("privacyShow", data, item);
    }

    public static void reportPrivacyPolicyDialogClose(ADItemData data, String item) {
        reportPrivacy("privacyClose", data, item);
    }

    /** The server's bid won (with the second price) or lost (with the winner's price and why). */
    public static void reportBidResult(ADItemData data, boolean win, int price, int reason) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("win", String.valueOf(win));
        params.put("price", String.valueOf(price));
        params.put("reason", String.valueOf(reason));
        send("bidResult", data.getRequestID(), data.getPositionId(), params);
    }

    /** The ad server's answer to an ad request. */
    public static void reportAdRequestSuccess(ADItemData data, String reqId, String adType, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("sourceAppend", sourceAppend);
        send("response", reqId, data.getPositionId(), params);
    }

    /** An ad request that gave no ad. */
    public static void reportAdRequestFailed(com.vivo.ad.model.AdError error, String posId, String reqId, String adType, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("code", String.valueOf(error.getErrorCode()));
        params.put("msg", error.getErrorMsg());
        params.put("sourceAppend", sourceAppend);
        send("responseFailed", reqId, posId, params);
    }

    /** An ad closed by the user. */
    public static void reportAdClosed(ADItemData data, String sourceAppend, String adType, int closeType, int showTime, int buttonTime) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        params.put("closeType", String.valueOf(closeType));
        send("close", data.getRequestID(), data.getPositionId(), params);
    }
}

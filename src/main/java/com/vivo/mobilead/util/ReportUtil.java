/*
 * Turns each SDK event into a report: every public method fills a string map of parameters and
 * passes it to send, which wraps the event name and map in a ReportData tagged with a request id
 * and position id and hands it to the ReportManager singleton. The private helpers ad, third and
 * download build the shared head of the map, and each caller then adds its own keys. Reports on a
 * single ad read both ids from the ADItemData, while third-party reports take them as arguments
 * and use the puuid as the position id. Many overloads only fill defaults and forward to a fuller
 * one. The class holds no fields, so no call depends on an earlier one.
 */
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

    /**
     * The url is built from the event name and the map first; the request and position ids are
     * then set on the ReportData itself and never enter the map. Reports with no single ad behind
     * them, such as those for the exit float's grid, pass empty strings for both.
     */
    private static void send(String event, String reqId, String posId, Map<String, String> params) {
        ReportData data = new ReportData(ReportData.buildUrl(event, params), event);
        data.setReqID(reqId);
        data.setPosID(posId);
        ReportManager.getInstance().sendRequest(data);
    }

    /** The head of a report on one vivo ad: its id and token. */
    private static Map<String, String> ad(ADItemData data) {
        // Each call returns a new HashMap, so a caller can add keys without touching another
        // report's map. A null data throws a NullPointerException on the first getter.
        Map<String, String> params = new HashMap<>();
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        return params;
    }

    /** The head of a report on one vivo ad of a type: the type, the ad's id and token. */
    private static Map<String, String> ad(ADItemData data, String adType) {
        // Gives the same head as ad(data) plus adType. An empty type, as in reportVideoRemove and
        // reportLightComponentsError, still puts the key, with an empty value.
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", data.getToken());
        return params;
    }

    /** The head of a report on a third-party source's ad. */
    private static Map<String, String> third(String adType, String source, String token, boolean isBidding) {
        // The flag becomes the text "true" or "false" through String.valueOf, so the bidding key
        // always holds one of those two values.
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("source", source);
        params.put("token", token);
        params.put("bidding", String.valueOf(isBidding));
        return params;
    }

    /** A union request sent to its sources. */
    public static void reportMoreRequest(String adType, String sources, String reqId, String posId) {
        // Forwards with reqType 0 and bidding false.
        reportMoreRequest(adType, sources, reqId, posId, 0, false);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int reqType, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        // sources is sent exactly as given, as one string, so joining several sources into it is
        // left to the caller.
        params.put("sources", sources);
        params.put("reqType", String.valueOf(reqType));
        params.put("bidding", String.valueOf(isBidding));
        send("moreRequest", reqId, posId, params);
    }

    /** What a union request's sources answered and which one won. */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, boolean isBidding) {
        // Both the winner's name (winSdk) and its number (acWinSdk) are sent. linkErrCode goes
        // under the key errCode. A null string argument is stored as a null value, because HashMap
        // accepts null values.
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
        // Forwards with reportSwitch 1, so this overload always reports.
        reportThirdAdRequest(posId, reqId, adType, adCount, reqType, renderType, source, interfaceVersion, 1, isBidding);
    }

    /** A third-party source's request. */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int reqType, int renderType,
                                            int source, int interfaceVersion, int reportSwitch, boolean isBidding) {
        // Only a reportSwitch of exactly 0 drops the report. Any other value, negative ones
        // included, sends it.
        if (reportSwitch == 0) {
            return;
        }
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
        // source is a boxed Integer, so String.valueOf(Object) is chosen and a null source becomes
        // the text "null" instead of throwing.
        params.put("source", String.valueOf(source));
        params.put("bidding", String.valueOf(isBidding));
        send("thirdResponse", reqId, posId, params);
    }

    /** A third-party ad shown. */
    public static void reportThirdAdShow(String adType, String source, String token, String reqId, String puuid, long showTime,
                                         int renderType, boolean isBidding) {
        Map<String, String> params = third(adType, source, token, isBidding);
        // showTime is added to the four keys from third, and the puuid serves as the report's
        // position id.
        params.put("showTime", String.valueOf(showTime));
        send("thirdShow", reqId, puuid, params);
    }

    /** A third-party ad clicked. */
    public static void reportThirdAdClick(String adType, String source, String token, String reqId, String puuid, int renderType,
                                          boolean isAuto, boolean isBidding) {
        // Sends only the four keys built by third, with the puuid as the position id.
        send("thirdClick", reqId, puuid, third(adType, source, token, isBidding));
    }

    /** A vivo ad shown, with where it lies on the screen. */
    public static void reportAdShow(ADItemData data, int left, int top, int right, int bottom, String adType, String sourceAppend, int renderType) {
        Map<String, String> params = ad(data, adType);
        // The view's bounds go as one comma-joined string; for example, left 0, top 100, right 720
        // and bottom 400 give "0,100,720,400".
        params.put("area", left + "," + top + "," + right + "," + bottom);
        send("show", data.getRequestID(), data.getPositionId(), params);
    }

    /** A vivo ad clicked. */
    public static void reportAdClick(ADItemData data, String adType, String sourceAppend, int clickArea) {
        Map<String, String> params = ad(data, adType);
        params.put("area", String.valueOf(clickArea));
        send("click", data.getRequestID(), data.getPositionId(), params);
    }

    /** An ad's end (closed, skipped or timed over), with the shake angle, speed and slide distance it measured. */
    public static void reportAdOver(ADItemData data, String adType, double angle, double speed, double distance) {
        Map<String, String> params = ad(data, adType);
        // The doubles are turned into text by String.valueOf; for example, an angle of 30 gives
        // "30.0" and a NaN speed gives "NaN".
        params.put("angle", String.valueOf(angle));
        params.put("speed", String.valueOf(speed));
        params.put("distance", String.valueOf(distance));
        send("over", data.getRequestID(), data.getPositionId(), params);
    }

    /** The privacy sheet of an app ad: its tab clicked ("click"), shown or closed. */
    private static void reportPrivacy(String event, ADItemData data, String what) {
        // Uses the head without the ad type. The event name picked by each of the three public
        // wrappers is what tells a click, a show and a close apart.
        Map<String, String> params = ad(data);
        params.put("item", what);
        send(event, data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportPrivacyPolicyDialogClick(ADItemData data, String item) {
        // Sends the privacyClick event for the given item.
        reportPrivacy("privacyClick", data, item);
    }

    public static void reportPrivacyPolicyDialogShow(ADItemData data, String item) {
        // Sends the privacyShow event for the given item.
        reportPrivacy("privacyShow", data, item);
    }

    public static void reportPrivacyPolicyDialogClose(ADItemData data, String item) {
        // Sends the privacyClose event for the given item.
        reportPrivacy("privacyClose", data, item);
    }

    /** The server's bid won (with the second price) or lost (with the winner's price and why). */
    public static void reportBidResult(ADItemData data, boolean win, int price, int reason) {
        Map<String, String> params = ad(data);
        // win goes as "true" or "false", and price and reason are both sent whichever way the bid
        // went, so the server reads them according to win.
        params.put("win", String.valueOf(win));
        params.put("price", String.valueOf(price));
        params.put("reason", String.valueOf(reason));
        send("bidResult", data.getRequestID(), data.getPositionId(), params);
    }

    /** The ad server's answer to an ad request. */
    public static void reportAdRequestSuccess(ADItemData data, String reqId, String adType, String sourceAppend) {
        // The request id comes from the caller, not from data, while the position id is still read
        // from data.
        Map<String, String> params = ad(data, adType);
        params.put("sourceAppend", sourceAppend);
        send("response", reqId, data.getPositionId(), params);
    }

    /** An ad request that gave no ad. */
    public static void reportAdRequestFailed(com.vivo.ad.model.AdError error, String posId, String reqId, String adType, String sourceAppend) {
        // There is no ad here, so the head is built by hand and both ids come from the arguments.
        // error must not be null, because its code and message are read.
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("code", String.valueOf(error.getErrorCode()));
        params.put("msg", error.getErrorMsg());
        params.put("sourceAppend", sourceAppend);
        send("responseFailed", reqId, posId, params);
    }

    /** An ad closed by the user. */
    public static void reportAdClosed(ADItemData data, String sourceAppend, String adType, int closeType, int showTime, int buttonTime) {
        // Delegates entirely to ReportHelper and builds no map of its own.
        ReportHelper.reportAdClosed(data, sourceAppend, adType, closeType, showTime, buttonTime);
    }

    private static Map<String, String> download(ADItemData data, String taskId) {
        Map<String, String> params = ad(data);
        params.put("taskId", taskId);
        // pkg is the empty string when the ad has no app info, so the key is present in every
        // download and install report.
        params.put("pkg", data.getNormalAppInfo() == null ? "" : data.getNormalAppInfo().getAppPackage());
        return params;
    }

    /** An app ad's download started (from which click area, with or without the pop-up). */
    public static void reportStartDownload(ADItemData data, int clickArea, int popup, String taskId) {
        // Adds the click area that started the download and the popup value to the download head.
        Map<String, String> params = download(data, taskId);
        params.put("area", String.valueOf(clickArea));
        params.put("popup", String.valueOf(popup));
        send("downloadStart", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportPauseDownload(ADItemData data, String taskId) {
        // A pause carries only the download head.
        send("downloadPause", data.getRequestID(), data.getPositionId(), download(data, taskId));
    }

    public static void reportResumeDownload(ADItemData data, int clickArea, String taskId) {
        Map<String, String> params = download(data, taskId);
        // A resume also records the click area that triggered it.
        params.put("area", String.valueOf(clickArea));
        send("downloadResume", data.getRequestID(), data.getPositionId(), params);
    }

    /** An app ad's download ended: 1 done, 0 failed (with the error code). */
    public static void reportCompleteDownload(ADItemData data, int result, int errorCode, String taskId) {
        Map<String, String> params = download(data, taskId);
        params.put("result", String.valueOf(result));
        // The error code goes under code whatever the result, so a finished download (result 1)
        // still carries the code it was given.
        params.put("code", String.valueOf(errorCode));
        send("downloadEnd", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportStartInstall(ADItemData data) {
        // An install has no download task, so taskId goes as an empty string.
        send("installStart", data.getRequestID(), data.getPositionId(), download(data, ""));
    }

    /** An app ad's install ended: 1 installed, 0 not. */
    public static void reportCompleteInstall(ADItemData data, int result) {
        Map<String, String> params = download(data, "");
        params.put("result", String.valueOf(result));
        send("installEnd", data.getRequestID(), data.getPositionId(), params);
    }

    /** A vivo ad clicked, with where and how (click, slide, shake) and whether its app's five elements showed. */
    public static void reportAdClick(ADItemData data, com.vivo.mobilead.model.Analysis analysis, com.vivo.ad.model.ShakeData shakeData,
                                     boolean showElement) {
        // The ad type comes from analysis, so a null analysis throws before anything is sent.
        // shakeData and the trigger action may be null and then leave empty strings.
        Map<String, String> params = ad(data, analysis.adType);
        params.put("area", String.valueOf(analysis.area));
        params.put("btnClick", String.valueOf(analysis.btnClick));
        // Screen and in-view coordinates go together; for example, a touch at raw (540, 1200) that
        // is (40, 80) inside the view gives "540,1200,40,80".
        params.put("point", analysis.rawX + "," + analysis.rawY + "," + analysis.x + "," + analysis.y);
        // The trigger is sent as the enum constant's name().
        params.put("trigger", analysis.triggerAction == null ? "" : analysis.triggerAction.name());
        params.put("clickResponse", String.valueOf(analysis.clickResponse));
        // The sensor value is the shake speed, then a comma, then the angle.
        params.put("sensor", shakeData == null ? "" : shakeData.getSensorSpeed() + "," + shakeData.getSensorAngle());
        params.put("element", String.valueOf(showElement));
        send("click", data.getRequestID(), data.getPositionId(), params);
    }

    /** A vivo ad closed: how (closeType) and where the close was. */
    public static void reportAdClosed(ADItemData data, int x, int y, int closeType, String adType, String sourceAppend) {
        Map<String, String> params = ad(data, adType);
        params.put("closeType", String.valueOf(closeType));
        // The close point goes as "x,y"; for example, 650 and 40 give "650,40".
        params.put("point", x + "," + y);
        send("close", data.getRequestID(), data.getPositionId(), params);
    }

    /** The ad's event for the third-party monitors: its show or click, with the points of the click. */
    public static void reportAdThirdPartyEvent(ADItemData data, com.vivo.mobilead.model.Constants.AdEventType type, int rawX, int rawY,
                                               int x, int y, com.vivo.ad.model.ShakeData shakeData, int downX, int downY, int upX,
                                               int upY, String sourceAppend, com.vivo.mobilead.model.Constants.TriggerAction action) {
        Map<String, String> params = ad(data);
        // type must not be null, because its name() is read. The shake data and action may be null
        // and then give empty strings.
        params.put("event", type.name());
        params.put("point", rawX + "," + rawY + "," + x + "," + y);
        // The press and release points go under area as downX,downY,upX,upY.
        params.put("area", downX + "," + downY + "," + upX + "," + upY);
        params.put("trigger", action == null ? "" : action.name());
        params.put("sensor", shakeData == null ? "" : shakeData.getSensorSpeed() + "," + shakeData.getSensorAngle());
        send("third", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportAdThirdPartyEvent(ADItemData data, com.vivo.mobilead.model.Constants.AdEventType type, int rawX, int rawY,
                                               int x, int y, int downX, int downY, int upX, int upY, String sourceAppend,
                                               com.vivo.mobilead.model.Constants.TriggerAction action) {
        // Forwards with no shake data, so the sensor key is empty.
        reportAdThirdPartyEvent(data, type, rawX, rawY, x, y, null, downX, downY, upX, upY, sourceAppend, action);
    }

    /** A video ad shown: the state of its icon, its source and material. */
    public static void reportAdShow(ADItemData data, int iconStatus, String sourceAppend, String adType, String source,
                                    int renderType, int materialStyle) {
        Map<String, String> params = ad(data, adType);
        // iconStatus, source and the material style are added to the typed head.
        params.put("iconStatus", String.valueOf(iconStatus));
        params.put("source", source);
        params.put("material", String.valueOf(materialStyle));
        send("show", data.getRequestID(), data.getPositionId(), params);
    }

    /** A video ad clicked: the state of its button, the click, and whether the button took it. */
    public static void reportVideoAdClick(ADItemData data, int iconStatus, com.vivo.mobilead.model.Analysis analysis, String source,
                                          boolean isButton, String extra, int materialStyle) {
        Map<String, String> params = ad(data, analysis.adType);
        params.put("iconStatus", String.valueOf(iconStatus));
        // The area here is analysis.btnClickArea, not the analysis.area that the other click
        // reports send.
        params.put("area", String.valueOf(analysis.btnClickArea));
        params.put("button", String.valueOf(isButton));
        params.put("clickResponse", String.valueOf(analysis.clickResponse));
        params.put("material", String.valueOf(materialStyle));
        send("click", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportVideoStartPlay(ADItemData data, String sourceAppend, String adType, String source) {
        Map<String, String> params = ad(data, adType);
        // The video source is added to the typed head.
        params.put("source", source);
        send("videoStart", data.getRequestID(), data.getPositionId(), params);
    }

    /** How far the video played (ms), and whether to its end (complete 1). */
    public static void reportVideoPlay(ADItemData data, int position, int breakType, int complete, String sourceAppend, String adType) {
        Map<String, String> params = ad(data, adType);
        // position is the playback point in milliseconds, and complete is passed through
        // unchanged.
        params.put("position", String.valueOf(position));
        params.put("complete", String.valueOf(complete));
        send("videoPlay", data.getRequestID(), data.getPositionId(), params);
    }

    /** A video ad closed: how, when (ms played) and from which area. */
    public static void reportAdClosed(ADItemData data, String sourceAppend, String adType, int closeType, int position, int area,
                                      String desc, int materialStyle, String extra) {
        Map<String, String> params = ad(data, adType);
        // The close type, the playback position and the close area are added to the typed head.
        params.put("closeType", String.valueOf(closeType));
        params.put("position", String.valueOf(position));
        params.put("area", String.valueOf(area));
        send("close", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportVideoRemove(ADItemData data, String sourceAppend) {
        // Sends the typed head with an empty ad type.
        send("videoRemove", data.getRequestID(), data.getPositionId(), ad(data, ""));
    }

    public static void reportAdShowFailed(ADItemData data, int reason, String sourceAppend, String adType) {
        Map<String, String> params = ad(data, adType);
        // The reason number is passed through unchanged.
        params.put("reason", String.valueOf(reason));
        send("showFailed", data.getRequestID(), data.getPositionId(), params);
    }

    public static void reportLightComponentsError(ADItemData data, String sourceAppend, int reason) {
        // Uses an empty ad type and adds only the reason.
        Map<String, String> params = ad(data, "");
        params.put("reason", String.valueOf(reason));
        send("componentError", data.getRequestID(), data.getPositionId(), params);
    }

    /** A native express ad clicked: its five elements or a slide, and the dynamic template's area and material. */
    public static void reportAdClick(ADItemData data, com.vivo.mobilead.model.Analysis analysis, com.vivo.ad.model.ShakeData shakeData,
                                     boolean showElement, boolean isSlide, int dynamicArea, int dynamicMaterialType) {
        Map<String, String> params = ad(data, analysis.adType);
        params.put("point", analysis.rawX + "," + analysis.rawY + "," + analysis.x + "," + analysis.y);
        params.put("element", String.valueOf(showElement));
        params.put("slide", String.valueOf(isSlide));
        // The dynamic area and material type are joined with a comma; for example, area 3 and type
        // 2 give "3,2".
        params.put("dynamic", dynamicArea + "," + dynamicMaterialType);
        params.put("clickResponse", String.valueOf(analysis.clickResponse));
        send("click", data.getRequestID(), data.getPositionId(), params);
    }

    /** The ad's view was not enough on the screen when it was shown. */
    public static void reportContainerError(ADItemData data, int reason, String sourceAppend) {
        Map<String, String> params = ad(data);
        // The reason is passed through as given.
        params.put("reason", String.valueOf(reason));
        send("containerError", data.getRequestID(), data.getPositionId(), params);
    }

    /** A float icon clicked. */
    public static void reportAdClick(ADItemData data, com.vivo.mobilead.model.Analysis analysis) {
        // Forwards with no shake data and showElement false, so sensor is empty and element is
        // "false".
        reportAdClick(data, analysis, null, false);
    }

    /** The reason the user gave in the ad's feedback. */
    public static void reportFeedback(ADItemData data, String feedbackId, String sourceAppend) {
        Map<String, String> params = ad(data);
        // The chosen feedback id is sent under feedback.
        params.put("feedback", feedbackId);
        send("feedback", data.getRequestID(), data.getPositionId(), params);
    }

    /** The ad server's answer of several ads (the exit float's grid). */
    public static void reportAdRequest(java.util.List<ADItemData> items, int result, int code, int source, String reqId, String posId,
                                       String msg, String adType, int materialType, int renderType, int adCount) {
        // Joins the ad ids with commas, adding a separator only once the builder holds text; for
        // example, ids a, b and c give "a,b,c", and an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (ADItemData item : items) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.getAdId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("result", String.valueOf(result));
        params.put("source", String.valueOf(source));
        params.put("adIds", ids.toString());
        send("response", reqId, posId, params);
    }

    /** How many of the grid's icons were loaded (result 1: enough to show). */
    public static void reportMaterialRequest(String adType, java.util.List<com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo> infos,
                                             int result) {
        int loaded = 0;
        for (com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo info : infos) {
            // Counts only non-null entries whose material loaded, while nulls still count in the
            // total; for example, 3 loaded out of 5 entries, one of them null, gives "3/5".
            loaded += info != null && info.isMaterialSuccess() ? 1 : 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("result", String.valueOf(result));
        params.put("loaded", loaded + "/" + infos.size());
        // No single ad backs this report, so both ids are empty strings.
        send("material", "", "", params);
    }

    /** The exit float's grid closed. */
    public static void reportAdClosed(java.util.List<ADItemData> items, String adType, int closeType, int renderType, int renderStyle) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("closeType", String.valueOf(closeType));
        // A null list is counted as 0 instead of throwing.
        params.put("count", String.valueOf(items == null ? 0 : items.size()));
        send("close", "", "", params);
    }

    /** The exit float's grid shown: its ads (msg, as JSON) and when they became ready. */
    public static void reportAdShow(String msg, String adType, int result, int source, int renderType, int renderStyle, long readyTime) {
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("source", String.valueOf(source));
        // msg is stored under ads exactly as given.
        params.put("ads", msg);
        params.put("readyTime", String.valueOf(readyTime));
        send("show", "", "", params);
    }

    public static void reportAdThirdPartyEvent(ADItemData data, com.vivo.mobilead.model.Constants.AdEventType type, String sourceAppend) {
        // Fills every coordinate with -999 and passes no shake data or action, so point and area
        // both become "-999,-999,-999,-999" and trigger and sensor are empty.
        reportAdThirdPartyEvent(data, type, -999, -999, -999, -999, null, -999, -999, -999, -999, sourceAppend, null);
    }

    /** A download started from the ad's web page (auto 1: without the user's touch). */
    public static void reportWebViewDownload(ADItemData data, String sourceAppend, int auto) {
        Map<String, String> params = ad(data);
        // auto is passed through as given.
        params.put("auto", String.valueOf(auto));
        send("webDownload", data.getRequestID(), data.getPositionId(), params);
    }

    /** A third-party source's video began to play. */
    public static void reportThirdVideoStart(String adType, String source, String token, String reqId, String puuid, boolean isBidding) {
        // Forwards with renderType 2.
        reportThirdVideoStart(adType, source, token, reqId, puuid, 2, isBidding);
    }

    public static void reportThirdVideoStart(String adType, String source, String token, String reqId, String puuid, int renderType,
                                             boolean isBidding) {
        // Sends the four keys from third, with the puuid as the position id.
        send("thirdVideoStart", reqId, puuid, third(adType, source, token, isBidding));
    }

    /** A reward video loaded ahead of its show: how long it took and its length. */
    public static void reportVideoPreload(ADItemData data, String adType, String token, String posId, String reqId, long cost,
                                          long videoTime, long videoLength) {
        // Unlike the ad helper, this takes the token from the argument rather than from data, and
        // both ids come from the caller. data must still not be null, because its ad id is read.
        Map<String, String> params = new HashMap<>();
        params.put("adType", adType);
        params.put("adId", data.getAdId());
        params.put("token", token);
        params.put("cost", String.valueOf(cost));
        params.put("length", String.valueOf(videoLength));
        send("videoPreload", reqId, posId, params);
    }
}

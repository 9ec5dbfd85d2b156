/*
 * Turns ad events (link load requests and responses, exposures, clicks and the channels a click is
 * opened through) into report requests. Every public method first asks CommonHelper.isNeedRequest
 * whether the FPSetting request-control value allows its event class: 1 for load requests, 2 for
 * load responses, 3 for exposures, 4 for clicks and 5 for the open-channel reports. If the class
 * is not allowed, the method returns before building anything. Otherwise it fills a fresh HashMap
 * of query parameters, mostly normalised through getDefault so that null or empty inputs become
 * one fixed fallback string. It then wraps ReportData.buildUrl of that map in a ReportData,
 * attaches position and sometimes request ids, and hands it to the ReportManager singleton. No
 * state is kept between calls, so the methods may be called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stringprotect.core.runtime.codec.decoder.StringDecoder;
import stringprotect.core.runtime.codec.decoder.TextDecoder;

/**
 * Holds only static methods and one constant, so all per-report data lives in the locals of each
 * call.
 */
public class LinkReportUtil {

    public static final int DEFAULT_PARAM = -10000;

    /**
     * Convenience overload that forwards an empty extra. The seven-argument form sends extra
     * through String.valueOf rather than getDefault, so this report carries an empty value there
     * instead of the fallback string.
     */
    public static void reportLinkLoadRequest(String posId, String adCount, String pRay, String pName, String tk, String vCode) {
        reportLinkLoadRequest(posId, adCount, pRay, pName, tk, vCode, "");
    }

    public static void reportLinkLoadRequest(String posId, String adCount, String pRay, String pName, String tk, String vCode, String extra) {
        // Event class 1 is checked before anything is built, so a disabled report costs only this
        // lookup.
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        // The first entry pairs a decoded key with a decoded constant value that is the same on
        // every call. Every caller-supplied value except extra goes through getDefault.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 185), TextDecoder.decode(new byte[]{}, 185));
        parms.put(TextDecoder.decode(new byte[]{}, 56), getDefault(adCount));
        parms.put(TextDecoder.decode(new byte[]{}, 130), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 131), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 92), getDefault(tk));
        parms.put(TextDecoder.decode(new byte[]{}, 220), getDefault(vCode));
        // passed through String.valueOf, so null becomes "null" instead of the default value
        parms.put(StringDecoder.decode(new byte[]{}, 127), String.valueOf(extra));
        // buildUrl combines the decoded first argument with the parameter map, and the second
        // decoded argument is handed to ReportData as is. The position id is attached to the
        // ReportData separately rather than added to the map.
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 25), parms), StringDecoder.decode(new byte[]{}, 142));
        data.setPosID(getDefault(posId));
        // Sending is delegated to the ReportManager singleton, and no exception handling surrounds
        // it here.
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Five-argument variant with no version code and no extra. It makes its own decoder calls for
     * keys and address, and it adds one fixed parameter whose value is always the text "1".
     */
    public static void reportLinkLoadRequest(String posId, String adCount, String pRay, String pName, String tk) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 114));
        parms.put(StringDecoder.decode(new byte[]{}, 220), getDefault(adCount));
        parms.put(TextDecoder.decode(new byte[]{}, 107), getDefault(pRay));
        // The value is the constant String.valueOf(1), not a caller value, so getDefault has
        // nothing to replace.
        parms.put(TextDecoder.decode(new byte[]{}, 100), String.valueOf(1));
        parms.put(TextDecoder.decode(new byte[]{}, 96), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 251), getDefault(tk));
        ReportData data = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 187), parms), StringDecoder.decode(new byte[]{}, 198));
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Forwards an empty pBack. Unlike extra in the load request, pBack goes through getDefault, so
     * the empty string is sent as the fallback value.
     */
    public static void reportLinkLoadResponse(String posId, String status, String token, String ldCode, String requestId, String adCount,
                                              String pRay, String pName, String errMsg, String vCode) {
        reportLinkLoadResponse(posId, status, token, ldCode, requestId, adCount, pRay, pName, errMsg, vCode, "");
    }

    public static void reportLinkLoadResponse(String posId, String status, String token, String ldCode, String requestId, String adCount,
                                              String pRay, String pName, String errMsg, String vCode, String pBack) {
        // Load responses use event class 2, independent of the class that gates load requests.
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 158), TextDecoder.decode(new byte[]{}, 100));
        parms.put(TextDecoder.decode(new byte[]{}, 247), getDefault(status));
        parms.put(StringDecoder.decode(new byte[]{}, 165), getDefault(token));
        parms.put(TextDecoder.decode(new byte[]{}, 100), getDefault(ldCode));
        parms.put(StringDecoder.decode(new byte[]{}, 14), getDefault(adCount));
        parms.put(TextDecoder.decode(new byte[]{}, 120), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 180), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 241), getDefault(errMsg));
        parms.put(StringDecoder.decode(new byte[]{}, 134), getDefault(vCode));
        parms.put(TextDecoder.decode(new byte[]{}, 152), getDefault(pBack));
        ReportData data = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 221), parms), TextDecoder.decode(new byte[]{}, 168));
        // requestId is attached as the report's request id, not as a query parameter. Both ids
        // still pass through getDefault, so a null requestId becomes the fallback string.
        data.setReqID(getDefault(requestId));
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Single-ad exposure report built from strings the caller has already extracted. Like the load
     * response, it sends requestId only through setReqID and not in the parameter map.
     */
    public static void reportLinkExposureResponse(
            String adCount,
            String posId,
            String tk,
            String pName,
            String pRay,
            String requestId,
            String streamMode,
            String styleMode,
            String aDsplit,
            String tpCode,
            String sedes,
            String inApp) {
        // Uses the same class 3 as the batch exposure form, so both exposure reports are switched
        // on or off together.
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 215), TextDecoder.decode(new byte[]{}, 36));
        parms.put(TextDecoder.decode(new byte[]{}, 45), getDefault(adCount));
        parms.put(StringDecoder.decode(new byte[]{}, 16), getDefault(tk));
        parms.put(StringDecoder.decode(new byte[]{}, 63), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 170), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 41), getDefault(streamMode));
        parms.put(StringDecoder.decode(new byte[]{}, 46), getDefault(styleMode));
        parms.put(StringDecoder.decode(new byte[]{}, 231), getDefault(aDsplit));
        parms.put(StringDecoder.decode(new byte[]{}, 136), getDefault(tpCode));
        parms.put(StringDecoder.decode(new byte[]{}, 119), getDefault(sedes));
        parms.put(StringDecoder.decode(new byte[]{}, 33), getDefault(inApp));
        ReportData data = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 102), parms), TextDecoder.decode(new byte[]{}, 216));
        data.setReqID(getDefault(requestId));
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Batch exposure report for a list of ExitFloatItemInfo entries. Per-ad details are packed
     * into one JSON array that goes out as a single parameter. Here requestId is a query
     * parameter, and no request id is set on the ReportData.
     */
    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> infoList, String posId, String requestId, String pRay, String pName, String adCount,
                                                   String streamMode, String styleMode, String vCode) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }

        // The array starts empty. When infoList is null, is empty, or holds only entries without
        // ad data, it stays empty and its toString is "[]". getDefault passes "[]" through
        // unchanged because that text is not empty.
        JSONArray mulInfo = new JSONArray();
        if (infoList != null && infoList.size() > 0) {
            for (ExitFloatItemInfo itemInfo: infoList) {
                // Null entries and entries without ADItemData are skipped, so one bad element does
                // not stop the rest of the batch from being reported.
                if(itemInfo == null) {
                    continue;
                }
                ADItemData item = itemInfo.getAdItemData();
                if (item == null) {
                    continue;
                }
                JSONObject data = new JSONObject();
                // Token, request id and ad id are written only when non-empty, so an item's JSON
                // object may lack any of these keys, while ad style is written for every item.
                if (!TextUtils.isEmpty(item.getToken())) {
                    JsonUtil.put(data, TextDecoder.decode(new byte[]{}, 124), item.getToken());
                }
                if (!TextUtils.isEmpty(item.getRequestID())) {
                    JsonUtil.put(data, TextDecoder.decode(new byte[]{}, 153), item.getRequestID());
                }
                // Concatenating with "" makes the style text that is never empty, even if the
                // getter returned null.
                JsonUtil.put(data, StringDecoder.decode(new byte[]{}, 182), item.getAdStyle() + "");
                if (!TextUtils.isEmpty(item.getAdId())) {
                    JsonUtil.put(data, StringDecoder.decode(new byte[]{}, 107), item.getAdId());
                }
                Deeplink deeplink = item.getNormalDeeplink();
                // The deeplink flag is 1 only when a normal deeplink exists and its status is
                // exactly 1. A missing deeplink, or any other status such as 0 or 2, leaves it at
                // 0.
                int deep = 0;
                if (deeplink != null) {
                    if (1 == deeplink.getStatus()) {
                        deep = 1;
                    }
                }
                JsonUtil.put(data, TextDecoder.decode(new byte[]{}, 113), String.valueOf(deep));
                if (data.length() > 0) {
                    mulInfo.put(data);
                }
            }
        }

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(TextDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 137));
        parms.put(TextDecoder.decode(new byte[]{}, 249), getDefault(requestId));
        parms.put(StringDecoder.decode(new byte[]{}, 245), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 38), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 89), getDefault(adCount));
        parms.put(StringDecoder.decode(new byte[]{}, 245), getDefault(streamMode));
        parms.put(StringDecoder.decode(new byte[]{}, 163), getDefault(styleMode));
        parms.put(StringDecoder.decode(new byte[]{}, 74), getDefault(vCode));
        // The serialised array is one query value. For example, two ads give a string of the form
        // [{...},{...}] holding both items' fields.
        parms.put(TextDecoder.decode(new byte[]{}, 206), getDefault(mulInfo.toString()));
        ReportData data = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 40), parms), StringDecoder.decode(new byte[]{}, 44));
        data.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(data);
    }

    /**
     * Click report, gated by event class 4 and built from the ad itself rather than from caller
     * strings. Token, style, ad id, ad type, request id and position id all come from data, and
     * the host app's package name comes from CommonParamUtils.
     */
    public static void reportLinkClickResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }
        // The null check comes after the gate, so a disabled class returns before data is looked
        // at, and a null ad sends nothing.
        if(data == null) {
            return;
        }
        // Deeplink availability from AdDataUtil.deeplinkEnable, sent as "1" or "0".
        String isDeeplink = String.valueOf(AdDataUtil.deeplinkEnable(data) ? 1 : 0);
        // The package name is looked up through the helper's context on every call. An empty or
        // null name is replaced by the fallback string in getDefault.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // renderType is "" when there is no ADMarkInfo, which getDefault then turns into the
        // fallback. Otherwise it is the mark info's render type as text.
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 14), TextDecoder.decode(new byte[]{}, 112));
        parms.put(TextDecoder.decode(new byte[]{}, 28), getDefault(data.getToken()));
        parms.put(StringDecoder.decode(new byte[]{}, 197), getDefault(appPackageName));
        // Concatenating with "" never yields an empty string, so getDefault leaves ad style and ad
        // type as they are.
        parms.put(TextDecoder.decode(new byte[]{}, 34), getDefault(data.getAdStyle() + ""));
        parms.put(StringDecoder.decode(new byte[]{}, 39), getDefault(isDeeplink));
        parms.put(StringDecoder.decode(new byte[]{}, 204), getDefault(data.getAdId()));
        parms.put(TextDecoder.decode(new byte[]{}, 25), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 199), getDefault(renderType));
        parms.put(TextDecoder.decode(new byte[]{}, 63), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 229), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 170), parms), TextDecoder.decode(new byte[]{}, 38));
        // Request and position ids come from the ad data, so callers of the click and channel
        // reports do not pass them.
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Takes the same fields as the click report, including the deeplink flag, but is gated by
     * class 5 and makes its own decoder calls for keys, constant value and address.
     */
    public static void reportLinkDeeplinkResponse(
            ADItemData data,
            String pRay,
            String pName) {
        // This report and the five below it all check class 5, so they can only be enabled or
        // disabled together.
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        // Same 1 or 0 flag as the click report. The ternary is applied outside String.valueOf, but
        // the resulting text is identical.
        String isDeeplink = AdDataUtil.deeplinkEnable(data) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(TextDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 230));
        parms.put(StringDecoder.decode(new byte[]{}, 88), getDefault(data.getToken()));
        parms.put(StringDecoder.decode(new byte[]{}, 1), getDefault(appPackageName));
        parms.put(TextDecoder.decode(new byte[]{}, 164), getDefault(data.getAdStyle() + ""));
        parms.put(TextDecoder.decode(new byte[]{}, 107), getDefault(isDeeplink));
        parms.put(StringDecoder.decode(new byte[]{}, 0), getDefault(data.getAdId()));
        parms.put(TextDecoder.decode(new byte[]{}, 186), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 142), getDefault(renderType));
        parms.put(TextDecoder.decode(new byte[]{}, 98), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 159), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 180), parms), StringDecoder.decode(new byte[]{}, 110));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Class 5 report that carries no deeplink flag, unlike the click and deeplink forms. Its other
     * fields are the same as theirs.
     */
    public static void reportLinkWebViewResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        // No deeplink flag is computed here, so AdDataUtil is not consulted for this report.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 130));
        parms.put(StringDecoder.decode(new byte[]{}, 242), getDefault(data.getToken()));
        parms.put(StringDecoder.decode(new byte[]{}, 125), getDefault(appPackageName));
        parms.put(TextDecoder.decode(new byte[]{}, 66), getDefault(data.getAdStyle() + ""));
        parms.put(StringDecoder.decode(new byte[]{}, 91), getDefault(data.getAdId()));
        parms.put(StringDecoder.decode(new byte[]{}, 132), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 254), getDefault(renderType));
        parms.put(StringDecoder.decode(new byte[]{}, 218), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 143), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 48), parms), TextDecoder.decode(new byte[]{}, 14));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Uses the same gate and the same fields as reportLinkWebViewResponse, again without a
     * deeplink flag. It differs only in the decoder calls for its keys, constant value and
     * address.
     */
    public static void reportLinkBrowserResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 107));
        parms.put(StringDecoder.decode(new byte[]{}, 6), getDefault(data.getToken()));
        parms.put(TextDecoder.decode(new byte[]{}, 215), getDefault(appPackageName));
        parms.put(TextDecoder.decode(new byte[]{}, 157), getDefault(data.getAdStyle() + ""));
        parms.put(StringDecoder.decode(new byte[]{}, 216), getDefault(data.getAdId()));
        parms.put(TextDecoder.decode(new byte[]{}, 196), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 243), getDefault(renderType));
        parms.put(TextDecoder.decode(new byte[]{}, 159), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 152), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 77), parms), TextDecoder.decode(new byte[]{}, 104));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Class 5 report that computes the deeplink flag the same way as the click report, alongside
     * the ad's token, style, id, render and ad type, and the caller's pRay and pName.
     */
    public static void reportLinkAppStoreResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        // Evaluated before any parameter is written, so AdDataUtil sees the ad exactly as passed
        // in.
        String isDeeplink = String.valueOf(AdDataUtil.deeplinkEnable(data) ? 1 : 0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(TextDecoder.decode(new byte[]{}, 166), TextDecoder.decode(new byte[]{}, 41));
        parms.put(TextDecoder.decode(new byte[]{}, 18), getDefault(data.getToken()));
        parms.put(StringDecoder.decode(new byte[]{}, 73), getDefault(appPackageName));
        parms.put(TextDecoder.decode(new byte[]{}, 129), getDefault(data.getAdStyle() + ""));
        parms.put(TextDecoder.decode(new byte[]{}, 59), getDefault(isDeeplink));
        parms.put(StringDecoder.decode(new byte[]{}, 212), getDefault(data.getAdId()));
        parms.put(StringDecoder.decode(new byte[]{}, 80), getDefault(pRay));
        parms.put(TextDecoder.decode(new byte[]{}, 135), getDefault(renderType));
        parms.put(TextDecoder.decode(new byte[]{}, 201), getDefault(pName));
        parms.put(StringDecoder.decode(new byte[]{}, 212), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 175), parms), TextDecoder.decode(new byte[]{}, 171));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Class 5 report with the same inputs and deeplink flag as the app-store form, made with its
     * own decoder calls.
     */
    public static void reportLinkAppResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        // As in the other flagged reports, true maps to "1" and false to "0".
        String isDeeplink = String.valueOf(AdDataUtil.deeplinkEnable(data) ? 1 : 0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 71));
        parms.put(TextDecoder.decode(new byte[]{}, 233), getDefault(data.getToken()));
        parms.put(StringDecoder.decode(new byte[]{}, 176), getDefault(appPackageName));
        parms.put(StringDecoder.decode(new byte[]{}, 108), getDefault(data.getAdStyle() + ""));
        parms.put(TextDecoder.decode(new byte[]{}, 202), getDefault(isDeeplink));
        parms.put(StringDecoder.decode(new byte[]{}, 192), getDefault(data.getAdId()));
        parms.put(TextDecoder.decode(new byte[]{}, 177), getDefault(pRay));
        parms.put(StringDecoder.decode(new byte[]{}, 69), getDefault(renderType));
        parms.put(StringDecoder.decode(new byte[]{}, 189), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 168), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 145), parms), StringDecoder.decode(new byte[]{}, 175));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Class 5 report without a deeplink flag, matching the web-view and browser forms in its
     * inputs.
     */
    public static void reportLinkRpkResponse(
            ADItemData data,
            String pRay,
            String pName) {
        if(!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(data == null) {
            return;
        }
        // The context lookup happens only after the gate and the null check, so skipped reports
        // never touch VivoAdHelper.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());

        Map<String, String> parms = new HashMap<String, String>();
        parms.put(TextDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 154));
        parms.put(TextDecoder.decode(new byte[]{}, 170), getDefault(data.getToken()));
        parms.put(TextDecoder.decode(new byte[]{}, 62), getDefault(appPackageName));
        parms.put(StringDecoder.decode(new byte[]{}, 19), getDefault(data.getAdStyle() + ""));
        parms.put(TextDecoder.decode(new byte[]{}, 22), getDefault(data.getAdId()));
        parms.put(TextDecoder.decode(new byte[]{}, 43), getDefault(pRay));
        parms.put(StringDecoder.decode(new byte[]{}, 45), getDefault(renderType));
        parms.put(StringDecoder.decode(new byte[]{}, 136), getDefault(pName));
        parms.put(TextDecoder.decode(new byte[]{}, 70), getDefault(data.getAdType() + ""));
        ReportData reportData = new ReportData(ReportData.buildUrl(TextDecoder.decode(new byte[]{}, 164), parms), StringDecoder.decode(new byte[]{}, 43));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Normalises optional values. Null or empty input, as judged by TextUtils.isEmpty, yields one
     * decoded fallback string. Anything else is returned unchanged, including whitespace-only text
     * such as " " and the JSON text "[]".
     */
    private static String getDefault(String text) {
        if(TextUtils.isEmpty(text)) {
            return TextDecoder.decode(new byte[]{}, 73);
        }
        return text;
    }

}

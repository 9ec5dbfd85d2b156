/*
 * Builds analytics reports for ad events (request, request failure, request success, material
 * expiry and close), each as a map of string parameters whose keys and fixed values come from
 * StringDecoder and StringDecoder2. Every public method funnels into reportEvent. reportEvent
 * turns the map into a URL with ReportData.buildUrl and attaches the request, position and trace
 * ids plus optional JSON details. It then stores the record through DBManager before handing it to
 * ReportManager for sending. reportAdRequest does all of this on WorkerThread, while the other
 * methods run on the caller's thread. The three methods that take an ADItemData return without
 * reporting when it is null.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringprotect.runtime.internal.codec.impl.StringDecoder;
import stringprotect.runtime.internal.codec.impl.StringDecoder2;

public class ReportHelper {

    private static final String TAG = null;

    /**
     * The arguments are final so the Runnable can read them, and the map building, database insert
     * and send all run on the worker rather than the calling thread.
     */
    public static void reportAdRequest(final String adReportType, final String requestID,
            final String positionId, final String sourceAppend, final int orientation,
            final int reqType, final int interfaceVersion,
            final int adSdk, final int materialType) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder2.client(new byte[]{}, 14),
                        StringDecoder.decode(new byte[]{}, 185));
                params.put(StringDecoder.decode(new byte[]{}, 209),
                        "" + interfaceVersion);
                params.put(StringDecoder2.client(new byte[]{}, 174), adReportType);
                params.put(StringDecoder2.client(new byte[]{}, 118),
                        String.valueOf(reqType));
                params.put(StringDecoder.decode(new byte[]{}, 105),
                        String.valueOf(adSdk));
                params.put(StringDecoder.decode(new byte[]{}, 65),
                        String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(StringDecoder2.client(new byte[]{}, 9), String.valueOf(materialType));

                // -1 means no orientation entry; any other value is sent with a decoded suffix
                // appended to its number, for example 1 becomes "1" plus that suffix.
                if (orientation != -1) {
                    params.put(StringDecoder.decode(new byte[]{}, 147), orientation + StringDecoder
                            .decode(new byte[]{}, 154));
                }

                // sourceAppend fills the trace slot of the record, and no JSON details are
                // attached.
                reportEvent(requestID, positionId, sourceAppend, null, params);
            }
        });
    }

    /**
     * 广告物料过期
     */
    public static void materialExpired(ADItemData data, String type, String traceId) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 18),
                StringDecoder.decode(new byte[]{}, 164));
        params.put(StringDecoder.decode(new byte[]{}, 194), type);
        params.put(StringDecoder2.client(new byte[]{}, 151), data.getAdId());
        params.put(StringDecoder2.client(new byte[]{}, 144), data.getToken());

        // The video id takes precedence; the material uuid is sent only when there is no video,
        // and when both are null neither id key is added.
        if (data.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 240), data.getVideo()
                    .getVideoId());
        } else if (data.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 192), data.getAdMaterial()
                    .getUuid());
        }

        // The caller's traceId becomes the record's sourceAppend.
        reportEvent(data.getRequestID(), data.getPositionId(), traceId, null, params);
    }

    /**
     * 广告响应失败
     */
    public static void reportAdRequestFailed(AdError adError, String positionId, String traceID, String adReportType,
            int apiFlag, int retryTimes, int otherDeliver, int requestType, int ecpGen) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.client(new byte[]{}, 233),
                StringDecoder2.client(new byte[]{}, 99));
        params.put(StringDecoder2.client(new byte[]{}, 193), adReportType);
        params.put(StringDecoder2.client(new byte[]{}, 185),
                "" + otherDeliver);
        // The fixed value 2 appears where the success report puts 1 under its own key.
        params.put(StringDecoder2.client(new byte[]{}, 28), String.valueOf(2));
        params.put(StringDecoder2.client(new byte[]{}, 27), adError.getADID());
        params.put(StringDecoder.decode(new byte[]{}, 149),
                adError.getMaterialsIDs());
        params.put(StringDecoder.decode(new byte[]{}, 86), String.valueOf(retryTimes));
        params.put(StringDecoder.decode(new byte[]{}, 235), adError.getErrorCode() + "");
        params.put(StringDecoder.decode(new byte[]{}, 213), String.valueOf(requestType));
        params.put(StringDecoder2.client(new byte[]{}, 70), String.valueOf(ecpGen));

        // apiFlag is only included when adReportType equals one specific decoded value; otherwise
        // it is dropped.
        if (StringDecoder.decode(new byte[]{}, 104).equals(adReportType)) {
            params.put(StringDecoder2.client(new byte[]{}, 213), String.valueOf
                    (apiFlag));
        }
        // The JSON details carry a fixed code of -99, a decoded source and status, and the error
        // message as the reason.
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 135));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(StringDecoder.decode(new byte[]{}, 19));
        reportParam.setReason(adError.getErrorMsg());
        // The request id comes from the AdError itself, not from an argument.
        reportEvent(adError.getRequestId(), positionId, traceID, reportParam.toJsonObject(), params);
    }

    /**
     * 广告响应成功
     */
    public static void reportAdRequestSuccess(final ADItemData data, String traceID, final String adReportType,
            final int apiFlag, final int otherDeliver, final int extraCacheCount, final int requestType,
            final int ecpGen) {
        if (data == null) {
            return;
        }
        // These defaults are always overwritten below, because a null data has already returned.
        String openID = "";
        String materialID = "";
        String reqID = "";
        String token = "";
        int dspId = 0;
        if (data != null) {
            openID = data.getAdId();
            AdMaterial adMaterial = data.getAdMaterial();
            Video video = data.getVideo();
            // Material id precedence is video id, then material uuid, then the ad id; for example,
            // with no video and no material, materialID equals openID.
            materialID = adMaterial != null ? adMaterial.getUuid() : openID;
            materialID = video != null ? video.getVideoId() : materialID;
            dspId = data.getDspId();
            reqID = data.getRequestID();
            token = data.getToken();
        }
        Logger.d(StringDecoder2.client(new byte[]{}, 250),
                StringDecoder2.client(new byte[]{}, 111)+ openID);
        final Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.client(new byte[]{}, 53),
                StringDecoder2.client(new byte[]{}, 168));
        params.put(StringDecoder.decode(new byte[]{}, 21),
                "" + extraCacheCount);
        params.put(StringDecoder2.client(new byte[]{}, 187), traceID);
        params.put(StringDecoder2.client(new byte[]{}, 76), String.valueOf(1));
        params.put(StringDecoder2.client(new byte[]{}, 27), openID);
        params.put(StringDecoder2.client(new byte[]{}, 129), materialID);
        params.put(StringDecoder.decode(new byte[]{}, 51), token);
        params.put(StringDecoder.decode(new byte[]{}, 49), String.valueOf(otherDeliver));
        params.put(StringDecoder.decode(new byte[]{}, 126), String.valueOf
                (requestType));
        params.put(StringDecoder.decode(new byte[]{}, 184), String.valueOf(ecpGen));
        // Here the apiFlag condition tests traceID against two decoded values, unlike the failure
        // report, which tests adReportType.
        if (StringDecoder.decode(new byte[]{}, 84).equals(traceID) || StringDecoder2.client(new
                byte[]{}, 205).equals(traceID)) {
            params.put(StringDecoder.decode(new byte[]{}, 93), String.valueOf
                    (apiFlag));
        }
        // Always true at this point, so dspId is always sent.
        if (null != data) {
            params.put(StringDecoder2.client(new byte[]{},
                    102), String.valueOf(dspId));
        }
        // params is passed in before reportEvent reads it, so any entries added there are part of
        // the URL.
        ADECommerceMarkUtils.putReportECommercel(data, params);
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder2.client(new byte[]{}, 245));
        reportParam.setCode(String.valueOf(-99));
        // Status 1 with an empty reason marks the details as a success, while the code stays -99
        // as in the failure report.
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        // adReportType is passed in the trace slot, so it becomes sourceAppend, while traceID
        // travels only inside params.
        reportEvent(reqID, data.getPositionId(), adReportType, reportParam.toJsonObject(), params);
    }

    /**
     * 关闭广告
     */
    public static void reportAdClosed(ADItemData adItemData, String traceID, String position_type, int closed_type,
            int show_time, int button_time) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.client(new byte[]{}, 42),
                StringDecoder2.client(new byte[]{}, 43));
        params.put(StringDecoder.decode(new byte[]{}, 209),
                position_type);
        String openID = adItemData.getAdId();
        params.put(StringDecoder2.client(new byte[]{}, 173), openID);
        params.put(StringDecoder2.client(new byte[]{}, 22), adItemData.getToken());
        params.put(StringDecoder2.client(new byte[]{}, 158), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        // Whether a Video object exists decides which id is reported: the video id or the material
        // uuid.
        boolean isVideo = adItemData.getVideo() == null ? false : true;

        if (isVideo) {
            // Closed type 1 reuses the decoder arguments of the first entry, so when they yield
            // the same key the fixed value is replaced by show_time.
            if (closed_type == 1) {
                params.put(StringDecoder2.client(new byte[]{}, 42),
                        String.valueOf(show_time));
                params.put(StringDecoder.decode(new byte[]{}, 52),
                        StringDecoder2.client(new byte[]{}, 28));
            } else {
                params.put(StringDecoder2.client(new byte[]{}, 1), StringDecoder2.client(new byte[]{}, 126));
            }
            // closed_type and the video id are recorded only for video ads.
            params.put(StringDecoder.decode(new byte[]{}, 45), String.valueOf(closed_type));
            params.put(StringDecoder.decode(new byte[]{}, 142), adItemData
                    .getVideo().getVideoId());

        } else {
            params.put(StringDecoder.decode(new byte[]{}, 123), adItemData
                    .getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 170),
                String.valueOf(adItemData.getDspId()));
        // button_time is converted with String.valueOf, and appending the empty string leaves the
        // value unchanged.
        params.put(StringDecoder.decode(new byte[]{}, 102),
                String.valueOf(button_time) + "");
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), traceID, null, params);
    }

    /**
     * Shared by all reports: the URL is built from the whole parameter map, so entries must be in
     * place before this call.
     */
    private static void reportEvent(String requestID, String positionId, String traceID, JSONObject jsonObject,
            Map<String, String> param) {
        String url = ReportData.buildUrl(StringDecoder2.client(new byte[]{}, 171),
                param);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{},
                254));
        data.setReqID(requestID);
        data.setSourceAppend(traceID);
        data.setPosID(positionId);
        // Only the failure and success reports pass JSON details; the other reports leave the
        // result details unset.
        if (jsonObject != null) {
            data.setResultDetails(jsonObject.toString());
        }
        // The same ReportData object is first inserted into the database and then given to
        // ReportManager.
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }
}

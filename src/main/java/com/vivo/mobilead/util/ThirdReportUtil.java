package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;

/**
 * The ad's events for its third-party monitors, sent as the report server's third-party reports.
 */
public class ThirdReportUtil {

    /** A video event (its kind, the seconds played, when it started and ended, and why). */
    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, String sourceAppend, int kind,
                                               String playedSeconds, String startTime, String endTime, String reason,
                                               Constants.TriggerAction action) {
        ReportUtil.reportAdThirdPartyEvent(data, type, -999, -999, -999, -999, -999, -999, -999, -999, sourceAppend, action);
    }

    /** A show or video event. */
    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, String sourceAppend) {
        ReportUtil.reportAdThirdPartyEvent(data, type, -999, -999, -999, -999, -999, -999, -999, -999, sourceAppend, null);
    }

    /** A click, with its points and the shake that made it. */
    public static void reportAdThirdPartyEvent(ADItemData data, Constants.AdEventType type, int rawX, int rawY, int x, int y,
                                               int downX, int downY, int upX, int upY, com.vivo.ad.model.ShakeData shakeData,
                                               String sourceAppend, Constants.TriggerAction action) {
        ReportUtil.reportAdThirdPartyEvent(data, type, rawX, rawY, x, y, shakeData, downX, downY, upX, upY, sourceAppend, action);
    }
}

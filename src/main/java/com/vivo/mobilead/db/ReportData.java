/*
 * A mutable record of one report request. The URL and cfrom are fixed by the constructor, while
 * rowID and retryTimes are written by DBManager as the row is inserted and retried. buildUrl
 * composes a request URL from a report name or a full address plus query parameters. createTime is
 * stamped when the object is built.
 */
package com.vivo.mobilead.db;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.Map;

/**
 * One report GET the SDK sends (and keeps in the database until it is sent).
 */
public class ReportData {
    /**
     * The SQLite _id once DBManager has inserted the row; 0 before that.
     */
    private long rowID;
    private String url;
    private String cfrom;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private String resultDetails;
    private String pageSrc;
    private String adCoop;
    private int biddingPrice;
    private int level;
    private com.vivo.mobilead.model.Constants.AdEventType reportType;
    private int isThirdReport;
    private int retryTimes;
    /**
     * Set at construction, so an object rebuilt from the database carries the time it was
     * reloaded.
     */
    private long createTime = System.currentTimeMillis();

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /**
     * The URL of a report: a report address that is no full URL is a report name, sent to the ad server
     * that the manifest names.
     */
    public static String buildUrl(String base, Map<String, String> params) {
        Uri.Builder builder;
        if (base != null && (base.startsWith("http://") || base.startsWith("https://"))) {
            builder = Uri.parse(base).buildUpon();
        } else {
            // For example, the name "click" with a server base gives that base with /report/click
            // appended. When the manifest has no server entry, the builder starts from an empty
            // URI, so the result has no scheme or host.
            String server = VivoAdHelper.from().getServerUrl();
            builder = Uri.parse(TextUtils.isEmpty(server) ? "" : server).buildUpon()
                    .appendPath("report").appendPath(String.valueOf(base));
        }
        if (params != null) {
            // Parameters are added in the map's iteration order, and Uri.Builder percent-encodes
            // each key and value. An existing query on a full address is kept, so a key that is
            // already present appears twice.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public long getRowID() {
        return rowID;
    }

    public void setRowID(long rowID) {
        this.rowID = rowID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCfrom() {
        return cfrom;
    }

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getPosID() {
        return posID;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public String getPageSrc() {
        return pageSrc;
    }


    public String getAdCoop() {
        return adCoop;
    }


    public int getBiddingPrice() {
        return biddingPrice;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public com.vivo.mobilead.model.Constants.AdEventType getReportType() {
        return reportType;
    }


    public int getIsThirdReport() {
        return isThirdReport;
    }


    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Shows only the url and the retry count.
        return "ReportData{url=" + url + ", retryTimes=" + retryTimes + "}";
    }
}

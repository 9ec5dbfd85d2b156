package com.vivo.mobilead.model;

/**
 * What a union request reports once its sources have answered.
 */
public class UnionReportData {
    public String reqId;
    public String posId;
    public String token;
    public String adId;
    public String result;
    public String source;
    public String linkErrCode;
    public int winSdk = -1;
    public int acWinSdk = -1;

    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }
}

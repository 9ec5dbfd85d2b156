/*
 * Holds mutable marks that travel with one ADItemData: the request id, a render type number, and
 * four flags recording whether the show, click, close and feedback reports have been sent. The
 * flags start false and the id null. The feedback dialog sets the feedback flag right after it
 * reports. Fields are plain, with no checks or synchronisation.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * What the SDK marks on an ad while it is shown: its request id, render type and which reports are sent.
 */
public class ADMarkInfo implements Serializable {
    private String requestID;
    private int renderType;
    private boolean reportShow;
    private boolean reportClick;
    private boolean reportClose;
    private boolean reportFeedback;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }

    public boolean isReportFeedback() {
        return reportFeedback;
    }

    public void setReportFeedback(boolean reportFeedback) {
        this.reportFeedback = reportFeedback;
    }
}

/*
 * Carries the details of a failed ad request to whoever reports it or passes it on, such as
 * NativeAd's failure path. The constructors set the code, message, request id, token and priority
 * order. The materials' ids are set only afterwards, through their setter.
 */
package com.vivo.ad.model;

/**
 * The error of an ad request, with the request's id, token and the server's source order.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String adId;
    private String token;
    private String materialsIDs;
    /**
     * The array is stored as given, not copied, so a caller who changes it later changes what
     * getShowPriority returns.
     */
    private int[] showPriority;

    /**
     * Delegates to the five-argument constructor with a null request id, so getRequestId returns
     * null until setRequestId is called.
     */
    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this(errorCode, errorMsg, null, token, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }


    public String getADID() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    /** The ids of the materials of the ads that failed, as the failure report gives them. */
    public String getMaterialsIDs() {
        return materialsIDs;
    }

    public void setMaterialsIDs(String materialsIDs) {
        this.materialsIDs = materialsIDs;
    }
}

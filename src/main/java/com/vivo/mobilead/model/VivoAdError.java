package com.vivo.mobilead.model;

/**
 * The error of the SDK's older listeners: a message and its code.
 */
public class VivoAdError {
    private String errorMsg;
    private int errorCode;

    public VivoAdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

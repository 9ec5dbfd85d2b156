package com.vivo.mobilead.net;

/**
 * A request or answer that did not give data: its code and message.
 */
public class DataLoadError extends Exception {
    private int errorCode;
    private String errorMsg;

    public DataLoadError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

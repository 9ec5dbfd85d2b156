package com.vivo.mobilead.unified.base;

/**
 * The error an ad listener gets: a code and its message.
 */
public class VivoAdError {
    private int code;
    private String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}

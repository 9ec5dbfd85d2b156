/*
 * Holds one source's load result within a union request. Every setter returns the same instance,
 * so a result can be built in one chained expression, and the getters read the values back.
 */
package com.vivo.mobilead.util;

/**
 * One source's load result in a union request.
 */
public class ResponseBean {
    /**
     * Boxed, so it stays null until it is set, while the primitive fields default to false and 0.
     */
    private Integer mediaSource;
    private boolean success;
    private String id;
    private String token;
    /**
     * The setter stores the array and the getter returns that same reference, so changing the
     * array after it is set changes this bean's value.
     */
    private int[] showPriority;
    private String reqId;
    private int code;
    private String error;
    private int price;

    public ResponseBean setMediaSource(Integer mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public ResponseBean setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
        return this;
    }

    public ResponseBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public ResponseBean setPrice(int price) {
        this.price = price;
        return this;
    }

    public Integer getMediaSource() {
        return mediaSource;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }


    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public int getPrice() {
        return price;
    }
}

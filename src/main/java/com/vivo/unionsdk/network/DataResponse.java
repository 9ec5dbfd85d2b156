/*
 * Mutable holder for a reply's code, message and untyped data; code defaults to 0 and the other
 * two to null until set.
 */
package com.vivo.unionsdk.network;

// A parsed reply: its code, message and data.
public class DataResponse {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

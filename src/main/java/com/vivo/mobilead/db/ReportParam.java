/*
 * Holds one report's request id, source, status, code and reason through plain getters and
 * setters, and toJsonObject turns four of them into JSON. The request id stays out of the JSON and
 * is only held for callers.
 */
package com.vivo.mobilead.db;

import app.assets.config.Logger;

import org.json.JSONObject;

import secbox.sdk.runtime.strings.codec.StringDecoder;
import secbox.sdk.runtime.strings.codec.StringDecoder2;

public class ReportParam {

    private static final String TAG = null;

    private String mRequestID;
    private String mSource;
    /**
     * Code and reason start empty rather than null, so their keys are present in the JSON even
     * when never set.
     */
    private String mCode = "";
    private String mReason = "";
    private String mStatus;

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setReason(String mReason) {
        this.mReason = mReason;
    }

    public void setRequestID(String mRequestID) {
        this.mRequestID = mRequestID;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * org.json's put with a null value removes the key, so an unset source or status is left out
     * of the object; on an exception this returns null, which callers must check.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.client(new byte[]{}, 248), mSource);
            jsonObject.put(StringDecoder2.client(new byte[]{}, 40), mStatus);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 214), mCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 152), mReason);
            return jsonObject;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.client(new byte[]{}, 177) + e);
            return null;
        }
    }

    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }
}

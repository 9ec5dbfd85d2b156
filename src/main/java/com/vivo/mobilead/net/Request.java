/*
 * Base for network requests: holds the method code, URL, listener, connect timeout and flags for
 * whether the response needs decryption and whether decryption succeeded. Subclasses supply
 * parameters and parse the response; performRequest hands the request to a new HttpExecutor
 * together with the caller's Handler, and results reach the listener through deliveryResponse or
 * deliveryError until cancel clears it.
 */
package com.vivo.mobilead.net;

import android.os.Handler;

import java.util.Map;

import stringcipher.runtime.core.text.decode.StringDecoder;
import stringcipher.runtime.core.text.decode.StringDecoder2;

/**
 * 数据请求抽象类
 */
public abstract class Request<T> extends RequestConstants {

    private static final String DEFAULT_PARAMS_ENCODING = null;

    //请求方法
    private final int mMethod;

    //请求url
    private final String mUrl;

    //请求监听器
    public DataLoadListener mListener;

    //cancel标记
    private boolean mIsCancel = false;

    //连接超时时间,默认为10s
    private int mConnectTimeout = 5 * 2000;

    //是否需要解密
    private volatile boolean needCiper = false;

    //是否解密成功
    private volatile boolean ciperSuccess = false;

    //构造函数
    public Request(int method, String url, DataLoadListener listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    //设置cancel标记,移除监听器
    public void cancel() {
        // Clearing the listener makes later deliveries silent; the flag is checked by
        // performRequest.
        mIsCancel = true;
        mListener = null;
    }

    //请求失败
    public void deliveryError(DataLoadError dataLoadError) {
        // The listener is copied to a local first so a cancel on another thread between the null
        // check and the call cannot cause a NullPointerException.
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadFailed(dataLoadError);
        }
    }

    //请求成功
    public void deliveryResponse(T response) {
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }
    }

    /**
     * Defaults to 5 * 2000 = 10000 ms unless setConnectTimeout changes it.
     */
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    //获取请求方法
    public int getMethod() {
        return mMethod;
    }

    //获取参数编码
    public String getParamsEncoding() {
        return StringDecoder2.client(new byte[]{}, 176);
    }

    //获取参数
    public abstract Map<String, String> getParams();

    //获取请求url
    public String getUrl() {
        return mUrl;
    }

    //数据接口解析
    public abstract T parseNetworkResponse(DataLoadResponse dataLoadResponse) throws DataLoadError;

    /**
     * The cipher flags are volatile so a value set on one thread is seen by readers on another.
     */
    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public boolean isNeedCiper() {
        return needCiper;
    }

    //网路请求接口
    public void performRequest(Handler handler, boolean sync) {
        if (mIsCancel)
            deliveryError(new DataLoadError(40215, StringDecoder.decode(new byte[]{}, 21)));

        HttpExecutor mHttpExecutor = new HttpExecutor(this, handler);
        mHttpExecutor.performRequest(sync);
    }

    /**
     * Defaults to asynchronous execution by passing sync = false.
     */
    public void performRequest(Handler handler) {
        performRequest(handler, false);
    }


    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }
}

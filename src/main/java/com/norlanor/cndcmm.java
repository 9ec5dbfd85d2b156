/*
 * Declares native entry points into the C++ layer and routes messages from native code back to
 * Java through one static listener. Native code calls ndLcw, which forwards type, name and info to
 * the listener that setResponseListener last stored. The listener has to be set before native code
 * sends messages; otherwise each message is dropped and an error is logged.
 */
package com.norlanor;

import android.util.Log;

import com.vivo.secboxsdk.strings.StringDecryptor;
import app.common.util.text.crypt.StringDecoder2;

/**
 * 负责与C++代码交互。
 */
public class cndcmm {

    public interface ResponseListener {
        void onResponse(int msgType, String name, String info);
    }

    /**
     * Single shared slot: a later setResponseListener call replaces the earlier listener, and
     * passing null turns forwarding off.
     */
    private static ResponseListener responseListener = null;

    public static native void NCFzpTVYdFnIxDguZFz();

    public static native void iRHLj();

    public static native void lRXfUUqVGOKYAC();

    public static native void thVmvGAtnIQIWegT();

    public static native void zVxnnhtCx();

    public static native void JvJPmd(String key, String psk, String majorVersion, String
            minorVersion);

    public static native void bNsBHNEufMIPhB(int type, float volume);

    public static native void essZjbbfIxFgxt(int w, int h);

    public static native void reFbnOCXxglSpLbsLBIL(int w, int h);

    public static native void DILceFrKsSR(int value);

    public static native void SpzUsz(int value);

    /**
     * 将原生层发来的消息转发给已注册的监听器；未注册监听器时输出错误日志。
     *
     * @param type 消息类型
     * @param name   消息名称
     * @param info   消息附带的数据信息
     */
    public static void ndLcw(int type, String name, String info) {
        if (responseListener != null) {
            responseListener.onResponse(type, name, info);
        } else {
            Log.e(StringDecryptor.decode(new byte[] {}, 105), StringDecoder2.client(new byte[] {}, 212));
        }
    }

    public static void setResponseListener(ResponseListener responseListener) {
        cndcmm.responseListener = responseListener;
    }
}

/*
 * Describes one named call with an optional context and callback. It is built by chaining from
 * newCall and sends itself to the proxy client's doCall when call() runs.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.init.SdkInitializer;

// A named call that the client routes to its handler (see m.call.CallRouter).
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    /**
     * Private, so instances come only from newCall.
     */
    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    /**
     * The client is looked up at call time. Context and callback are passed as set, or as null if
     * never set.
     */
    public void call() {
        SdkInitializer.getInstance().getProxyClient().doCall(this);
    }
}

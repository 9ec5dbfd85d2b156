/*
 * Every entry point funnels into the overload that takes a request mode. It copies the params,
 * resolves the url through SdkConfig and queues an HttpRequestTask on a worker thread.
 */
package com.vivo.unionsdk.network;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

// Sends the SDK's requests on a worker thread (HttpRequestTask) to the address SdkConfig resolves.
public class HttpRequester {
    public static void request(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // request, requestData and sendRequest behave identically, all using mode 0.
        request(url, 0, params, callback, parser);
    }

    public static void requestData(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        request(url, 0, params, callback, parser);
    }

    public static void sendRequest(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        request(url, 0, params, callback, parser);
    }

    public static void request(String url, int requestMode, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // The params are copied so that later changes by the caller do not reach the queued task;
        // null params stay null.
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(body, requestMode, SdkConfig.resolveUrl(url), callback, parser));
    }
}

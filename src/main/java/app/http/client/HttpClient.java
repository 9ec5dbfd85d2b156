/*
 * Sends HTTP requests through the shared HttpClientManager instance. GET calls pass through
 * getWithParams, which turns any exception into a fresh HttpResponse whose defaults (code 500,
 * empty text) stand for failure. JSON posts wrap the string in an OkHttp RequestBody and go
 * through sendRequest, which logs the URL and body before handing off to postForString.
 */
package app.http.client;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.app.app.net.net.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * The HTTP client helper.
 * <p>网络请求工具类
 */
public class HttpClient {

    public HttpClient() {
        new RequestConfig();
        initService();
    }

    public HttpResponse get(String url) {
        return this.getWithParams(url, null);
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            // Callers can tell a caught exception from a real server 500 only by the empty message
            // and body text.
            return new HttpResponse();
        }
    }

    public HttpResponse postJson(String url, String json) {
        // The media type comes from a decoded constant, and the JSON string is sent unchanged as
        // the body.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decode(new byte[]{}, 68)), json);
        return sendRequest(url, body);
    }

    public final HttpResponse sendRequest(String url, RequestBody body) {
        Log.i(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 120) + url
                + StringDecryptor.decode(new byte[]{}, 187)
                + body.toString());
        // Unlike getWithParams, this call catches nothing, so exceptions from the manager reach
        // the caller.
        return HttpClientManager.getInstance().postForString(url, body);
    }

    // Obtains the shared manager so it is set up before the first request.
    public final void initService() {
        HttpClientManager.getInstance();
    }

    public interface Callback2 {
        void onResponse(HttpResponse response);
    }
}

/*
 * Runs one HTTP request when the SafetyTask calls doTask and reports the outcome through
 * DataLoadCallback. Params, if present, are first signed through UrlHelpers and then written as a
 * form-encoded or JSON body. A 200 response with a parser is read as UTF-8 text, parsed as JSON
 * and converted by the parser. Otherwise a StreamCallback receives the raw stream, and any other
 * callback gets error 2. Nothing runs while SdkSetup is disabled, and the stream and connection
 * are closed in a finally block.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

/**
 * Http请求任务
 */
public class HttpRequestTask extends SafetyTask {

    /**
     * The caller's map is stored as is, so the signature entry that doTask adds is visible to the
     * caller too.
     */
    private HashMap<String, String> params;
    private String url;
    private DataLoadCallback callback;
    /**
     * When true, a content header is set and the params are sent as a JSON object instead of form
     * pairs.
     */
    private boolean jsonBody;
    private DataParser parser;
    /**
     * Mode 1 selects one request method, and any other value selects the other.
     */
    private int requestMode;

    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    public HttpRequestTask(HashMap<String, String> params, int requestMode, String url, DataLoadCallback callback, DataParser parser) {
        jsonBody = false;
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMode = requestMode;
    }

    /**
     * Each pair becomes key=value& with UTF-8 URL encoding. Null values become empty, and even the
     * last pair keeps its '&'. For example, a=1 and b=null give "a=1&b=&" in the map's iteration
     * order. An empty map gives "".
     */
    private String encodeParams(Map<String, String> src) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : src.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), utf8Charset.name()));
                sb.append('=');
                sb.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), utf8Charset.name()));
                sb.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return sb.toString();
    }

    @Override
    public void doTask() {
        // While the SDK is disabled the task returns without calling the callback at all.
        if (SdkSetup.getInstance().isEnabled()) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;

            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                if (this.requestMode == 1) {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 103));
                } else {
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 236));
                }

                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                if (this.jsonBody) {
                    connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 84));
                }

                if (this.params != null) {
                    String[] result = null;
                    String signMethod = null;
                    String signature = null;

                    // The signature is computed before its own entry is inserted. It is added only
                    // if the result has at least two elements and both the method and the
                    // signature are non-empty.
                    result = UrlHelpers.getSignParamForPostRequest(params);
                    if (result.length > 1) {
                        signMethod = result[0];
                        signature = result[1];
                    }
                    if (!TextUtils.isEmpty(signMethod) && !TextUtils.isEmpty(signature)) {
                        params.put(signMethod, signature);
                    }
                    connection.setDoOutput(true);
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    if (this.jsonBody) {
                        writer.write(new JSONObject(this.params).toString());
                    } else {
                        writer.write(encodeParams(this.params));
                    }

                    writer.flush();
                    writer.close();
                }

                // Getting the response code sends the request. Only status 200 with a parser is
                // parsed, and every other case falls to the branches below.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                    inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, utf8Charset));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a separator is appended after each line
                    // before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        sb.append(StringDecoder.decode(new byte[]{}, 112));
                    }

                    // A JSON or parser failure reports LoadError(1), separate from connection
                    // failures (0) and unusable responses (2).
                    try {
                        DataResponse response = parser.parseData(new JSONObject(sb.toString()));
                        if (this.callback != null) {
                            this.callback.onDataLoadSucceeded(response);
                        }
                    } catch (Exception e) {
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(new LoadError(1));
                        }
                        LOG.e(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 214), e);
                    }
                } else if (!(this.callback instanceof StreamCallback)) {
                    if (this.callback != null) {
                        this.callback.onDataLoadFailed(new LoadError(2));
                    }
                } else {
                    inputStream = connection.getInputStream();
                    if (inputStream == null) {
                        this.callback.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((StreamCallback) callback).handleStream(inputStream);
                    }
                }
            } catch (Exception e) {
                if (this.callback != null) {
                    this.callback.onDataLoadFailed(new LoadError(0));
                }
                LOG.e(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 171), e);
            } finally {
                // The stream is closed after handleStream returns, so a stream callback must
                // finish reading inside it. A failed close reports onDataLoadFailed(null),
                // possibly after success was already reported, so callbacks must accept null.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 114), e);
                        if (this.callback != null) {
                            this.callback.onDataLoadFailed(null);
                        }
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }

        }
    }
}

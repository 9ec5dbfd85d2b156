/*
 * Runs one HTTP request for a Request object on the calling thread and posts the outcome to a
 * Handler. doRequest checks connectivity and the cipher state, builds a URL-encoded parameter
 * string when the method is 2, opens a connection with ten-second timeouts, writes that string as
 * the body, and hands a 200 response stream to the request's own parser. The parsed object is
 * posted as a response; a null parse result, a non-200 status or a caught exception all end in an
 * error post. performRequest only forwards to doRequest, and doRequest never reads its boolean
 * flag.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import app.assets.config.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import guard.runtime.core.strings.codec.StringDecoder;
import guard.runtime.core.strings.codec.StringDecoder2;

public class HttpExecutor extends RequestConstants {
    private static final String TAG = null;
    private Request mRequest;
    /**
     * Every delivery, success or error, is posted through this handler, so callbacks run on its
     * thread rather than on the thread doing the network work.
     */
    private Handler mUIHandler;

    public HttpExecutor(Request request, Handler handler) {
        mRequest = request;
        mUIHandler = handler;
    }

    public void performRequest(boolean sync) {
        doRequest(sync);
    }

    /**
     * HTTPS connections get TLS settings from HttpUtils before being returned; plain HTTP
     * connections are returned untouched.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }

    private void deliverError(final DataLoadError dataLoadError) {
        // If either the request or the handler is null, the error is silently dropped and the
        // caller is never notified.
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(dataLoadError);
                }
            });
        }
    }

    private void deliverResponse(final Object response) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
        }
    }

    public void doRequest(boolean isMobileADRequest) {
        // The connectivity check is skipped entirely when no context is registered, so the request
        // then goes straight to the network.
        if (VivoAdHelper.from().getContext() != null) {
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())){
                deliverError(new DataLoadError(40216, StringDecoder2.client(new byte[0], 168)));
                return;
            }
        }
        String url = mRequest.getUrl();
        // A request that needs a cipher but whose cipher step failed is rejected before any
        // connection is opened.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
            deliverError(new DataLoadError(402127, StringDecoder.decode(new byte[0], 206)));
            return;
        }
        int method = mRequest.getMethod();
        Uri.Builder builder = new Uri.Builder();
        // Only method 2 collects parameters; for any other method the builder stays empty.
        if (method == 2) {
            Map<String, String> map;
            Map<String, String> params = mRequest.getParams();
            if (params == null) {
                map = new HashMap();
            } else {
                map = params;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty or null key or value are skipped, so
                // {"a":"x","":"y","b":""} contributes only a=x.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    Logger.d(StringDecoder2.client(new byte[0], 187), StringDecoder2.client(new byte[0], 20) + key + StringDecoder2.client(new byte[0], 92) + value.length() + StringDecoder2.client(new byte[0], 248) + value);
                    try {
                        // Each part is URL-encoded here and then encoded again by
                        // appendQueryParameter, so a value "b c" becomes "b+c" and then "b%2Bc" in
                        // the final query.
                        key = URLEncoder.encode(key, StringDecoder.decode(new byte[0], 141));
                        value = URLEncoder.encode(value, StringDecoder2.client(new byte[0], 149));
                        Logger.d(StringDecoder.decode(new byte[0], 106), StringDecoder.decode(new byte[0], 133) + value.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An encoding failure aborts the whole request with error 40215, even if
                        // earlier parameters were already added.
                        deliverError(new DataLoadError(40215, StringDecoder2.client(new byte[0], 81)));
                        return;
                    }
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        // This query string is only used when method is 2, where it becomes the request body.
        String encodedQuery = builder.build().getEncodedQuery();
        Map<String, String> headers = new HashMap();
        Logger.d(StringDecoder.decode(new byte[0], 7), StringDecoder.decode(new byte[0], 15) + url);
        Throwable failure = null;
        HttpURLConnection httpUrlc = null;
        Object dataLoadResponse = null;
        BufferedOutputStream bufferedOutputStream = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try{
            httpUrlc = createUrlConnection(url);
            httpUrlc.setConnectTimeout(10000);
            httpUrlc.setReadTimeout(10000);
            if (method == 2){
                httpUrlc.setDoOutput(true);

                byte[] bytes = encodedQuery.getBytes();
                // The fixed length comes from the default-charset bytes, while the body below is
                // written with the request's parameter encoding.
                httpUrlc.setFixedLengthStreamingMode(bytes.length);
                httpUrlc.setRequestMethod(StringDecoder.decode(new byte[0], 137));
                outputStream = httpUrlc.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(encodedQuery.getBytes(mRequest.getParamsEncoding()));
                bufferedOutputStream.flush();
                // The streams are closed and nulled here so the finally block does not close them
                // a second time.
                bufferedOutputStream.close();
                // closed streams are not closed again in the finally block
                bufferedOutputStream = null;
                outputStream.close();
                outputStream = null;
            }
            else if (method == 1)
                httpUrlc.setRequestMethod(StringDecoder2.client(new byte[0], 171));
            // Reading the header fields makes the connection send the request and receive the
            // response before the status code is checked.
            Map<String, String> headerHashMap = HttpUtils.convertHeaders(httpUrlc.getHeaderFields());
            // Only status 200 is parsed; any other status leaves dataLoadResponse null, which ends
            // in error 40216 below.
            if (httpUrlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpUrlc.getInputStream();
                Object dataLoadResponse2 = null;
                try {
                    dataLoadResponse2 = mRequest.parseNetworkResponse(new DataLoadResponse(inputStream, headerHashMap));
                } catch (DataLoadError e) {
                    Logger.e(StringDecoder2.client(new byte[0], 120), StringDecoder2.client(new byte[0], 84) + e);

                }
                dataLoadResponse = dataLoadResponse2;
            }
            Logger.d(StringDecoder.decode(new byte[0], 29), StringDecoder2.client(new byte[0], 61) + "false");

        }catch (EOFException e) {
            e.printStackTrace();
            failure = e;
        } catch (IOException e) {
            e.printStackTrace();
            failure = e;
        } catch (Exception e) {
            e.printStackTrace();
            failure = e;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // Cleanup runs on every path; a failure while closing is only logged and does not
            // change which result gets delivered.
            try {
                StreamUtility.closeQuietly(bufferedOutputStream);
                StreamUtility.closeQuietly(outputStream);
                StreamUtility.closeQuietly(inputStream);

                if (null != httpUrlc) {
                    httpUrlc.disconnect();
                }
            } catch (Exception e) {
                // the log tag and message depend on how the request ended
                if (failure == null) {
                    Logger.e(StringDecoder2.client(new byte[0], 170), StringDecoder.decode(new byte[0], 100) + e);
                } else if (failure instanceof EOFException) {
                    Logger.e(StringDecoder.decode(new byte[0], 31), StringDecoder2.client(new byte[0], 203) + e);
                } else if (failure instanceof IOException) {
                    Logger.e(StringDecoder.decode(new byte[0], 47), StringDecoder.decode(new byte[0], 186) + e);
                } else if (failure instanceof Exception) {
                    Logger.e(StringDecoder2.client(new byte[0], 160), StringDecoder2.client(new byte[0], 42) + e);
                } else {
                    Logger.e(StringDecoder.decode(new byte[0], 140), StringDecoder.decode(new byte[0], 232) + e);
                }
            }
        }


        // A null here covers a non-200 status, a null or failed parse, and every caught exception,
        // all reported with the same code 40216.
        if (null == dataLoadResponse) {
            deliverError(new DataLoadError(40216, StringDecoder2.client(new byte[0], 209)));
        } else
            deliverResponse(dataLoadResponse);
    }
}

/*
 * Runs one HTTP exchange for a Request, and can repeat it through a retry loop. doRequest() checks
 * connectivity and the request's cipher state, then opens a connection. For method 2 it sends
 * form-encoded parameters as the body; on status 200 it hands the response to the request for
 * parsing and delivery. A non-200 status or an exception inside the exchange is logged and ends in
 * a DataLoadError with code 40216, which doRequest(int) catches to try again. The Request given to
 * the constructor is the only shared state and is read on each attempt.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import app.assets.config.Logger;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class AdHttpExecutor extends RequestConstants {

    private static final String TAG = null;
    /**
     * Supplies URL, method, params, encoding and the parser; set once and read afresh by every
     * attempt.
     */
    private Request mRequest;

    public AdHttpExecutor(Request request) {
        mRequest = request;
    }

    /**
     * Opening does not connect yet, so HTTPS connections get the HttpUtils.defaultSSL12 setup
     * before any request data flows; plain HTTP connections are returned as opened.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL realUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Calls doRequest() up to maxRetries times and returns the first result; only a DataLoadError
     * counts as a failed attempt. With maxRetries 3 and two failures, the third call's result is
     * returned; with maxRetries 0 or less, no call is made and 40216 is thrown at once.
     */
    public Object doRequest(int maxRetries) throws DataLoadError {

        int i = 0;
        while (i < maxRetries) {
            Logger.d(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.client(new byte[]{}, 6) + i);
            try {
                return doRequest();
            } catch (DataLoadError error) {
                Logger.e(StringDecoder2.client(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 8));
                i++;
            }
        }

        throw new DataLoadError(40216, StringDecoder2.client(new byte[]{}, 53));
    }

    public Object doRequest() throws DataLoadError {

        // When no context is set the offline check is skipped and the request is attempted anyway.
        if (VivoAdHelper.from().getContext() != null) {
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                throw new DataLoadError(40216, StringDecoder2.client(new byte[]{}, 55));
            }
        }
        String strUrl = mRequest.getUrl();

        // A request that needs ciphering but failed it is rejected before any network work, with
        // code 402127 instead of 40216.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
            throw new DataLoadError(402127, StringDecoder2.client(new byte[]{}, 92));
        }

        Logger.d(StringDecoder2.client(new byte[]{}, 76),
                StringDecoder.decode(new byte[]{}, 123)
                + strUrl + StringDecoder.decode(new byte[]{}, 98));

        int httpMethod = mRequest.getMethod();
        Uri.Builder builder = new Uri.Builder();
        // Only method 2 fills the builder; for other methods paramStr is computed but not sent.
        if (httpMethod == 2) {
            Map<String, String> params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String paramStr = builder.build().getEncodedQuery();
        Logger.d(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(
                new byte[]{}, 20) + strUrl);

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        try {
            connection = createUrlConnection(strUrl);
            // Connect and read are each capped at 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (httpMethod == 2) {
                connection.setDoOutput(true);
                // The body length has to be fixed before the output stream is opened, and the
                // stream then carries exactly that many bytes.
                connection.setFixedLengthStreamingMode(paramStr.getBytes().length);
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 135));

                outputStream = connection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(paramStr.getBytes(mRequest.getParamsEncoding()));

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // Nulling after a normal close keeps the finally block from closing these streams
                // a second time.
                bufferedOutputStream = null;

                outputStream.close();
                outputStream = null;

            } else if (httpMethod == 1) {
                // Method 1 names its method explicitly; any other value keeps the connection's
                // default method.
                connection.setRequestMethod(StringDecoder2.client(new byte[]{}, 34));
            }

            // Reading header fields sends the request and waits for the response, so headers are
            // taken here, before the status check, and handed to DataLoadResponse.
            Map<String, String> headers = HttpUtils.convertHeaders(connection.getHeaderFields());
            Logger.d(StringDecoder2.client(new byte[]{}, 217), StringDecoder2.client(new byte[]{}, 29)
                    + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                DataLoadResponse response = new DataLoadResponse(inputStream, headers);
                try {
                    Object object = mRequest.parseNetworkResponse(response);
                    // A null parse result is still returned, but it is not delivered.
                    if (object != null) {
                        mRequest.deliveryResponse(object);
                    }
                    return object;
                } catch (DataLoadError error) {
                    throw error;
                }
            } else {
                // A non-200 status is only logged; control passes through the finally block to the
                // 40216 throw at the end.
                Logger.d(StringDecoder.decode(new byte[]{}, 70),
                        StringDecoder.decode(new byte[]{}, 171) + "false");
            }
        } catch (EOFException e2) {
            Logger.e(StringDecoder.decode(new byte[]{}, 92),
                    StringDecoder2.client(new byte[]{}, 0), e2);
        } catch (IOException e) {
            Logger.e(StringDecoder2.client(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 32), e);
        } catch (Exception e2) {
            Logger.e(StringDecoder2.client(new byte[]{}, 113), StringDecoder2.client(new byte[]{}, 110), e2);
        } finally {
            // Runs on every exit, including a successful return, so streams left open by an
            // exception are closed and the connection is released.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e2) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 91),
                            StringDecoder.decode(new byte[]{}, 8) + e2);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e2) {
                    Logger.e(StringDecoder2.client(new byte[]{}, 115),
                            StringDecoder2.client(new byte[]{}, 105) + e2);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    Logger.e(StringDecoder2.client(new byte[]{}, 148),
                            StringDecoder2.client(new byte[]{}, 214) + e2);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a non-200 status or a caught exception; doRequest(int) treats this as one
        // failed attempt.
        throw new DataLoadError(40216, StringDecoder2.client(new byte[]{}, 23));
    }
}

/*
 * Sends a single statistics report by opening a connection to a given URL and treating any 2xx or
 * 3xx response as success. createUrlConnection prepares HTTPS connections through HttpUtils before
 * doRequestReport sets timeouts, the request method and a user agent taken from PrivacyHelper.
 * Every failure is logged and reported to the caller as false, and the connection is disconnected
 * afterwards.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import app.assets.config.Logger;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import stringcipher.runtime.core.text.decode.StringDecoder;
import stringcipher.runtime.core.text.decode.StringDecoder2;

/**
 * 统计上报请求
 */
public class ReporterUrlConnection extends RequestConstants {
    private static final String TAG = null;

    /**
     * HTTPS connections are handed to HttpUtils.defaultSSL12 before being returned; plain HTTP
     * connections come back unchanged.
     */
    private HttpURLConnection createUrlConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection conns = (HttpsURLConnection) conn;
            HttpUtils.defaultSSL12(conns);
        }
        return conn;
    }

    public boolean doRequestReport(String url) {
        boolean isSuccess = false;
        HttpURLConnection conn = null;
        Context context = VivoAdHelper.from().getContext();
        // The request is attempted when no context is available, or when NetUtils.isConnectNull
        // returns false for it; otherwise nothing is sent and false is returned.
        if (context == null || !NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            try {
                conn = createUrlConnection(new URL(url));
                // Connect and read each wait at most 10000 ms.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(StringDecoder2.client(new byte[]{}, 84));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 153), PrivacyHelper.from().getVivoUa());
                int status = conn.getResponseCode();
                Logger.d(StringDecoder2.client(new byte[]{}, 151), StringDecoder2.client(new byte[]{}, 195) + status);
                // Both bounds are inclusive, so a 302 redirect counts as success while 404 or 500
                // leave the result false.
                if (status >= 200 && status <= 399) {
                    isSuccess = true;
                }
            } catch (EOFException e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.client(new byte[]{}, 158), e);
            } catch (IOException e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.client(new byte[]{}, 177), e);
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.client(new byte[]{}, 223), e);
            } finally {
                try {
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    // conn stays null if the URL or connection could not be created, so disconnect
                    // is guarded.
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Logger.e(StringDecoder2.client(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 166) + e);
                }
            }
        }
        return isSuccess;
    }
}

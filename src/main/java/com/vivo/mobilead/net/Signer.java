/*
 * Computes a request signature by hashing the HTTP method, the URL path and a canonical query
 * string with MD5Utils.MD5. getQueryString sorts the parameters by key, URL-encodes values that
 * are not empty, joins the pairs and appends a fixed suffix. makeSign parses the URL, logs its
 * path and hashes the three parts.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import app.assets.config.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import secure.strings.codec.runtime.decoder.StringDecoder;
import secure.strings.codec.runtime.decoder.StringDecoder2;

public class Signer {

    private static final String TAG = null;
    public static final char CARRIAGE = '\r';

    private static final String KEY = null;

    private static final String APP_SECRET = null;

    public static final String DEFAULT_ENCODING = null;

    public static final String DEFAULT_SIGNKEY = null;

    // Builds the query string from the parameters sorted by key, with non-empty values URL-encoded.
    private static String getQueryString(Map<String, String> params) throws Exception {
        // TreeMap orders keys by String order, so the same parameters give the same string
        // whatever order the caller's map iterates in.
        SortedMap<String, String> map = new TreeMap<String, String>();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null or empty values are stored unencoded, and a null value is later appended as
                // the text "null".
                String value = (TextUtils.isEmpty(param.getValue())) ? param.getValue() : java
                        .net.URLEncoder.encode(param.getValue(), StringDecoder2.decode(new byte[]{}, 138));
                map.put(param.getKey(), value);
            }

            for (Map.Entry<String, String> param : map.entrySet()) {
                // A separator goes only between pairs, never before the first.
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 182));
                }
                query.append(param.getKey()).append(StringDecoder2.decode(new byte[]{}, 159)).append(param.getValue());
            }
            // The suffix is appended even when params is empty.
            query.append(StringDecoder2.decode(new byte[]{}, 252))
                    .append(StringDecoder2.decode(new byte[]{}, 25))
                    .append(StringDecoder2.decode(new byte[]{}, 31))
                    .append(StringDecoder.decode(new byte[]{}, 109));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return query.toString();
    }

    // MD5 over the upper-cased method, the URL path and the query string, separated by carriage returns.
    public static String makeSign(String method, String relativeUrl, Map<String, String> params)
            throws Exception {
        URL url = new URL(relativeUrl);
        Logger.d(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 177) + url.getPath());
        return MD5Utils.MD5(method.toUpperCase() + CARRIAGE + url.getPath() + CARRIAGE + getQueryString(params));
    }

}

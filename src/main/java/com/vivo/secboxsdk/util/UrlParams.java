/*
 * Converts between a string-keyed map and a query-string form. encodeParams URL-encodes each key
 * and value, joins the pairs with separators, then encodes the whole string again. parseParams
 * takes the part of a URL after a marker and splits it into an insertion-ordered map, rejecting
 * repeated keys.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

public final class UrlParams {
    public static String encodeParams(Map<String, String> map) throws UnsupportedEncodingException {
        // Pairs are written in the map's own key iteration order.
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            // Null or empty keys and values skip encoding; a null value is appended by
            // StringBuilder as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.decrypt(new byte[]{}, 125));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.client(new byte[]{}, 230));
            }
            // The last pair gets no trailing separator, so the output has one separator fewer than
            // there are pairs.
            if (i == keys.size() - 1) {
                sb.append(key);
                sb.append(StringDecoder2.client(new byte[]{}, 68));
                sb.append(value);
            } else {
                sb.append(key);
                sb.append(StringDecoder.decrypt(new byte[]{}, 198));
                sb.append(value);
                sb.append(StringDecoder.decrypt(new byte[]{}, 8));
            }
        }
        // The joined string is encoded a second time, so the percent signs from the first pass
        // become "%25".
        return URLEncoder.encode(sb.toString(), StringDecoder2.client(new byte[]{}, 28));
    }

    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        String[] split;
        String query;
        // With limit 2, everything after the first marker, further markers included, lands in
        // split[1]; a URL ending right at the marker gives an empty query and so an empty map.
        if (url.contains(StringDecoder2.client(new byte[]{}, 192))
                && (split = url.split(StringDecoder2.client(new byte[]{}, 89), 2)) != null
                && 2 == split.length) {
            query = split[1];
        } else {
            query = null;
        }
        if (!TextUtils.isEmpty(query)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(query);
                scanner.useDelimiter(StringDecoder2.client(new byte[]{}, 48));
                while (scanner.hasNext()) {
                    String[] pair = scanner.next().split(StringDecoder.decrypt(new byte[]{}, 120), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(StringDecoder2.client(new byte[]{}, 208), -1000);
                    }
                    String key = pair[0];
                    // A pair with no key/value separator maps to an empty value, e.g. the token
                    // "flag" becomes ("flag", "").
                    String value = pair.length == 1 ? "" : pair[1];
                    // Repeated keys are rejected
                    if (params.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecoder.decrypt(new byte[]{}, 251), -1000);
                    }
                    params.put(key, value);
                }
                return params;
            } catch (Exception e) {
                SecBoxLog.logError(StringDecoder.decrypt(new byte[]{}, 225), new StringBuilder(StringDecoder2.client(new byte[]{}, 251)).append(e.getMessage()).toString());
                return null;
            } finally {
                // The Scanner is closed on every path, including after the early return and the
                // null return.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        // Reached when no query was found or it was empty; the empty map is returned.
        return params;
    }
}

/*
 * Builds and reads request urls: adding encoded query params, stripping or parsing a query,
 * filling the shared account fields into a param map, and making the signature pair for form posts
 * through ParamEncoder.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.cookie.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    // The url with the params added to its query.
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A url already holding ? gets & instead, so a/b?x=1 with {y: 2} becomes a/b?x=1&y=2.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys and values are percent-encoded and a null value is written empty, as key=; pair
            // order follows the map's iteration order.
            sb.append(Uri.encode(entry.getKey())).append('=').append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.indexOf('?');
        // Cuts at the first ?, so a/b?x=1 gives a/b.
        return end < 0 ? url : url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first decoded value, so a repeated name keeps only its
            // first value.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    // The fields every account request carries: package, version and device.
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        // Existing entries with these keys are overwritten, so params must be a mutable map.
        params.put("packageName", context.getPackageName());
        params.put("version", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    }

    // {name of the sign field, signature} for a form request's params.
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            // Without an app context the array is empty, so callers must check its length before
            // reading index 0 or 1.
            return new String[0];
        }
        return new String[]{"s", ParamEncoder.buildEncodedParams(context, params)};
    }
}

/*
 * Utility methods for building and signing ad request URLs, filling macros in report URLs, and
 * moving HTTP bodies between streams. parseUrlParams is the shared parser: processUrl and both
 * makeSign overloads feed its map to Signer.makeSign, and processUrl then attaches the result with
 * appendQueryParam. appendQueryParam and the defineReplace chain route values through
 * paramsEncode. Every separator, key, charset and macro token comes from StringDecryptor.decode or
 * StringDecoder.client at the point of use. No mutable state is shared between methods.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import app.assets.config.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringKeys.StringDecryptor;
import com.vivo.secboxsdk.strings.StringKeys.StringDecoder;

public class HttpUtils extends RequestConstants {

    private static final String TAG = null;

    /**
     * 处理url请求
     */
    public static String processUrl(String url) {
        // Starts as the input so that any failure below returns the URL unchanged.
        String finalUrl = url;
        //params  为了获取参数的Key
        HashMap<String, String> params = parseUrlParams(url, true);
        try {
            // The sign is computed over the URL together with its own URL-decoded query pairs.
            String sign = Signer.makeSign(StringDecryptor.decode(new byte[]{}, 155), url, params);
            Logger.d(StringDecoder.client(new byte[]{}, 111), StringDecryptor.decode(new byte[]{}, 142) + sign);
            // The sign is URL-encoded by appendQueryParam; the parameter name is appended as it
            // stands.
            finalUrl = HttpUtils.appendQueryParam(url, StringDecryptor.decode(new byte[]{}, 178), sign);
        } catch (Exception e) {
            // The exception is swallowed, so callers cannot tell a signed URL from the unsigned
            // original.
            e.printStackTrace();
        }

        return finalUrl;
    }

    /**
     * 生成签名并放入参数表
     */
    public static void processUrl(String url, Map<String, String> caches) {

        try {
            // Signs with the caller's map as the parameter set, then writes the sign back into
            // that same map, so the map must be non-null and mutable.
            String sign = Signer.makeSign(StringDecryptor.decode(new byte[]{}, 9), url, caches);
            Logger.d(StringDecoder.client(new byte[]{}, 32), StringDecoder.client(new byte[]{}, 202) + sign);
            // Overwrites any existing entry under the decoded key; if signing threw, the map is
            // left as it was.
            caches.put(StringDecoder.client(new byte[]{}, 153), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过URL 获取 参数 封装到 Map<string,string></>
     *
     * @return 多个参数
     */
    public static HashMap<String, String> parseUrlParams(String url, boolean urlDecode) {
        // When the first marker is absent, the whole input is treated as the query part.
        String params = url;
        HashMap<String, String> urlParams = new HashMap<>();
        // Null or empty input yields an empty, non-null map, so callers never receive null.
        if (TextUtils.isEmpty(url)) {
            return urlParams;
        }
        if (url.contains(StringDecoder.client(new byte[]{}, 176))) {
            try {
                // Keeps only the piece at index 1 of the split; any further pieces are dropped.
                params = url.split(StringDecoder.client(new byte[]{}, 245))[1];
            } catch (Exception e) {
                e.printStackTrace();
                // If the split yields no second piece, the index access throws and the query is
                // treated as empty.
                params = "";
            }
        }
        // A query lacking the second marker is logged as an error and gives an empty map.
        if (TextUtils.isEmpty(params) || !params.contains(StringDecoder.client(new byte[]{}, 16))) {
            Logger.e(StringDecoder.client(new byte[]{}, 178), StringDecoder.client(new byte[]{}, 146));
            return urlParams;
        }
        String[] paramArray = params.split(StringDecryptor.decode(new byte[]{}, 104));
        String[] param;
        for (String temp : paramArray) {
            // Java's split drops trailing empty strings, so a piece with nothing after the
            // separator has length 1 and takes the else branch.
            param = temp.split(StringDecryptor.decode(new byte[]{}, 251));
            // Only param[0] and param[1] are used; with three parts, the third is ignored.
            if (param.length > 1) {
                String key = param[0];
                if (TextUtils.isEmpty(param[1])) {
                    param[1] = "";
                }
                String value = param[1];
                if (urlDecode) {
                    try {
                        // If decoding fails, the raw undecoded value is kept.
                        value = URLDecoder.decode(value, StringDecryptor.decode(new byte[]{}, 159));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Duplicate keys overwrite, so the last occurrence in the query wins.
                urlParams.put(key, value);
            } else if (param.length == 1) {
                // A bare key maps to an empty string rather than being skipped.
                urlParams.put(param[0], "");
            }
        }
        return urlParams;
    }

    /**
     * Chooses one of two decoded joiners depending on whether the base URL already contains a
     * decoded marker, then appends the name, another decoded separator and the encoded value;
     * baseUrl must be non-null.
     */
    public static String appendQueryParam(String baseUrl, String paramName, String paramValue) {
        if (baseUrl.contains(StringDecryptor.decode(new byte[]{}, 39))) {
            return baseUrl + StringDecoder.client(new byte[]{}, 59) + paramName
                    + StringDecryptor.decode(new byte[]{}, 150) + paramsEncode(paramValue);
        } else {
            return baseUrl + StringDecryptor.decode(new byte[]{}, 136) + paramName
                    + StringDecoder.client(new byte[]{}, 215) + paramsEncode(paramValue);
        }
    }

    public static String buildJson(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        // A null or empty map returns "" instead of "{}".
        if (map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or value are silently skipped, so a map holding
                    // only empty values produces "{}".
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing put abandons the whole object and returns "".
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Flattens a multi-valued header map by keeping only the first value of each list; each list
     * must be non-empty, or get(0) throws.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        Map<String, String> headerMap = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            Set<Map.Entry<String, List<String>>> headersSet = headers.entrySet();
            for (Map.Entry<String, List<String>> header : headersSet) {
                String headerName = header.getKey();
                // Entries with a null name are skipped and do not appear in the result.
                if (headerName == null) {
                    continue;
                }
                headerMap.put(headerName, header.getValue().get(0));
            }
        }
        return headerMap;
    }

    /**
     * 参数进行Base64编码
     */
    public static String paramsBase64(String param) {
        // Falls back to the input on failure; a null input throws inside the try, so null is
        // returned.
        String result = param;
        try {
            // NO_WRAP omits line breaks, so long input stays on one line; getBytes() uses the
            // platform default charset.
            byte[] bytes = Base64.encode(param.getBytes(), Base64.NO_WRAP);
            // The decoded argument is used as the charset name for turning the encoded bytes back
            // into a String.
            result = new String(bytes, StringDecryptor.decode(new byte[]{}, 32));
        } catch (Exception e) {
            Logger.e(StringDecoder.client(new byte[]{}, 198), StringDecryptor.decode(new byte[]{}, 246), e);
        }
        return result;
    }

    public static String paramsEncode(String param) {
        String result = param;
        try {
            // On any exception, including a null input, result keeps the original value.
            String encoded = URLEncoder.encode(param, StringDecoder.client(new byte[]{}, 170));
            result = encoded;
        } catch (Exception e) {
            Logger.e(StringDecoder.client(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 111), e);
        }
        return result;
    }


    /**
     * Looks up one header by a decoded name, splits its value into pieces, and returns the value
     * of the first later piece whose name matches; headers must be non-null.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String charset = headers.get(StringDecoder.client(new byte[]{}, 166));
        if (charset != null) {
            String[] params = charset.split(StringDecoder.client(new byte[]{}, 95));
            // Starts at index 1, so the first piece is never treated as a pair; with three pieces,
            // only indexes 1 and 2 are checked.
            for (int i = 1; i < params.length; ++i) {
                String[] pair = params[i].trim().split(StringDecryptor.decode(new byte[]{}, 243));
                // Pieces that do not split into exactly two parts are ignored.
                if (pair.length == 2) {
                    if (pair[0].equals(StringDecoder.client(new byte[]{}, 203))) {
                        return pair[1];
                    }
                }
            }
        }
        // Returned when the header is missing or no piece matches.
        return defaultCharset;
    }

    /**
     * Replaces the connection's socket factory with one from a fresh SSLContext for the decoded
     * protocol name.
     */
    public static void defaultSSL12(HttpsURLConnection conn) {
        try {
            SSLContext sslcontext = SSLContext.getInstance(StringDecryptor.decode(new byte[]{}, 75));
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslcontext.init(null, null, null);
            SSLSocketFactory ssf = sslcontext.getSocketFactory();
            // Only reached if every step succeeds; any exception leaves the connection's factory
            // untouched.
            conn.setSSLSocketFactory(ssf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * 替换宏
     */
    public static String defineReplace(String url, long getTime, int status, float speed, float angle, float x, float y, float z, float bizId, float os, float dspId, String bn) {
        // Passes a null ShakeData, so only the false branch for the shake flag can apply.
        return defineReplace(url, getTime, status, speed, angle, x, y, z, bizId, os, dspId, null, bn);
    }

    /**
     * 替换宏
     *
     * @param shakeData 摇一摇数据
     */
    public static String defineReplace(String url, long getTime, int status, float speed, float angle, float x, float y, float z, float bizId, float os, float dspId, ShakeData shakeData, String bn) {
        // Uses interactionType 1 and empty strings, so the shake-zone block is skipped entirely.
        return defineReplace(url, getTime, status, speed, angle, x, y, z, bizId, os, dspId, shakeData, 1, "", "", "", "", bn);
    }


    /**
     * 替换宏；interactionType 为 2 时额外替换摇一摇相关的宏
     */
    public static String defineReplace(String url, long getTime, int status, float speed, float angle, float x, float y, float z, float bizId, float os, float dspId, ShakeData shakeData, int interactionType, String dropShakeSpeed,
                                       String shakeSpeed, String zoneWidth, String zoneHeight, String bardcastInfoJson) {
        // Each step tests the current result for one decoded token and, if found, replaces every
        // occurrence of a decoded token, so earlier replacements are visible to later checks.
        String result = url;

        // Only interactionType 2 fills the drop speed, shake speed and zone width and height
        // values, each URL-encoded.
        if (2 == interactionType) {
            // This first check tests the original url, while the later ones test the updated
            // result.
            if (url.contains(StringDecoder.client(new byte[]{}, 212))) {
                String temp = String.valueOf(interactionType);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 191), paramsEncode(temp));
            }
            if (result.contains(StringDecryptor.decode(new byte[]{}, 103))) {
                result = result.replace(StringDecoder.client(new byte[]{}, 129), paramsEncode(dropShakeSpeed));
            }
            if (result.contains(StringDecoder.client(new byte[]{}, 38))) {
                result = result.replace(StringDecryptor.decode(new byte[]{}, 197), paramsEncode(shakeSpeed));
            }
            if (result.contains(StringDecoder.client(new byte[]{}, 177))) {
                result = result.replace(StringDecoder.client(new byte[]{}, 152), paramsEncode(zoneWidth));
            }
            if (result.contains(StringDecryptor.decode(new byte[]{}, 164))) {
                result = result.replace(StringDecryptor.decode(new byte[]{}, 213), paramsEncode(zoneHeight));
            }

        }

        // getTime and status are URL-encoded before insertion.
        if (result.contains(StringDecoder.client(new byte[]{}, 251))) {
            String temp = String.valueOf(getTime);
            result = result.replace(StringDecryptor.decode(new byte[]{}, 251), paramsEncode(temp));
        }
        // The value from PrivacyHelper is inserted without encoding.
        if (result.contains(StringDecryptor.decode(new byte[]{}, 21))) {
            result = result.replace(StringDecoder.client(new byte[]{}, 63), PrivacyHelper.from().getVivoIp());
        }

        if (result.contains(StringDecoder.client(new byte[]{}, 73))) {
            String temp = String.valueOf(status);
            result = result.replace(StringDecoder.client(new byte[]{}, 230), paramsEncode(temp));
        }

        // Float values are inserted raw via String.valueOf: x = 1.5f gives "1.5", and a bizId of 3
        // gives "3.0".
        if (result.contains(StringDecoder.client(new byte[]{}, 84))) {
            String temp = String.valueOf(x);
            result = result.replace(StringDecryptor.decode(new byte[]{}, 47), temp);
        }
        if (result.contains(StringDecoder.client(new byte[]{}, 34))) {
            String temp = String.valueOf(y);
            result = result.replace(StringDecoder.client(new byte[]{}, 249), temp);
        }

        if (result.contains(StringDecryptor.decode(new byte[]{}, 161))) {
            String temp = String.valueOf(speed);
            result = result.replace(StringDecryptor.decode(new byte[]{}, 156), temp);
        }


        if (result.contains(StringDecryptor.decode(new byte[]{}, 192))) {
            String temp = String.valueOf(angle);
            result = result.replace(StringDecoder.client(new byte[]{}, 74), temp);
        }


        if (result.contains(StringDecryptor.decode(new byte[]{}, 118))) {
            String temp = String.valueOf(z);
            result = result.replace(StringDecoder.client(new byte[]{}, 10), temp);
        }


        if (result.contains(StringDecoder.client(new byte[]{}, 80))) {
            String temp = String.valueOf(bizId);
            result = result.replace(StringDecoder.client(new byte[]{}, 223), temp);
        }


        if (result.contains(StringDecryptor.decode(new byte[]{}, 85))) {
            String temp = String.valueOf(os);
            result = result.replace(StringDecoder.client(new byte[]{}, 87), temp);
        }


        if (result.contains(StringDecryptor.decode(new byte[]{}, 107))) {
            String temp = String.valueOf(dspId);
            result = result.replace(StringDecoder.client(new byte[]{}, 36), temp);
        }

        // With ShakeData, its flag and the configured and sensor speed and angle are inserted;
        // without it, only the flag is filled, with "false".
        if (null != shakeData) {
            final boolean hasShakeType = shakeData.isShakeType();
            if (result.contains(StringDecoder.client(new byte[]{}, 25))) {
                String temp = String.valueOf(hasShakeType);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 93), temp);
            }

            final float cfgSpeed = shakeData.getCfgSpeed();
            if (result.contains(StringDecryptor.decode(new byte[]{}, 51))) {
                String temp = String.valueOf(cfgSpeed);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 141), temp);
            }

            final float cfgAngle = shakeData.getCfgAngle();
            if (result.contains(StringDecoder.client(new byte[]{}, 149))) {
                String temp = String.valueOf(cfgAngle);
                result = result.replace(StringDecoder.client(new byte[]{}, 105), temp);
            }

            final float sensorSpeed = shakeData.getSensorSpeed();
            if (result.contains(StringDecoder.client(new byte[]{}, 103))) {
                String temp = String.valueOf(sensorSpeed);
                result = result.replace(StringDecryptor.decode(new byte[]{}, 177), temp);
            }


            final float sensorAngle = shakeData.getSensorAngle();
            if (result.contains(StringDecoder.client(new byte[]{}, 63))) {
                String temp = String.valueOf(sensorAngle);
                result = result.replace(StringDecoder.client(new byte[]{}, 226), temp);
            }
        } else if (result.contains(StringDecryptor.decode(new byte[]{}, 45))) {
            String temp = String.valueOf(false);
            result = result.replace(StringDecryptor.decode(new byte[]{}, 131), temp);
        }
        // The JSON string is inserted unencoded, and only when non-empty; otherwise its token
        // stays in the URL.
        if (result.contains(StringDecryptor.decode(new byte[]{}, 169)) && !TextUtils.isEmpty(bardcastInfoJson)) {
            result = result.replace(StringDecryptor.decode(new byte[]{}, 69), bardcastInfoJson);
        }

        return result;
    }


    /**
     * Returns its argument unchanged.
     */
    public static String getDecryptEntity(String aes) {
        return aes;
    }

    /**
     * Reads in 8 KB chunks until read returns -1; the caller keeps ownership of the input stream,
     * which is not closed here.
     */
    public static byte[] inputStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] tempBuffer = new byte[8 * 1024];
        int len = 0;
        try {
            while ((len = in.read(tempBuffer, 0, tempBuffer.length)) != -1) {
                outStream.write(tempBuffer, 0, len);
            }
        } finally {
            outStream.flush();
        }
        // Always yields a byte array; an empty stream gives length 0.
        return (outStream != null && outStream.toByteArray() != null) ? outStream.toByteArray() : new byte[0];
    }

    /**
     * Copies in 1 KB chunks; the output stream is flushed and closed even if reading fails, but
     * the input stream is left open.
     */
    public static void transferStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] tempBuffer = new byte[1024];
        int len = 0;
        try {
            while ((len = in.read(tempBuffer, 0, tempBuffer.length)) != -1) {
                out.write(tempBuffer, 0, len);
            }
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                }
                // Any exception from flush is ignored, so closing still happens.
                StreamUtility.closeQuietly(out);
            }
        }
    }

    /**
     * 生成签名
     *
     * @param encryUrl       需要加密的url
     * @param urlDecode      是否对 encryUrl 的参数进行URL解码
     * @param otherUrl       数据中的部分参数
     * @param otherUrlDecode 是否对 otherUrl 的参数进行URL解码
     */
    public static String makeSign(String encryUrl, boolean urlDecode, String otherUrl, boolean otherUrlDecode) {
        // Stays "" if signing throws.
        String sign = "";
        //params  为了获取参数的Key
        HashMap<String, String> params = HttpUtils.parseUrlParams(encryUrl, urlDecode);
        //requestParams 需要加密的数据 解析出来的参数
        HashMap<String, String> requestParams = HttpUtils.parseUrlParams(otherUrl, otherUrlDecode);
        try {

            if (null != params && null != requestParams) {
                // Pairs from otherUrl override same-named pairs from encryUrl in the map that is
                // signed.
                params.putAll(requestParams);
            }
            // The sign covers encryUrl plus the merged map; otherUrl itself is not passed to
            // Signer.
            sign = Signer.makeSign(StringDecryptor.decode(new byte[]{}, 147), encryUrl, params);
            Logger.d(StringDecryptor.decode(new byte[]{}, 255), StringDecoder.client(new byte[]{}, 136) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }


    /**
     * 生成签名
     *
     * @param encryUrl   需要加密的url
     * @param extraKey   额外加入签名的参数key
     * @param extraValue 额外加入签名的参数值
     */
    public static String makeSign(String encryUrl, String extraKey, String extraValue) {
        // Returned as "" when signing throws.
        String sign = "";
        //params  为了获取参数的Key
        Map<String, String> params = HttpUtils.parseUrlParams(encryUrl, true);
        try {
            if (params != null) {
                // The extra pair replaces any same-named parameter already parsed from the URL,
                // which is decoded here.
                params.put(extraKey, extraValue);
            }
            // The result is logged at debug level together with the sign value.
            sign = Signer.makeSign(StringDecryptor.decode(new byte[]{}, 79), encryUrl, params);
            Logger.d(StringDecryptor.decode(new byte[]{}, 146), StringDecryptor.decode(new byte[]{}, 214) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }


}

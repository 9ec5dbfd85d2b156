/*
 * Produces a request signature from a parameter map: sign drops empty values and two excluded
 * keys, joins the rest in sorted key order without URL escaping, appends a separator and the
 * digest of the secret, then digests that whole string. digestHex renders a digest as lower-case
 * hex, and filterParams and buildQuery are also usable alone.
 */
package app.hook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Builds and signs request parameter strings.
 */

public class SignUtil {
    /**
     * Returns hex of the digest of text's bytes; null gives null, and if the algorithm or charset
     * is unavailable the plain text comes back unchanged, so a failure looks like an ordinary
     * string.
     */
    public static String digestHex(String text) {
        if (text == null) {
            return null;
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{}, 117));
            digest.reset();
            digest.update(text.getBytes(StringDecryptor.decode(new byte[]{}, 39)));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return text;
        }
        byte[] byteArray = digest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Bytes below 0x10 yield a single hex character, as 0x0a gives "a", so a prefix keeps
            // two characters per byte.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append(StringDecoder.decodeString(new byte[]{}, 119)).append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * Builds a new unordered HashMap, dropping null or empty values and keys that match either
     * excluded name ignoring case; null or empty input gives an empty map.
     */
    public static Map<String, String> filterParams(Map<String, String> sortedParams) {
        Map<String, String> filteredParams = new HashMap<String, String>();
        if (sortedParams != null && sortedParams.size() > 0) {
            for (String key : sortedParams.keySet()) {
                String value = sortedParams.get(key);
                if (value != null && !value.equals("") &&
                        !key.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 251)) &&
                        !key.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 118))) {
                    filteredParams.put(key, sortedParams.get(key));
                }
            }
        }

        return filteredParams;
    }

    /**
     * Keys are sorted in natural String order only when sortParams is true, otherwise the map's
     * iteration order is kept; if encoding fails the value stays raw.
     */
    public static String buildQuery(Map<String, String> params, boolean sortParams, boolean escape) {
        List paramNames = new ArrayList<String>(params.keySet());
        if (sortParams) {
            Collections.sort(paramNames);
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < paramNames.size(); i++) {
            String paramName = (String) paramNames.get(i);
            String paramValue = params.get(paramName);
            if (escape) {
                try {
                    paramValue = URLEncoder.encode(paramValue, StringDecryptor.decode(new byte[]{}, 28));
                } catch (UnsupportedEncodingException e) {
                }
            }

            // Every pair but the last is written as name, separator, value and a trailing
            // delimiter, while the last uses its own separator and no trailer, so for keys a and b
            // the result is a, separator, value of a, delimiter, b, separator, value of b.
            int size = paramNames.size() - 1;

            result.append(paramName);
            if (i == size) {
                result.append(StringDecoder.decodeString(new byte[]{}, 122)).append(paramValue);
            } else {
                result.append(StringDecryptor.decode(new byte[]{}, 47)).append(paramValue).append(StringDecoder.decodeString(new byte[]{}, 192));
            }
        }

        return result.toString();
    }

    public static String sign(Map<String, String> params, String appSecret) {
        Map<String, String> newParams = filterParams(params);
        // The secret is digested before being appended, and a null secret appends the text "null"
        // because digestHex returns null and string concatenation prints it.
        String signStr = buildQuery(newParams, true, false) + StringDecoder.decodeString(new byte[]{}, 230) + digestHex(appSecret);
        return digestHex(signStr);
    }
}

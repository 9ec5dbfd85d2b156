/*
 * Builds request query strings and collects the common device and app parameters that network
 * calls send. addParam URL-encodes one name/value pair and appends it through addParamImpl. When
 * the value itself carries further sub-parameters, the first piece is kept under the given name,
 * and the rest is parsed by parseParams and fed back through addParams, which calls addParam for
 * each entry. appendGreneralInfomation fills a caller's map with system, app and privacy-helper
 * values, and getNeedEncrParams picks a subset of such a map by key. getUriQueryMap goes the other
 * way, splitting a URL's query back into a map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import app.assets.config.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stringguard.runtime.core.decoder.impl.StringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder2;

public class UrlHelpers {
    /**
     * Key list handed out by getNeedCiperKeys; the array reference itself is returned, so every
     * caller shares the same array.
     */
    private static String[] needCiperKeys = {};

    private static final String PARAM_PATTERN = StringDecoder.decode(new byte[]{}, 91);

    /**
     * 添加参数，如果参数的value包含多个子参数，则经过拆解后分别添加
     */
    public static String addParam(String url, String name, String value) {
        // An empty or null name returns the URL unchanged, so nothing is appended for it.
        if (TextUtils.isEmpty(name)) return url;

        String[] valueArr = null;
        // A null or blank value is never split and goes straight to the single-append branch.
        if (value != null && value.trim().length() > 0) {
            // split reads its argument as a regular expression; more than one resulting piece
            // means the value holds sub-parameters.
            valueArr = value.split(StringDecoder2.client(new byte[]{}, 152));
        }
        // 连接
        if (valueArr != null && valueArr.length > 1) {
            // 添加第一个连接参数
            url = addParamImpl(url, name, valueArr[0]);
            // 拆解剩余的参数
            Map<String, String> subParams = parseParams(value.substring(valueArr[0].length() + 1));
            // The remainder starts one character past the first piece, which assumes a
            // one-character separator: for a first piece of 3 characters the substring begins at
            // index 4. Its parsed pairs are appended through addParams, which recurses into
            // addParam for each of them.
            url = addParams(url, subParams);
            return url;
        } else {
            // 不包含连接符, 只需要一次添加
            return addParamImpl(url, name, value);
        }
    }

    /**
     * Appends one pair to the end of the URL with no check for an existing query or an existing
     * name, so repeated calls with the same name add that name again.
     */
    private static String addParamImpl(String url, String name, String value) {
        if (name == null) return url;
        try {
            // If encoding fails, the stack trace is printed and the raw, unencoded name is used
            // instead.
            name = URLEncoder.encode(name, StringDecoder.decode(new byte[]{}, 220));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 171));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The text before the name and the text between name and value both come from encoded
        // constants, and the result is plain string concatenation onto url.
        url += (StringDecoder.decode(new byte[]{}, 212)) + name + (StringDecoder2.client(new byte[]{}, 218)) + value;
        return url;
    }

    /**
     * 添加参数
     */
    public static String addParams(String url, Map<String, String> params) {
        // A null url or map returns url unchanged. Entries with a null key are skipped, and each
        // entry may expand into several pairs through addParam.
        if (url != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (name != null) {
                    url = addParam(url, name, value);
                }
            }
            // Once all pairs are added, the first occurrence of one text is replaced when the URL
            // lacks another marker text. replaceFirst reads its first argument as a regular
            // expression.
            if (!url.contains(StringDecoder2.client(new byte[]{}, 219))) {
                url = url.replaceFirst(StringDecoder2.client(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 196));
            }
        }
        return url;
    }

    /**
     * Fills params in place with system, app and device values. The entries that depend on the app
     * Context are skipped when VivoAdHelper returns none.
     */
    public static void appendGreneralInfomation(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // A single try covers every put, so an exception stops the remaining entries, while those
        // already written stay in the map.
        try {
            params.put(StringDecoder2.client(new byte[]{}, 127), encode(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(new byte[]{}, 22), encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder2.client(new byte[]{}, 252), encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 175), encode(String.valueOf(System.currentTimeMillis())));
            // Some values, such as the product name here, are stored as returned, without passing
            // through encode.
            params.put(StringDecoder2.client(new byte[]{}, 57), SystemUtils.getProductName());

            Context context = VivoAdHelper.from().getContext();
            // Every entry in this block reads from CommonParamUtils or PrivacyHelper and is added
            // only when a Context is available.
            if (context != null) {
                params.put(StringDecoder2.client(new byte[]{}, 165), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersion())));
                params.put(StringDecoder2.client(new byte[]{}, 72), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersionName())));
                params.put(StringDecoder.decode(new byte[]{}, 72), encode(CommonParamUtils.getInstance(context).getAppPackageName()));
                // 兼容应用商店
                params.put(StringDecoder2.client(new byte[]{}, 75), String.valueOf(CommonParamUtils.getInstance(context).getAppstoreVersion()));
                // 兼容游戏中心
                params.put(StringDecoder.decode(new byte[]{}, 52), String.valueOf(CommonParamUtils.getInstance(context).getGameCenterVersion()));
                String connectType = encode(String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                params.put(StringDecoder2.client(new byte[]{}, 67), connectType);
                params.put(StringDecoder2.client(new byte[]{}, 218), encode(CommonParamUtils.getInstance(context).getScreensize()));
                String ct = PrivacyHelper.from().getVivoCarrier();
                params.put(StringDecoder2.client(new byte[]{}, 208), ct);
                String language = CommonParamUtils.getInstance(context).getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    params.put(StringDecoder.decode(new byte[]{}, 164), encode(language));
                }
                String mac = PrivacyHelper.from().getVivoMac();
                if (!TextUtils.isEmpty(mac)) {
                    params.put(StringDecoder2.client(new byte[]{}, 27), encode(mac));
                }
                params.put(StringDecoder.decode(new byte[]{}, 139), CommonParamUtils.getInstance(context).getBatteryLevel());

                params.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(CommonParamUtils.getInstance(context).getElapsedTime()));
                params.put(StringDecoder.decode(new byte[]{}, 225), String.valueOf(CommonParamUtils.getInstance(context).getScreenBrightness()));
                params.put(StringDecoder.decode(new byte[]{}, 63), CommonParamUtils.getInstance(context).getSysVersion());
            }

            params.put(StringDecoder.decode(new byte[]{}, 149), String.valueOf(6110));
            params.put(StringDecoder2.client(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 234));
            params.put(StringDecoder2.client(new byte[]{}, 206), String.valueOf(3));
            params.put(StringDecoder2.client(new byte[]{}, 174), StringDecoder2.client(new byte[]{}, 180));
            params.put(StringDecoder.decode(new byte[]{}, 83), encode(String.valueOf(VivoAdHelper.from().getAppId())));
            // The identifier defaults to empty; without a Context, the privacy helper is not asked
            // for it.
            String imei = "";
            if (context != null) {
                imei = PrivacyHelper.from().getVivoImei();
            }
            // An empty identifier, or one equal to a fixed encoded value, is replaced by the one
            // FPSetting generates. Only in that case, and only with a Context, a 1 or 0 flag
            // records whether a permission is granted.
            if (TextUtils.isEmpty(imei) || (StringDecoder.decode(new byte[]{}, 213)).equals(imei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
                if (context != null) {
                    int hasPermission;
                    // Android M and later use checkSelfPermission, while older versions check
                    // against this process's pid and uid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hasPermission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 13));
                    } else {
                        hasPermission = context.checkPermission(StringDecoder.decode(new byte[]{}, 245), Process.myPid(), Process.myUid());
                    }
                    params.put(StringDecoder2.client(new byte[]{}, 2), String.valueOf(hasPermission == PackageManager.PERMISSION_GRANTED ? 1 : 0));
                }
            }
            params.put(StringDecoder2.client(new byte[]{}, 124), encode(imei));
            params.put(StringDecoder2.client(new byte[]{}, 170), encode(PrivacyHelper.from().getVivoAndroidId()));

            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                params.put(StringDecoder2.client(new byte[]{}, 158), String.valueOf(DeviceInfo.getPPI()));
            }

            String vivoMncmcc = PrivacyHelper.from().getVivoMncmcc();
            if (!TextUtils.isEmpty(vivoMncmcc)) {
                params.put(StringDecoder.decode(new byte[]{}, 253), vivoMncmcc);
            }
            String vivoLocation = PrivacyHelper.from().getVivoLocation();
            // The coordinate time is added only together with a non-empty location and an
            // available Context.
            if (!TextUtils.isEmpty(vivoLocation)) {
                params.put(StringDecoder2.client(new byte[]{}, 224), encode(vivoLocation));
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 180), String.valueOf(CommonParamUtils.getInstance(context).getCoordTime()));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 45), PrivacyHelper.from().getVivoOaid());
            params.put(StringDecoder2.client(new byte[]{}, 139), PrivacyHelper.from().getVivoVaid());
            params.put(StringDecoder.decode(new byte[]{}, 179), String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));
            params.put(StringDecoder2.client(new byte[]{}, 32), String.valueOf(PrivacyHelper.from().getPersonalRecommend()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes with a charset named by an encoded constant. On any exception, including the
     * NullPointerException that URLEncoder throws for null input, the original content is returned
     * unchanged.
     */
    private static String encode(String content) {
        try {
            return URLEncoder.encode(content, StringDecoder.decode(new byte[]{}, 89));
        } catch (Exception e) {
            return content;
        }
    }

    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }

    /**
     * Copies into a new map only those keys from needEnrKeys that exist in fullParamsMap, and a
     * null or empty map or key list yields an empty map. Example: keys {a, b} against a map
     * holding a and c return a map with just a.
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> fullParamsMap, String[] needEnrKeys) {
        Map<String, String> resultMap = new HashMap<String, String>();
        if (fullParamsMap != null && !fullParamsMap.isEmpty() && needEnrKeys != null && needEnrKeys.length > 0) {
            for (String key : needEnrKeys) {
                if (fullParamsMap.containsKey(key)) {
                    resultMap.put(key, fullParamsMap.get(key));
                }
            }
        }
        // In debug builds, the selected entries are logged as one line built by map2LogString.
        if (BuildConfig.DEBUG) {
            Logger.w(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 75) + map2LogString(resultMap));
        }
        return resultMap;
    }

    /**
     * A null or empty url gives an empty map.
     */
    public static HashMap<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            String[] arrSplit = url.split(StringDecoder.decode(new byte[]{}, 226));
            // When the separator is not found, the whole string is treated as the query; any
            // pieces after the second are ignored.
            String queryStr = arrSplit.length > 1 ? arrSplit[1] : arrSplit[0];
            arrSplit = queryStr.split(StringDecoder.decode(new byte[]{}, 114));
            for (String strSplit : arrSplit) {
                // A pair without a value maps to an empty string, and when a pair splits into more
                // than two parts only the second part is kept. Later duplicate keys overwrite
                // earlier ones, and values are stored as they appear, not URL-decoded.
                String[] arrSplitEqual = strSplit.split(StringDecoder.decode(new byte[]{}, 189));
                if (arrSplitEqual.length > 1) {
                    map.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    map.put(arrSplitEqual[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Joins each entry as key, separator and value, with a second separator between entries but
     * not after the last one; for example, 3 entries get 2 of them. A null or empty map gives an
     * empty string.
     */
    private static String map2LogString(Map<String, String> params) {
        String result = "";
        if (params != null) {
            StringBuilder resultBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            int i = 0;
            int size = entrySet.size();
            for (Map.Entry<String, String> entry : entrySet) {
                resultBuilder.append(entry.getKey())
                        .append(StringDecoder2.client(new byte[]{}, 35))
                        .append(entry.getValue());
                if (i < size - 1) {
                    resultBuilder.append(StringDecoder.decode(new byte[]{}, 121));
                }
                i++;
            }
            result = resultBuilder.toString();
        }
        return result;
    }

    /**
     * Collects each regex match as a pair, with group 1 as the key and group 2 as the value. A
     * later match with the same key replaces the earlier one, and null or blank input gives an
     * empty map.
     */
    private static Map<String, String> parseParams(String paramInfo) {
        Map<String, String> params = new HashMap<String, String>();
        if (paramInfo != null && paramInfo.trim().length() > 0) {
            Pattern paramPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 208));
            Matcher matcher = paramPattern.matcher(paramInfo);
            while (matcher.find()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                params.put(key, value);
            }
        }
        return params;
    }
}

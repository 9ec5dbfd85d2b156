/*
 * Reads and writes Android WebView cookies through CookieManager, but only for URLs that
 * UrlWhitelist.isAllowedUrl accepts. refreshCookies pulls two named values out of the cookie
 * already stored for a URL, passes them to buildCookieParams, and hands the result to setCookies.
 * buildCookieParams combines encoded device ids, product name, those two values and a
 * boot-relative timestamp, then adds a value derived by ParamEncoder. writeSdkCookies runs
 * refreshCookies first, then writes OS, app and channel fields to a fixed decoded URL.
 * parseAccountInfo and parsePayInfo share parseCookieMap to turn a URL's cookie string into
 * AccountInfo or PluginDetail objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.ids.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import textguard.runtime.core.codec.util.StringDecoder;
import textguard.runtime.core.codec.util.StringDecoder2;

public class CookieUtils {
    /**
     * Returns false for a null context, a rejected URL, or a URL with no stored cookie. It returns
     * true only after the rebuilt parameter set has been passed to setCookies.
     */
    public static boolean refreshCookies(Context context, String url) {
        if (context != null && UrlWhitelist.isAllowedUrl(url)) {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            } else {
                // The cookie string is split into name/value parts on a decoded separator. Empty
                // parts are skipped below.
                String[] cookieParts = cookie.split(StringDecoder.decode(new byte[]{}, 168));

                String password = "";
                String union = "";

                // A part whose split does not give exactly two pieces is ignored, such as a bare
                // name or a value containing the separator. If a name repeats, the later value
                // wins. Either variable stays empty when its name is absent.
                for (String part : cookieParts) {
                    if (!TextUtils.isEmpty(part)) {
                        String[] pair = part.split(StringDecoder.decode(new byte[]{}, 122));
                        if (pair.length == 2) {
                            if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 1))) {
                                password = pair[1];
                            } else if (TextUtils.equals(pair[0].trim(), StringDecoder.decode(new byte[]{}, 180))) {
                                union = pair[1];
                            }
                        }
                    }
                }

                // When the URL contains the decoded marker, the rebuilt cookies go to a fixed
                // decoded URL instead of the URL that was read.
                setCookies(url.contains(StringDecoder2.decode(new byte[]{}, 192))
                        ? StringDecoder.decode(new byte[]{}, 173) : url, buildCookieParams(context, password, union));
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing for a null context or a URL the whitelist rejects. Otherwise every entry built
     * below is written to one fixed decoded URL.
     */
    public static void writeSdkCookies(Context context, String url) {
        if (context != null && UrlWhitelist.isAllowedUrl(url)) {
            HashMap params;
            // A successful refresh has already written the device and account fields, so only the
            // extra fields below are added. Otherwise the same base set is built with both account
            // values null.
            if (refreshCookies(context, url)) {
                params = new HashMap();
            } else {
                params = buildCookieParams(context, (String) null, (String) null);
            }

            String sdkVer = String.valueOf(Build.VERSION.SDK_INT);
            params.put(StringDecoder2.decode(new byte[]{}, 165), sdkVer);
            String version = Build.VERSION.RELEASE;
            params.put(StringDecoder2.decode(new byte[]{}, 114), version);
            String pkg = context.getPackageName();
            params.put(StringDecoder2.decode(new byte[]{}, 234), pkg);
            // A query value is copied only when the URL contains the decoded marker and its parsed
            // query map has the checked key. If getUriQueryMap returns null, the step is skipped.
            if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 30))) {
                Map queryMap = UrlHelpers.getUriQueryMap(url);
                if (queryMap != null && queryMap.containsKey(StringDecoder.decode(new byte[]{}, 22))) {
                    Object nameObj = queryMap.get(StringDecoder2.decode(new byte[]{}, 105));
                    params.put(StringDecoder.decode(new byte[]{}, 17), nameObj);
                }
            }

            // This entry is always the text "0".
            String hasRelation = String.valueOf(0);
            params.put(StringDecoder2.decode(new byte[]{}, 82), hasRelation);
            String versionCode = Helpers.formatPackageVersion(context);
            params.put(StringDecoder2.decode(new byte[]{}, 123), versionCode);
            String channel = ChannelInfoManager.getInstance().getChannel();
            params.put(StringDecoder2.decode(new byte[]{}, 114), channel);
            // The OS value is one of two decoded constants, chosen by whether Helpers.isVivoMobile
            // reports a vivo device.
            String os = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 158)
                    : StringDecoder2.decode(new byte[]{}, 116);
            params.put(StringDecoder.decode(new byte[]{}, 206), os);
            params.put(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 226));
            setCookies(StringDecoder2.decode(new byte[]{}, 214), params);
        }
    }

    /**
     * A name missing from the cookie map yields null for that field, so AccountInfo may receive
     * nulls. An absent cookie gives all three as null.
     */
    public static AccountInfo parseAccountInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String uid = cookieMap.get(StringDecoder2.decode(new byte[]{}, 143));
        String sid = cookieMap.get(StringDecoder2.decode(new byte[]{}, 112));
        String driveId = cookieMap.get(StringDecoder.decode(new byte[]{}, 129));
        return new AccountInfo(uid, sid, driveId);
    }

    /**
     * Reads five cookie values for the URL, logs four of them, and copies them into a new
     * PluginDetail.
     */
    public static PluginDetail parsePayInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String pkgName = cookieMap.get(StringDecoder2.decode(new byte[]{}, 159));
        String price = cookieMap.get(StringDecoder2.decode(new byte[]{}, 238));
        String productId = cookieMap.get(StringDecoder.decode(new byte[]{}, 250));
        String productName = cookieMap.get(StringDecoder.decode(new byte[]{}, 200));
        String transNo = cookieMap.get(StringDecoder.decode(new byte[]{}, 248));
        String logMessage = StringDecoder2.decode(new byte[]{}, 192) + productId
                + StringDecoder2.decode(new byte[]{}, 195) + price
                + StringDecoder.decode(new byte[]{}, 86) + productName
                + StringDecoder.decode(new byte[]{}, 200) + pkgName;
        LOG.d(StringDecoder.decode(new byte[]{}, 149), logMessage);
        PluginDetail detail = new PluginDetail();
        detail.setProductName(productName);
        detail.setProductId(productId);
        detail.setPrice(price);
        detail.setPackageName(pkgName);

        // The transaction number is stored only when it differs from productId. When both are
        // null, TextUtils.equals treats them as equal and nothing is set.
        if(!TextUtils.equals(transNo,productId)){
            detail.setTransNo(transNo);
        }
        return detail;
    }

    /**
     * Device ids go in first, then each value passed through SdkConfig.encode. The second
     * parameter is stored under the key read here as driveId.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String uid, String sid) {
        HashMap<String, String> params = new HashMap<>();
        putDeviceIds(params, context);
        String deviceType = SdkConfig.encode(Device.getProductName());
        params.put(StringDecoder2.decode(new byte[]{}, 142), deviceType);
        String driveId = SdkConfig.encode(sid);
        params.put(StringDecoder.decode(new byte[]{}, 106), driveId);
        uid = SdkConfig.encode(uid);
        params.put(StringDecoder2.decode(new byte[]{}, 30), uid);
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, not
        // wall-clock time.
        String timeStamp = String.valueOf(SystemClock.elapsedRealtime());
        timeStamp = SdkConfig.encode(timeStamp);
        params.put(StringDecoder.decode(new byte[]{}, 178), timeStamp);
        // This runs after every other entry is in the map, so ParamEncoder sees the complete set.
        // Its output is then added as the last entry.
        String currentParams = ParamEncoder.buildEncodedParams(context, params);
        params.put(StringDecoder.decode(new byte[]{}, 73), currentParams);
        return params;
    }

    /**
     * Never returns null. When the URL has no cookie, the result is an empty map. Names are
     * trimmed but values are kept as they are, and later duplicates overwrite earlier ones.
     */
    private static Map<String, String> parseCookieMap(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return result;
        } else {
            String[] entries = cookies.split(StringDecoder.decode(new byte[]{}, 142));

            for (String entry : entries) {
                if (!TextUtils.isEmpty(entry)) {
                    String[] p = entry.split(StringDecoder2.decode(new byte[]{}, 129));
                    if (p.length == 2) {
                        result.put(p[0].trim(), p[1]);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Device ids are added only on API 28 (P) and above. On older releases, only the IMEI branch
     * below can add anything.
     */
    private static void putDeviceIds(HashMap<String, String> params, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            IdInfo ids = Device.getDeviceAvalidIds(context);
            if (ids != null) {
                if (ids instanceof DeviceIdInfo) {
                    String oaid = ((DeviceIdInfo) ids).getDeviceId();
                    oaid = SdkConfig.encode(oaid);
                    params.put(StringDecoder.decode(new byte[]{}, 206), oaid);
                } else {
                    // An IdInfo that is not a DeviceIdInfo stores an empty string under a
                    // different decoded key, yet its vaid is still added below.
                    params.put(StringDecoder2.decode(new byte[]{}, 25), "");
                }

                String vaid = ids.getVaid();
                vaid = SdkConfig.encode(vaid);
                params.put(StringDecoder2.decode(new byte[]{}, 163), vaid);
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 39), "");
                params.put(StringDecoder2.decode(new byte[]{}, 128), "");
            }
        }

        // IMEI is added only when the default shared preferences hold the decoded flag as true and
        // the device runs below API 29 (Q). A null context skips this step.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecoder.decode(new byte[]{}, 157), false) && sdkInt < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            imei = SdkConfig.encode(imei);
            params.put(StringDecoder.decode(new byte[]{}, 67), imei);
        }

    }

    /**
     * Nothing is written for a null URL or a null or empty map. Each entry becomes its own
     * setCookie call made of the key, a decoded separator, the value and a decoded suffix.
     */
    private static void setCookies(String url, Map<String, String> cookies) {
        if (url != null && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                // String concatenation turns a null value into the literal text "null" in the
                // cookie.
                cookieManager.setCookie(url, key + StringDecoder.decode(new byte[]{}, 145) + val
                        + StringDecoder2.decode(new byte[]{}, 26));
            }

        }
    }

    /**
     * Removes every WebView cookie, not just those written here. It uses removeAllCookies on API
     * 21 and above, and the older removeAllCookie below that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        // flush pushes the cookie store's in-memory state to persistent storage.
        cookieManager.flush();
    }

    /**
     * Returns CookieManager's raw cookie string for the URL, which is null when no cookie is
     * stored.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}

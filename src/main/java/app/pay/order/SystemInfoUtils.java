/*
 * Holds static helpers for the payment code. It reads an integer version from a bundled asset and
 * checks whether the caller is on the main thread. It tells whether the configured channel counts
 * as a test build and builds an uppercase hex signature over request parameters plus the app key.
 * It picks a device id from a chain of fallback sources and maps an ArticleInfo into
 * PaymentParams. The methods share no state, so they can be called in any order.
 */
package app.pay.order;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;

import app.hook.SignUtil;
import app.assets.config.Logger;
import app.dto.ArticleInfo;
import app.core.common.promo.splash.PropertyReader;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SystemInfoUtils {

    /**
     * Returns 0 when the asset is empty, cannot be opened or read, or does not parse as an
     * integer. The failure cases still reach the final version log, but the empty case returns
     * early and skips it.
     */
    public static int readAssetVersion(Context context) {
        int version = 0;
        String fileName = StringDecryptor.decode(new byte[]{}, 28)
                + File.separator
                + StringDecoder.decode(new byte[]{}, 163);
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String configInfo = new String(buffer, StringDecryptor.decode(new byte[]{}, 73));
            Logger.log(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 209) + configInfo);
            if (!TextUtils.isEmpty(configInfo)) {
                // Trimming removes surrounding whitespace after the decoded substring is stripped,
                // so asset text "12\n" parses to 12.
                configInfo = configInfo.replace(StringDecoder.decode(new byte[]{}, 192), "").trim();
                version = Integer.valueOf(configInfo);
            } else {
                // Empty asset: return without the final version log
                return 0;
            }
        } catch (IOException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 180), StringDecryptor.decode(new byte[]{}, 17) + e);
        } catch (NumberFormatException e) {
            Logger.log(StringDecryptor.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 194) + e);
        } finally {
            // Closing in finally releases the stream on the success path, on both catch paths and
            // on the early return of 0.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String versionStr = StringDecryptor.decode(new byte[]{}, 230) + version;
        Logger.log(StringDecryptor.decode(new byte[]{}, 126), versionStr);
        return version;
    }

    public static boolean isMainThread() {
        boolean result = false;
        // Compares thread ids, so this is true only when called on the thread that owns the main
        // Looper.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            result = true;
        }
        return result;
    }

    public static boolean isTestChannel() {

        String channel = PropertyReader.getInstance().getProperty(StringDecryptor.decode(new byte[]{}, 214));
        String message = StringDecoder.decode(new byte[]{}, 187) + channel;
        Logger.log(StringDecoder.decode(new byte[]{}, 4), message);
        // A missing or empty channel property is treated as a test channel.
        if (TextUtils.isEmpty(channel)) {
            return true;
        }

        // Lower-casing makes the comparison case-insensitive, so "ABC" and "abc" are treated
        // alike.
        channel = channel.toLowerCase();
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 62), channel)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keys are copied into a TreeMap so that pairs are appended in sorted key order whatever the
     * HashMap's iteration order. A null key makes that copy throw NullPointerException.
     */
    public static String buildSignString(HashMap<String, String> map) {
        StringBuffer sb = new StringBuffer();
        TreeMap<String, String> treeMap = new TreeMap<>(map);
        for (Map.Entry entry : treeMap.entrySet()) {
            // Null values, empty values and one excluded key are left out. For {b="2", a="1",
            // c=""}, a is appended before b, and c is skipped.
            if (entry.getValue() == null) {
                continue;
            }
            if (((String) entry.getValue()).length() > 0) {
                if (!StringDecryptor.decode(new byte[]{}, 247).equals(entry.getKey())) {
                    sb.append((String) entry.getKey()).append(StringDecoder.decode(new byte[]{}, 56)).append((String) entry.getValue()).append(StringDecoder.decode(new byte[]{}, 206));
                }
            }
        }
        // The app key is appended last, after every kept pair.
        sb.append(StringDecryptor.decode(new byte[]{}, 108)).append(DeviceInfo2.getAppKey());
        String signString = sb.toString();

        String result = SignUtil.digestHex(signString);

        // Upper-casing the hex digest fixes its letter case.
        return result.toUpperCase();
    }

    public static String getDeviceId() {
        // Tries each source in turn and returns the first non-empty id, so the result is never
        // null and is "" only when all four sources are empty.
        String deviceId = DeviceInfo2.getCachedId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceInfo2.getDeviceIdFromStorage();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceInfo2.getOrCreateDeviceKey();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceInfo2.getOrCreateUuid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "";
    }

    public static PaymentParams convertToInfo(ArticleInfo originInfo) {
        if (originInfo == null) {
            return null;
        }
        PaymentParams info = new PaymentParams();

        String retryCount = originInfo.getLink();
        String notifyURL = originInfo.getCategory();
        String payType = originInfo.getDate();
        info.setProductName(originInfo.getTitle());
        // Link, category and date carry the retry count, notify URL and pay type. Non-numeric text
        // throws NumberFormatException, which is not caught here.
        info.setRetryCount(TextUtils.isEmpty(retryCount) ? 0 : Integer.valueOf(retryCount));
        info.setNotifyUrl(TextUtils.isEmpty(notifyURL) ? "" : notifyURL);
        info.setMerchantId(originInfo.getCover());
        // An empty pay type maps to -1, while an empty retry count maps to 0.
        info.setPayType(TextUtils.isEmpty(payType) ? -1 : Integer.valueOf(payType));
        info.setErrorMessage(StringDecryptor.decode(new byte[]{}, 8));
        info.applyErrorCode(0);
        return info;
    }
}

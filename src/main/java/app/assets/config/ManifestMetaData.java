/*
 * Reads manifest meta-data through DeviceUtils.getMetaData. Each value is looked up first under a
 * decoded name, then under another decoded name with PrefKeys.PREFIX in front.
 */
package app.assets.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class ManifestMetaData {
    public static String getMetaValue(Context context) {
        // When the first name gives an empty value the prefixed name is tried, and the result can
        // still be empty or null.
        String value = DeviceUtils.getMetaData(context,StringDecoder.decodeString(new byte[] {}, 104));
        if(TextUtils.isEmpty(value))
            value = DeviceUtils.getMetaData(context,withPrefix(StringDecryptor.decode(new byte[] {}, 220)));
        return value;
    }

    public static String getMetaValueOrDefault(Context context) {
        String value = DeviceUtils.getMetaData(context,StringDecryptor.decode(new byte[] {}, 24));
        if(TextUtils.isEmpty(value)) value =  DeviceUtils.getMetaData(context,withPrefix(StringDecoder.decodeString(new byte[] {}, 189)));
        // When both names give an empty value, a decoded default is used, so this method never
        // returns empty unless that default is empty.
        if(TextUtils.isEmpty(value)) value =  StringDecryptor.decode(new byte[] {}, 205);
        return value;
    }

    public static String withPrefix(String key) {
        // Plain concatenation, so the prefix goes directly before the key with no separator.
        return PrefKeys.PREFIX + key;
    }

    public static String getSecondMetaValueOrDefault(Context context) {
        String value = DeviceUtils.getMetaData(context,StringDecoder.decodeString(new byte[] {}, 229));
        if(TextUtils.isEmpty(value)) value = DeviceUtils.getMetaData(context,withPrefix(StringDecryptor.decode(new byte[] {}, 244)));
        // Same two-name lookup as above, with its own decoded default.
        if(TextUtils.isEmpty(value)) value = StringDecryptor.decode(new byte[] {}, 78);
        return value;
    }
}

/*
 * Fetches a JSON record once and keeps three of its fields in PreferenceStore. fetchCity skips the
 * request when a stored value already exists. Otherwise it issues an asynchronous GET through the
 * shared HttpClientManager. The callback parses the body, stores the fields under separate keys
 * and logs them. getCachedCity and getCachedIp only read stored strings back, falling back to
 * empty text.
 */
package app.assets.config;

import android.text.TextUtils;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.http.client.HttpClient;
import app.http.client.HttpClientManager;
import app.http.client.HttpResponse;

import org.json.JSONObject;

public class IpCityLocator {
    public static String logTag = "NetIpCityUtils";
    public static IpCityLocator instance;

    /**
     * Created on the first call and reused on every later call.
     */
    public static IpCityLocator getInstance() {
        if (instance == null) {
            instance = new IpCityLocator();
        }
        return instance;
    }

    public String getCachedCity() {
        return PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 154), "");
    }

    public String getCachedIp() {
        return PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 113), "");
    }

    public void fetchCity() {
        // The request is only made while nothing has been stored yet
        if (!TextUtils.isEmpty(PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 199), ""))) {
            return;
        }
        HttpClientManager.getInstance().getAsync(StringDecoder.decode(new byte[]{}, 83), null, new HttpClient.Callback2() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                // An empty body skips parsing and falls through to the log call below.
                if (!TextUtils.isEmpty(httpResponse.getBodyText())) {
                    try {
                        JSONObject json = new JSONObject(httpResponse.getBodyText());
                        // optString yields an empty string for an absent key, so a partial
                        // response still stores empty values.
                        String firstValue = json.optString(StringDecryptor.decode(new byte[]{}, 145));
                        String secondValue = json.optString(StringDecoder.decode(new byte[]{}, 128));
                        String thirdValue = json.optString(StringDecryptor.decode(new byte[]{}, 221));
                        PreferenceStore.putString(StringDecryptor.decode(new byte[]{}, 168), secondValue);
                        PreferenceStore.putString(StringDecryptor.decode(new byte[]{}, 59), firstValue);
                        PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 101), thirdValue);
                        Logger.info(IpCityLocator.logTag, StringDecoder.decode(new byte[]{}, 202) + secondValue + StringDecoder.decode(new byte[]{}, 149) + firstValue + StringDecoder.decode(new byte[]{}, 222) + thirdValue);
                    } catch (Exception e) {
                        // Only a body that is not valid JSON reaches here, because the JSONObject
                        // constructor throws before any value is stored.
                        e.printStackTrace();
                        Logger.info(IpCityLocator.logTag, StringDecryptor.decode(new byte[]{}, 61) + e.getMessage());
                    }
                    return;
                }
                Logger.log(IpCityLocator.logTag, StringDecoder.decode(new byte[]{}, 198));
            }
        }, StringDecryptor.decode(new byte[]{}, 220));
    }
}

/*
 * Sends two kinds of events through the reporter held in SharedInstances: whether AdChecker
 * reports an ad for a given id, and a caller-supplied map tagged with an event id. Both methods do
 * nothing when that reporter is null.
 */
package app.assets.config;

import android.content.Context;

import app.app.app.core.core.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.registry.SharedInstances;

import com.ads.AdChecker;

import java.util.HashMap;

public class AdReporter {

    public static void reportIsHasAdEvent(Context context, String adId) {
        boolean isCpv = AdChecker.hasAd(adId);
        int isCpvInt = isCpv ? 1 : 0;

        if (SharedInstances.reporter != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecryptor.decode(new byte[]{}, 16), adId);
            // The ad flag goes into the map as the text "1" or "0".
            map.put(StringDecryptor.decode(new byte[]{}, 210), "" + isCpvInt);
            SharedInstances.reporter.report(context, StringDecryptor.decode(new byte[]{}, 117), map);
        }
    }

    public static void reportX2Data(Context context, String eventId, HashMap<String, String> hashMap) {
        if (SharedInstances.reporter != null) {
            // The event id is written into the caller's own map, so the caller still holds that
            // entry after this returns.
            hashMap.put(StringDecoder.decode(new byte[]{}, 251), eventId);
            SharedInstances.reporter.report(context, StringDecoder.decode(new byte[]{}, 120), hashMap);
        }
    }
}

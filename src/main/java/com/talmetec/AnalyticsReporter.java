/*
 * Adapts an analytics SDK to the shared SdkAdapter lifecycle, forwarding custom events to
 * MobclickAgent and payments to UMGameAgent. Among the event overloads, only the one taking a
 * parameter map reports anything. It maps known event IDs to display names and copies the caller's
 * parameters, turning some values into integers. It then adds device identifiers, converts the
 * result with AnalyticsHelper.buildEventParams and reports it. Activity callbacks are empty, so
 * AnalyticsHelper.init during init is the only setup performed.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

import app.assets.config.Logger;
import app.net.http.SdkAdapter;
import app.core.tracking.impl.AnalyticsHelper;
import app.util.strings.codec.impl.AltStringDecoder;
import app.util.strings.codec.impl.StringDecoder;

public class AnalyticsReporter extends SdkAdapter {
    private static final String tag;

    static {
        tag = null;
    }

    public AnalyticsReporter(){}

    @Override
    public boolean init(Context context) {
        // Always reports success once the helper has been initialised; no failure is signalled to
        // the caller.
        Logger.log(AltStringDecoder.decode(new byte[]{}, 26), AltStringDecoder.decode(new byte[]{}, 132));
        AnalyticsHelper.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> params) {
        Logger.log(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 174) + eventID);
        HashMap message = new HashMap();
        String eventName = "";
        // Only the first matching ID sets a name. An unmatched ID keeps the empty string, which
        // later selects the plain report at the end.
        if (eventID.equals(StringDecoder.decode(new byte[]{}, 222))) {
            eventName = StringDecoder.decode(new byte[]{}, 35);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 91))) {
            eventName = AltStringDecoder.decode(new byte[]{}, 243);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 138))) {
            eventName = StringDecoder.decode(new byte[]{}, 50);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 73))) {
            eventName = StringDecoder.decode(new byte[]{}, 151);
        } else if (eventID.equals(AltStringDecoder.decode(new byte[]{}, 98))) {
            eventName = StringDecoder.decode(new byte[]{}, 6);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 87))) {
            eventName = StringDecoder.decode(new byte[]{}, 74);
        }

        // A null params map throws here. The copy is built into a separate map, so the caller's
        // map is never modified.
        Iterator keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // This one key is left out of the copy, though later lookups still read other keys
            // from the original map.
            if (StringDecoder.decode(new byte[]{}, 203).equals(key)) {
                continue;
            }
            String value = params.get(key);
            // Values are converted only for keys containing the marker and only when non-empty.
            // For example, "12" becomes Integer 12, while "abc" fails to parse and is kept as a
            // String by the catch below.
            if (!key.contains(StringDecoder.decode(new byte[]{}, 219)) || TextUtils.isEmpty(value)) {
                message.put(key, value);
            } else {
                try {
                    message.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    message.put(key, value);
                }
            }
        }

        // These are written after the copied parameters, so a caller key with the same name is
        // overwritten by the device value.
        message.put(AltStringDecoder.decode(new byte[]{}, 196), DeviceInfo2.getAndroidId());
        message.put(StringDecoder.decode(new byte[]{}, 209), DeviceInfo2.getSerialNumber());
        message.put(AltStringDecoder.decode(new byte[]{}, 239), DeviceInfo2.getHashString());
        // Optional identifiers are added only when present, so an empty value never reaches the
        // report.
        if (!TextUtils.isEmpty(DeviceInfo2.getCachedValue())) {
            message.put(StringDecoder.decode(new byte[]{}, 201), DeviceInfo2.getCachedValue());
        }

        if (!TextUtils.isEmpty(DeviceInfo2.getStoredString())) {
            message.put(AltStringDecoder.decode(new byte[]{}, 52), DeviceInfo2.getStoredString());
        }

        Logger.log(AltStringDecoder.decode(new byte[]{}, 138), AltStringDecoder.decode(new byte[]{}, 67) + eventID + AltStringDecoder.decode(new byte[]{}, 199) + eventName + StringDecoder.decode(new byte[]{}, 131) + message.toString());
        // The converted map, not the raw message, is what every report below sends.
        HashMap params1 = AnalyticsHelper.buildEventParams(message);
        String video;
        // A named event produces one or two reports: a prefixed extra report for three specific
        // IDs, then the titled report. An unnamed event produces exactly one.
        if (eventName.length() > 0) {
            if (eventID.equals(StringDecoder.decode(new byte[]{}, 146)) || eventID.equals(StringDecoder.decode(new byte[]{}, 219)) || eventID.equals(AltStringDecoder.decode(new byte[]{}, 237))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 255) + params.get(AltStringDecoder.decode(new byte[]{}, 247)) + StringDecoder.decode(new byte[]{}, 111) + eventName, params1);
            }

            // If this parameter is absent, title is null and string concatenation puts the text
            // "null" into the event name.
            video = params.get(AltStringDecoder.decode(new byte[]{}, 159));
            String title = "";
            if (eventName.contains(AltStringDecoder.decode(new byte[]{}, 177))) {
                title = StringDecoder.decode(new byte[]{}, 2);
            } else {
                title = video;
            }

            MobclickAgent.onEventObject(context, AltStringDecoder.decode(new byte[]{}, 245) + params.get(StringDecoder.decode(new byte[]{}, 158)) + AltStringDecoder.decode(new byte[]{}, 25) + title + AltStringDecoder.decode(new byte[]{}, 173) + eventName, params1);
        } else {
            // Unmapped IDs are reported under the raw caller-supplied ID.
            MobclickAgent.onEventObject(context, eventID, params1);
        }

    }

    @Override
    public void event(Context context, String eventID) {
    }

    @Override
    public void event(Context context, String eventID, String attribute) {
    }

    @Override
    public void pay(double cash, double coin, int present) {
        // Payment values are passed through unchanged, with no validation or logging.
        UMGameAgent.pay(cash, coin, present);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int present) {
        UMGameAgent.pay(cash, item, amount, price, present);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

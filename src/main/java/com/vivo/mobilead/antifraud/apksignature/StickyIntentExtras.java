/*
 * Reads five integer extras from the sticky broadcast for one decoded action and returns them
 * under decoded map keys. The map is empty if no context is held or no such broadcast is sticky.
 * An exception leaves the map as it was before the failing step.
 */
package com.vivo.mobilead.antifraud.apksignature;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import obf.strings.codec.decoder.impl.StringDecoder;
import obf.strings.codec.decoder.impl.StringDecoder2;

public final class StickyIntentExtras {

    public static Map<String, Integer> readExtras() {
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return map;
        }
        try {
            IntentFilter intentFilter = new IntentFilter(StringDecoder2.decode(new byte[0], 228));
            // Passing a null receiver registers nothing. The call only returns the current sticky
            // intent, or null when there is none.
            Intent stickyIntent = context.registerReceiver(null, intentFilter);
            if (stickyIntent != null) {
                int firstValue = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[0], 75), 0);
                int secondValue = stickyIntent.getIntExtra(StringDecoder.decode(new byte[0], 22), 0);
                // This extra defaults to 100 and the other four default to 0, so any missing extra
                // is reported with that default instead of being left out.
                int thirdValue = stickyIntent.getIntExtra(StringDecoder.decode(new byte[0], 107), 100);
                int fourthValue = stickyIntent.getIntExtra(StringDecoder.decode(new byte[0], 12), 0);
                int fifthValue = stickyIntent.getIntExtra(StringDecoder.decode(new byte[0], 151), 0);
                // The map keys are decoded separately from the extra names, so a key need not
                // equal the extra it holds.
                map.put(StringDecoder2.decode(new byte[0], 37), firstValue);
                map.put(StringDecoder.decode(new byte[0], 62), secondValue);
                map.put(StringDecoder2.decode(new byte[0], 55), thirdValue);
                map.put(StringDecoder2.decode(new byte[0], 144), fourthValue);
                map.put(StringDecoder.decode(new byte[0], 242), fifthValue);
            }
        } catch (Exception e) {

        }


        return map;
    }

}

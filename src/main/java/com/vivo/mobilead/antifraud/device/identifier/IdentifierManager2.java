/*
 * Picks one device-identifier lookup strategy from the lowercased Build.MANUFACTURER when
 * constructed and exposes its result through getDeviceId, which returns an empty string when no
 * strategy matched. The constructor tests the manufacturer against a fixed chain of substrings in
 * order, so the first match wins and later branches are not tried. createProvider holds a parallel
 * chain that returns a strategy instead of storing it. getStickyIntentExtras does not depend on
 * the chosen strategy: it reads five integer extras from a sticky broadcast through the shared
 * AppContextHolder context.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import textguard.runtime.core.decode.impl.StringDecoder;
import textguard.runtime.core.decode.impl.StringDecoder2;

public class IdentifierManager2 {
    /**
     * Null when the no-argument constructor is used.
     */
    private Context context;
    /**
     * Time budget in milliseconds passed to the provider's timed lookup on every getDeviceId call.
     */
    private static final long TIMEOUT_MS = 150;

    /**
     * Leaves context and provider null, so getDeviceId on this instance returns an empty string.
     */
    public IdentifierManager2(){
    }

    /**
     * Set once in the constructor and not reassigned afterwards; null means the context was null
     * or the manufacturer matched no branch.
     */
    private IdProvider provider;

    public IdentifierManager2(Context context) {
        this.context = context;
        IdProvider selected;
        // 根据厂商选择具体策略
        if (context != null) {
            // Lowercased with the default locale before the substring tests, so every test runs
            // against the lowercase form.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 157))) {
                selected = new VendorIdProviderA(context);
            } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 11))) {
                selected = new VendorIdProviderB(context);
            } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 64))) {
                selected = new VendorIdProviderC(context);
            } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 161))) {
                selected = new ProviderIdentifier(context);
            } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 206))) {
                selected = new VendorIdProviderE(context);
            } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 151))) {
                selected = new VendorIdProviderF(context);
            } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 78))) {
                selected = new VendorIdProviderG(context);
            } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 197))) {
                selected = new VendorIdProviderH(context);
            } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 128))) {
                selected = new UriIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 50))) {
                selected = new ReflectionIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 210))) {
                selected = new ServiceIdProvider(context);
            } else {
                // An unmatched manufacturer gets no strategy rather than a fallback one.
                selected = null;
            }
        } else {
            selected = null;
        }
        provider = selected;
    }

    /**
     * Returns the strategy for the current manufacturer, or null when context is null or no
     * substring matches; the tests run in a fixed order and return at the first hit.
     */
    private IdProvider createProvider() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 236))) {
            return new VendorIdProviderA(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 51))) {
            return new VendorIdProviderB(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 254))) {
            return new VendorIdProviderC(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 218))) {
            return new ProviderIdentifier(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 102))) {
            return new VendorIdProviderE(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 216))) {
            return new VendorIdProviderF(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 25))) {
            return new VendorIdProviderG(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 104))) {
            return new VendorIdProviderH(context);
        } else if (manufacturer.contains(StringDecoder2.client(new byte[]{}, 29))) {
            return new UriIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 94))) {
            return new ReflectionIdProvider(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(new byte[]{}, 22))) {
            return new ServiceIdProvider(context);
        }
        return null;
    }

    public static Map<String, Integer> getStickyIntentExtras() {
        Map<String, Integer> map = new HashMap<>();
        Context appContext = AppContextHolder.context;
        if (appContext == null) return map;
        // Any exception is swallowed and the map is returned as it stands.
        try {
            // Registering a null receiver subscribes to nothing; it only returns the most recent
            // sticky broadcast matching the filter, or null if none exists.
            Intent stickyIntent = appContext.registerReceiver(null,
                    new IntentFilter(StringDecoder2.client(new byte[]{}, 38)));
            if (stickyIntent == null) return map;
            // A missing extra falls back to its default: 0 for all except the third, which
            // defaults to 100.
            int firstExtra = stickyIntent.getIntExtra(StringDecoder2.client(new byte[]{}, 226), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder.decrypt(new byte[]{}, 94), 0);
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decrypt(new byte[]{}, 170), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecoder2.client(new byte[]{}, 10), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decrypt(new byte[]{}, 94), 0);
            // Keys are written only after all five reads finish, so an exception while reading
            // leaves the map empty rather than partly filled.
            map.put(StringDecoder.decrypt(new byte[]{}, 9), firstExtra);
            map.put(StringDecoder2.client(new byte[]{}, 87), secondExtra);
            map.put(StringDecoder2.client(new byte[]{}, 61), thirdExtra);
            map.put(StringDecoder2.client(new byte[]{}, 237), fourthExtra);
            map.put(StringDecoder.decrypt(new byte[]{}, 251), fifthExtra);
        } catch (Exception e) {
        }
        return map;
    }

    // 对外接口
    public final String getDeviceId() {
        // No provider means no lookup is attempted.
        if (provider == null) return "";
        return provider.getIdentifier(TIMEOUT_MS);
    }
}

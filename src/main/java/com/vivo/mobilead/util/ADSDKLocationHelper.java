/*
 * Reads the device's last known location once during init and keeps it in one shared instance, so
 * getLocationInfo can report longitude and latitude as a single string. init must run first. Until
 * it does, or when permission, provider or fix is missing, both coordinates read as 0. The enabled
 * providers are checked in a fixed order, and only the first one found is queried.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import protect.runtime.support.text.strings.StringDecoder;
import protect.runtime.support.text.strings.StringDecoder2;

public class ADSDKLocationHelper {
    /**
     * Set only by init, which may store null when the chosen provider has no fix.
     */
    private Location mLocation;
    private static final String TAG = null;
    private ADSDKLocationHelper() {
    }

    public static ADSDKLocationHelper getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and
        // once, under the JVM's class-initialisation locking.
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    /**
     * 获取当前纬度
     */
    private double getLatitude() {
        if (mLocation != null) {
            return mLocation.getLatitude();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前经度
     */
    private double getLongitude() {
        if (mLocation != null) {
            return mLocation.getLongitude();
        } else {
            return 0;
        }
    }

    public String getLocationInfo() {
        // Longitude comes first, then a separator, then latitude; with no fix this gives 0.0, the
        // separator, then 0.0.
        return getLongitude() + StringDecoder2.client(new byte[]{}, 108) + getLatitude();
    }

    public void init(Context context) {

        try {
            if (context != null) {
                // Returns early only when both permissions are denied, so either one is enough to
                // continue.
                if (context.checkSelfPermission(StringDecoder2.client(new byte[]{}, 84)) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 203)) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 179));
            if (locationManager == null) {
                return;
            }
            final List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            // The first provider is preferred and the second is queried only when the first is not
            // enabled; if neither is enabled, mLocation is left unchanged.
            if (providers.contains(StringDecoder2.client(new byte[]{}, 48))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 252));
            } else if (providers.contains(StringDecoder2.client(new byte[]{}, 180))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 55));
            }
        } catch (Exception e) {
            // Any failure, including a SecurityException from the location calls, is logged and
            // swallowed, and the previous location stays in place.
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 62), "" + e.getMessage());
        }
    }

    public static class ADSDKLocationHelperVivoAdManager {
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }
}

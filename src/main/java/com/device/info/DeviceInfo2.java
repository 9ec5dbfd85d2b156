package com.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import app.assets.config.MmkvStore;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The device values the analytics and pay reports carry: stored ids and settings (in MMKV, under the name of each value)
 * and what the device reports now (Wi-Fi, volume, battery).
 */
public final class DeviceInfo2 {

    private static final String PREFIX = "device_info2_";

    private static String stored(String name) {
        return MmkvStore.getString(PREFIX + name, "");
    }

    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static String getSerialNumber() {
        return stored("serial");
    }

    public static void setSerial(String serial) {
        MmkvStore.putString(PREFIX + "serial", serial);
    }

    // The channel the app reports to the analytics SDKs.
    public static String getUniqueId() {
        return stored("channel");
    }

    public static String getContextKey() {
        Context context = context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getHashString() {
        return stored("hash");
    }

    public static String getCachedValue() {
        return stored("cached");
    }

    public static String getStoredString() {
        return stored("string");
    }

    public static String getStoredId() {
        return stored("id");
    }

    public static String getStoredValue() {
        return stored("value");
    }

    public static String getStoredSecret() {
        return stored("secret");
    }

    public static void saveJsonEntry(String key, String value) {
        MmkvStore.putString(PREFIX + key, value);
    }

    // Called when the tracking SDK starts with a key; the values here are read when asked, so nothing is deferred.
    public static void scheduleDelayedCheck() {
    }

    public static String getWifiSsid() {
        Context context = context();
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getMusicVolume() {
        Context context = context();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Battery level in percent.
    public static int getBatteryLevel() {
        Intent battery = batteryState();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    // Battery status (BatteryManager.BATTERY_STATUS_*).
    public static int getBatteryLevel2() {
        Intent battery = batteryState();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    private static Intent batteryState() {
        Context context = context();
        return context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}

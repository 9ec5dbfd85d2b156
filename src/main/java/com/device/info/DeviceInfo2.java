/*
 * Stored values live in MMKV under PREFIX plus a name and read back as an empty string when
 * absent. Live values come from Android system services through the context held by ContextHolder.
 * Most live getters fall back to "", 0 or -1 when that context or service is missing. Two ids are
 * created on first use and then kept.
 */
package com.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import java.util.UUID;

import app.assets.config.AesCodec;
import app.assets.config.MmkvStore;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The device values the analytics and pay reports carry: stored ids and settings (in MMKV, under the name of each value)
 * and what the device reports now (Wi-Fi, volume, battery); the debug screen (DebugSettingsActivity) reads and saves
 * its settings here too.
 */
public final class DeviceInfo2 {

    /**
     * Namespaces every key, so stored("serial") reads "device_info2_serial". Changing it leaves
     * values saved earlier unreachable.
     */
    private static final String PREFIX = "device_info2_";

    private static String stored(String name) {
        // The "" default means callers test isEmpty() rather than null.
        return MmkvStore.getString(PREFIX + name, "");
    }

    private static void store(String name, String value) {
        MmkvStore.putString(PREFIX + name, value);
    }

    /**
     * May be null; most getters below check for that before using it.
     */
    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static String getSerialNumber() {
        return stored("serial");
    }

    public static void setSerial(String serial) {
        // Writes the same key that getSerialNumber reads. getSerial further down reads the
        // platform serial instead.
        MmkvStore.putString(PREFIX + "serial", serial);
    }

    // The channel the app reports to the analytics SDKs.
    public static String getAnalyticsChannel() {
        // Nothing in this class writes "channel" except saveJsonEntry("channel", …).
        return stored("channel");
    }

    public static String getAndroidId() {
        Context context = context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; that becomes "".
        return id == null ? "" : id;
    }

    /**
     * This getter and the ones through getStoredSecret read names that this class writes only
     * through saveJsonEntry.
     */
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
        // Stores under PREFIX plus the key as given, so saveJsonEntry("hash", h) is what
        // getHashString later returns.
        MmkvStore.putString(PREFIX + key, value);
    }

    // Called when the tracking SDK starts with a key; the values here are read when asked, so nothing is deferred.
    public static void scheduleDelayedCheck() {
    }

    public static String getWifiSsid() {
        Context context = context();
        // The Wi-Fi service is taken from the application context, and each step of the chain
        // checks for null.
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // The platform returns a valid UTF-8 SSID wrapped in double quotes, and those quotes are
        // kept here.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getMusicVolume() {
        Context context = context();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A stream volume index on the device's own scale, not a percentage; 0 without a context.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Battery level in percent.
    public static int getBatteryLevel() {
        Intent battery = batteryState();
        // Returns the raw EXTRA_LEVEL without dividing by EXTRA_SCALE; -1 when there is no context
        // or no extra.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    // Battery status (BatteryManager.BATTERY_STATUS_*).
    public static int getBatteryStatus() {
        Intent battery = batteryState();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    private static Intent batteryState() {
        Context context = context();
        // Registering a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing.
        return context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    // ===== The debug screen's settings =====

    public static String getDebugCode() { return stored("debug_code"); }

    /**
     * Each debug getter and saver pair uses "device_info2_debug_<name>", and an unsaved value
     * reads as "".
     */
    public static void saveDebugCode(String value) { store("debug_code", value); }

    public static String getDebugVersion() { return stored("debug_version"); }

    public static void saveDebugVersion(String value) { store("debug_version", value); }

    public static String getDebugOption() { return stored("debug_option"); }

    public static void saveDebugOption(String value) { store("debug_option", value); }

    public static String getDebugFormat() { return stored("debug_format"); }

    public static void saveDebugFormat(String value) { store("debug_format", value); }

    public static String getDebugName() { return stored("debug_name"); }

    public static void saveDebugName(String value) { store("debug_name", value); }

    public static String getDebugLevel() { return stored("debug_level"); }

    public static void saveDebugLevel(String value) { store("debug_level", value); }

    public static String getDebugRate() { return stored("debug_rate"); }

    public static void saveDebugRate(String value) { store("debug_rate", value); }

    public static String getDebugSize() { return stored("debug_size"); }

    public static void saveDebugSize(String value) { store("debug_size", value); }

    public static String getDebugKey() { return stored("debug_key"); }

    public static void saveDebugKey(String value) { store("debug_key", value); }

    public static String getDebugHost() { return stored("debug_host"); }

    public static void saveDebugHost(String value) { store("debug_host", value); }

    /**
     * Kept as an int through getInt/putInt, apart from the string settings, and defaults to 0.
     */
    public static int getDebugMode() { return MmkvStore.getInt(PREFIX + "debug_mode", 0); }

    public static void saveDebugMode(int value) { MmkvStore.putInt(PREFIX + "debug_mode", value); }

    // A random key made once for this install.
    public static String getOrCreateDeviceKey() {
        // The first call creates and stores a UUID, and later calls return that same value.
        String key = stored("device_key");
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString();
            store("device_key", key);
        }
        return key;
    }

    public static String getCachedId() { return stored("cached_id"); }

    public static String getDeviceIdFromStorage() { return stored("device_id"); }

    public static String getInstallId() { return stored("install_id"); }

    public static String getLastAppId() { return stored("last_app_id"); }

    /**
     * A null context or an unknown package both end in the catch and give null.
     */
    private static PackageInfo packageInfo() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The int versionCode field; 0 when the lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String decryptString(String data, String key) {
        return AesCodec.decryptString(data, key);
    }

    // The hardware values the device-id maker builds its id from.
    public static String getHardware() { return android.os.Build.HARDWARE; }

    public static String getBrand() { return android.os.Build.BRAND; }

    /**
     * Returns the full build fingerprint.
     */
    public static String getSerialSuffix() { return android.os.Build.FINGERPRINT; }

    /**
     * Wall-clock now minus time since boot: for example 1,000,000 − 400,000 gives 600,000 ms. The
     * result moves if the wall clock is changed.
     */
    public static long getBootTimeMillis() { return System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime(); }

    public static long getElapsedRealtime() { return android.os.SystemClock.elapsedRealtime(); }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        try {
            // Without the permission getSerial needs, the SecurityException falls back to the
            // deprecated Build.SERIAL field.
            return android.os.Build.getSerial();
        } catch (SecurityException e) {
            return android.os.Build.SERIAL;
        }
    }

    public static String getSystemProperty(String name) {
        try {
            // Calls the hidden SystemProperties.get(String) by reflection, and any reflection
            // failure gives "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // Bytes as two hex digits each, and back (PrefsHelper keeps byte values this way).
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns negative bytes into 0–255, so {0x0a, -1} becomes "0aff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd trailing character is ignored ("abc" gives one byte, 0xab), and non-hex text
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // The app key of the app's config (pay signing).
    public static String getAppKey() {
        // Reads the app's config cache, and null becomes "".
        String key = app.cache.CacheFacade.getCache().get("app_key");
        return key == null ? "" : key;
    }

    // The pay result address of the app's config under the given name, else the given default.
    public static String getNotifyUrl(String name, String defaultUrl) {
        String url = app.cache.CacheFacade.getCache().get(name);
        // Both null and empty values fall back to the default.
        return url == null || url.isEmpty() ? defaultUrl : url;
    }

    public static String getPackageName() {
        // Unlike the other getters, this one assumes ContextHolder already holds a context.
        return context().getPackageName();
    }

    // A random id made once for this install.
    public static String getOrCreateUuid() {
        // Same create-once pattern as getOrCreateDeviceKey but under "uuid", so the two ids
        // differ.
        String uuid = stored("uuid");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            store("uuid", uuid);
        }
        return uuid;
    }
}

package com.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.security.MessageDigest;
import java.util.UUID;

import app.assets.config.AesCodec;
import app.assets.config.MmkvStore;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The device and debug settings kept in the app's key-value store (MmkvStore), as the debug screen reads and saves them.
 */
public final class DeviceInfo2 {

    private static String get(String key) {
        return MmkvStore.getString(key, "");
    }

    public static String getStoredId2() { return get("debug_code"); }

    public static void saveStringPref(String value) { MmkvStore.putString("debug_code", value); }

    public static String getSavedValue() { return get("debug_version"); }

    public static void storeValue(String value) { MmkvStore.putString("debug_version", value); }

    public static String getVersionName() { return get("debug_option"); }

    public static void saveAltValue(String value) { MmkvStore.putString("debug_option", value); }

    public static String getStoredId3() { return get("debug_format"); }

    public static void saveId(String value) { MmkvStore.putString("debug_format", value); }

    public static String getStoredVersion() { return get("debug_name"); }

    public static void storeValue2(String value) { MmkvStore.putString("debug_name", value); }

    public static String getStoredVersion2() { return get("debug_level"); }

    public static void setStoredValue(String value) { MmkvStore.putString("debug_level", value); }

    public static String getStoredAppId() { return get("debug_rate"); }

    public static void saveCachedValue(String value) { MmkvStore.putString("debug_rate", value); }

    public static String getChannel() { return get("debug_size"); }

    public static void saveChannel(String value) { MmkvStore.putString("debug_size", value); }

    public static String getSafeStoredValue() { return get("debug_key"); }

    public static void saveAppIdentifier(String value) { MmkvStore.putString("debug_key", value); }

    public static String getSafeToken() { return get("debug_host"); }

    public static void saveString(String value) { MmkvStore.putString("debug_host", value); }

    public static int getStoredInt() { return MmkvStore.getInt("debug_mode", 0); }

    public static void saveStoredInt(int value) { MmkvStore.putInt("debug_mode", value); }

    // A random key made once for this install.
    public static String getOrCreateDeviceKey() {
        String key = get("device_key");
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString();
            MmkvStore.putString("device_key", key);
        }
        return key;
    }

    // MD5 of the device key, in hex.
    public static String getHashString() {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(getOrCreateDeviceKey().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCachedId() { return get("cached_id"); }

    public static String getDeviceIdFromStorage() { return get("device_id"); }

    public static String getInstallId() { return get("install_id"); }

    public static String getLastAppId() { return get("last_app_id"); }

    public static String getContextKey() { return get("context_key"); }

    public static String getUniqueId() { return get("unique_id"); }

    private static PackageInfo packageInfo() {
        Context context = ContextHolder.getInstance().getContext();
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
        return info == null ? 0 : info.versionCode;
    }

    public static String decryptString(String data, String key) {
        return AesCodec.decryptString(data, key);
    }
}

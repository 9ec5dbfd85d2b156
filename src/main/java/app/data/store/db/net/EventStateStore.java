/*
 * Keeps event-reporting state both in memory and in MmkvStore. Three maps (timer, callbackParams
 * and recordedEvents) are loaded from stored JSON, changed, and written back whole as JSON strings
 * under constant keys. The class also reads stored settings with defaults, gzips and gunzips byte
 * arrays, and reads an asset named by a hash of the device serial, which it gunzips and then
 * decrypts with a device key. dispatchEvent turns an event name and its string parameters into one
 * or two EventReporter entries. getInstance creates one shared instance lazily.
 */
package app.data.store.db.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.info.DeviceInfo2;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecryptor;
import app.common.text.secure.strings.StringDeobfuscator;
import app.assets.config.AesCodec;
import app.assets.config.AssetReader;
import app.assets.config.HashUtil;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;
import app.assets.config.ServerTimeClock;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.StatsReporter;
import app.cache.instance.InstanceCache;
import app.data.store.db.pending.EventReporter;
import app.data.store.db.net.TimingConfig;
import app.strings.StringConstants;

public class EventStateStore {
    public static EventStateStore instance;
    /**
     * Timer values by name; loadTimerMap and updateTimer merge into this map, and saveTimer writes
     * it out whole.
     */
    public HashMap<String, Object> timer = new HashMap<>();
    /**
     * Callback parameters: loadCallbackParams merges stored values in, replaceCallbackParams swaps
     * the contents, and persistCallbackParams saves them.
     */
    public HashMap<String, Object> callbackParams = new HashMap<>();
    /**
     * Keys are the event name followed by the current millisecond, so the same name recorded twice
     * within one millisecond overwrites the earlier entry.
     */
    public HashMap<String, Map<String, Object>> recordedEvents = new HashMap<>();

    /**
     * Inflates gzip data in 1024-byte chunks and returns the bytes, or null if anything fails,
     * including a bad header, truncated data or null input. All three streams are closed in
     * finally in every case, and a failure while closing is only logged.
     */
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream out = null;
        byte[] ret = null;
        byte[] buffer;
        int offset;
        // the log written when closing fails depends on how far decompression got
        boolean failed = false;
        boolean reported = false;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressed);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            buffer = new byte[1024];
            out = new ByteArrayOutputStream();
            while ((offset = gZIPInputStream.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }
            // The result is copied out before flush and close; both of those do nothing for a
            // ByteArrayOutputStream, so the order does not change ret.
            ret = out.toByteArray();
            out.flush();
        } catch (Throwable e) {
            failed = true;
            e.printStackTrace();
            Logger.logError(StringDecryptor.decode(new byte[]{}, 81), StringDecryptor.decode(new byte[]{}, 181) + e);
            reported = true;
        } finally {
            try {
                if (out != null) out.close();
                if (gZIPInputStream != null) gZIPInputStream.close();
                if (byteArrayInputStream != null) byteArrayInputStream.close();
            } catch (Throwable t) {
                t.printStackTrace();
                // failed and reported are set on either side of the logging call in the catch, so
                // the last branch is reached only when that logging call itself threw.
                if (!failed) {
                    Logger.logError(StringDeobfuscator.decode(new byte[]{}, 34), StringDeobfuscator.decode(new byte[]{}, 34) + t);
                } else if (reported) {
                    Logger.logError(StringDeobfuscator.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 223) + t);
                } else {
                    Logger.logError(StringDeobfuscator.decode(new byte[]{}, 22), StringDeobfuscator.decode(new byte[]{}, 187) + t);
                }
            }
        }
        return ret;
    }

    public static EventStateStore getInstance() {
        if (instance == null) instance = new EventStateStore();
        return instance;
    }


    /**
     * Returns the stored key, or, when none is stored, the result of DeviceInfo2.decryptString on
     * two constants; that fallback is not written back to storage.
     */
    public String getStoredDeviceKey() {
        String storeDevice = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 179), "");
        if (TextUtils.isEmpty(storeDevice)) {
            return DeviceInfo2.decryptString(StringDecryptor.decode(new byte[]{}, 45), StringDeobfuscator.decode(new byte[]{}, 50));
        }
        return storeDevice;

    }

    /**
     * Reads the asset named by a hash of the device serial, gunzips it, and decrypts the resulting
     * text with deviceKey through AesCodec. A missing asset yields an empty string. If gunzip
     * returns null, new String throws, and that error, like any error in hashing, reading or
     * decrypting, is logged and also yields an empty string.
     */
    public String decodeAssetValue(String deviceKey) {
        String sb = HashUtil.hashString(
                DeviceInfo2.getSerialNumber());
        String str = "";
        try {
            byte[] encByte = readAsset(sb, ContextHolder.getInstance().getContext());
            if (encByte != null) {
                byte[] decryptRs = gunzip(encByte);
                str = AesCodec.decrypt(new String(decryptRs), deviceKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDecryptor.decode(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 177) + e);
        }
        return str;
    }

    public int getMaxRecords() {
        // Each stored setting has a default that applies whenever its key is absent: 30 here, 1
        // for getRetryLimit and 60 for getReportInterval.
        return MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 177), 30);
    }


    /**
     * Copies the top-level keys of a JSON object string into a map, leaving nested objects and
     * arrays as org.json values. Invalid or null input fails before any copy and returns an empty
     * map.
     */
    public final HashMap<String, Object> jsonToMap(String str) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, json.get(key));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return map;
    }

    public int getRetryLimit() {
        return MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 58), 1);
    }

    /**
     * Only a non-empty map is written, so emptying callbackParams in memory never clears the
     * stored copy.
     */
    public void persistCallbackParams() {
        if ((callbackParams != null) && (callbackParams.size() > 0)) {
            MmkvStore.putString(
                    StringDeobfuscator.decode(new byte[]{}, 29),
                    new JSONObject(callbackParams).toString());
        }
    }

    /**
     * Adds increment to the stored int, which counts as 0 if absent, and stores the sum: a stored
     * 5 plus 2 yields 7. The method is synchronized so that two calls on this instance cannot both
     * read the same old value.
     */
    public synchronized int incrementCounter(String key, int increment) {
        int num = increment + MmkvStore.getInt(key, 0);
        MmkvStore.putInt(key, num);
        return num;
    }

    /**
     * Returns the cached ZID if one is stored. Otherwise it asks UMConfigure, returns an empty
     * string when that answer is empty, and stores a non-empty answer before returning it. If
     * UMConfigure throws, the empty cached value is returned.
     */
    public String getUmengZid(Context context) {
        String zid = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 218), "");
        try {
            if (!TextUtils.isEmpty(zid)) return zid;

            zid = UMConfigure.getUmengZID(context);
            if (TextUtils.isEmpty(zid)) return "";

            MmkvStore.putString(StringDecryptor.decode(new byte[]{}, 91), zid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return zid;
    }

    /**
     * Maps the event name rs to one of six labels. It switches on the hashCode and then confirms
     * with equals, because different strings can share a hash. An unknown name, or a hash match
     * that fails equals, gives index -1 and an empty label.
     */
    public void dispatchEvent(String rs, HashMap<String, String> rsg) {
        // match the event name by hash first, then by value
        int index;
        switch (rs.hashCode()) {
            case -1434360120:
                index = rs.equals(StringDecryptor.decode(new byte[]{}, 156)) ? 4 : -1;
                break;

            case -1274241265:
                index = rs.equals(StringDecryptor.decode(new byte[]{}, 181)) ? 2 : -1;
                break;

            case 207125154:
                index = rs.equals(StringDecryptor.decode(new byte[]{}, 141)) ? 1 : -1;
                break;

            case 264576131:
                index = rs.equals(StringDeobfuscator.decode(new byte[]{}, 242)) ? 5 : -1;
                break;

            case 270055497:
                index = rs.equals(StringDeobfuscator.decode(new byte[]{}, 254)) ? 3 : -1;
                break;

            case 1818829815:
                index = rs.equals(StringDeobfuscator.decode(new byte[]{}, 164)) ? 0 : -1;
                break;

            default:
                index = -1;
        }
        String fn;
        switch (index) {
            case 0:
                fn = StringDecryptor.decode(new byte[]{}, 103);
                break;

            case 1:
                fn = StringDecryptor.decode(new byte[]{}, 237);
                break;

            case 2:
                fn = StringDecryptor.decode(new byte[]{}, 218);
                break;

            case 3:
                fn = StringDeobfuscator.decode(new byte[]{}, 27);
                break;

            case 4:
                fn = StringDecryptor.decode(new byte[]{}, 127);
                break;

            case 5:
                fn = StringDeobfuscator.decode(new byte[]{}, 47);
                break;

            default:
                fn = "";
        }
        // Builds the parameters from rsg and skips one excluded key. For keys that contain a
        // certain marker, non-empty values that parse as integers are stored as Integer and the
        // rest stay strings: "12" becomes 12, while "1a" stays "1a".
        HashMap<String, Object> params = new HashMap<>();
        for (String k : rsg.keySet()) {
            if (StringDeobfuscator.decode(new byte[]{}, 236).equals(k)) continue;

            String v = rsg.get(k);
            if (k.contains(StringDeobfuscator.decode(new byte[]{}, 22)) && !TextUtils.isEmpty(v)) {
                try {
                    params.put(k, Integer.valueOf(v));
                } catch (Exception e) {
                    params.put(k, v);
                }
            } else {
                params.put(k, v);
            }
        }
        // With a known label, three specific event names first get an extra entry named from a
        // prefix, one rsg value and the label. Every labelled event then gets an entry built from
        // another rsg value, a part taken from rsg or replaced by a constant when the label
        // contains a marker, and the label. Both entries share the same params map. Unlabelled
        // events are enqueued under rs unchanged.
        if (fn.length() > 0) {
            if (rs.equals(StringDeobfuscator.decode(new byte[]{}, 107))
                    || rs.equals(StringDeobfuscator.decode(new byte[]{}, 238))
                    || rs.equals(StringDeobfuscator.decode(new byte[]{}, 219))) {
                EventReporter.initialized().enqueue(StringDecryptor.decode(new byte[]{}, 153) + rsg.get(StringDeobfuscator.decode(new byte[]{}, 49)) + StringDecryptor.decode(new byte[]{}, 233) + fn, params);
            }
            String rdnt = rsg.get(StringDecryptor.decode(new byte[]{}, 245));
            if (fn.contains(StringDecryptor.decode(new byte[]{}, 49))) rdnt = StringDecryptor.decode(new byte[]{}, 189);
            EventReporter.initialized().enqueue(StringDeobfuscator.decode(new byte[]{}, 198) + rsg.get(StringDecryptor.decode(new byte[]{}, 233)) + StringDecryptor.decode(new byte[]{}, 137) + rdnt + StringDeobfuscator.decode(new byte[]{}, 237) + fn, params);
        } else {
            EventReporter.initialized().enqueue(rs, params);
        }

    }


    /**
     * Reads a stored JSON object whose values are JSON objects and passes each one to
     * InstanceCache.incrementCounter, keyed by one of its fields; a missing field gives the key
     * "null". The empty-string write happens only after every entry went through, so if an entry
     * throws partway, the earlier entries have already been applied.
     */
    public void restoreCounters() {
        try {
            String str = MmkvStore.getString(StringDeobfuscator.decode(new byte[]{}, 65), "");
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    HashMap<String, Object> cossMap = jsonToMap(json.get(it.next()).toString());
                    String key = String.valueOf(cossMap.get(StringDeobfuscator.decode(new byte[]{}, 198)));
                    InstanceCache.getInstance().incrementCounter(key, new JSONObject(cossMap).toString());
                }
                MmkvStore.putString(StringDeobfuscator.decode(new byte[]{}, 197), "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int getReportInterval() {
        return MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 2), 60);
    }

    /**
     * Merges the stored JSON object into callbackParams without clearing it first, so in-memory
     * keys that are absent from storage survive. A parse error is logged and keeps whatever was
     * merged before it.
     */
    public void loadCallbackParams() {
        try {
            String callbackStr = MmkvStore.getString(StringDeobfuscator.decode(new byte[]{}, 97), "");
            if (!TextUtils.isEmpty(callbackStr)) {
                Logger.logInfo(StringDecryptor.decode(new byte[]{}, 210), StringDeobfuscator.decode(new byte[]{}, 51) + callbackStr);
                JSONObject elEvent = new JSONObject(callbackStr);
                Iterator<String> it = elEvent.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    callbackParams.put(key, elEvent.get(key));

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 171) + e);
        }
    }

    public String getStoredAppKey() {
        return MmkvStore.getString(StringDeobfuscator.decode(new byte[]{}, 137), "");
    }

    /**
     * Like persistCallbackParams, this never writes an empty timer map.
     */
    public void saveTimer() {
        if ((timer != null) && (timer.size() > 0)) {
            MmkvStore.putString(
                    StringDeobfuscator.decode(new byte[]{}, 170),
                    new JSONObject(timer).toString());
        }
    }

    /**
     * Compresses the string's bytes in the platform default charset; the buffer size taken from
     * the input length is only an initial capacity. The GZIPOutputStream has to be closed before
     * toByteArray, because close writes the remaining deflate data and the trailer. Returns null
     * on IOException.
     */
    public byte[] gzip(String fileContent) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(fileContent.getBytes().length);
        GZIPOutputStream gzipOutputStream = null;
        byte[] encByte = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(fileContent.getBytes());
            gzipOutputStream.close();
            encByte = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encByte;
    }

    /**
     * Returns the asset's bytes, or null when AssetReader reports the asset missing or when
     * opening or reading throws an IOException. The array is sized from available() and filled by
     * a single read call.
     */
    public byte[] readAsset(String fn, Context context) {
        byte[] encrypted = null;
        if (AssetReader.assetExists(fn, context)) {
            try {
                InputStream is = context.getAssets().open(fn);
                encrypted = new byte[is.available()];
                is.read(encrypted);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encrypted;
    }

    /**
     * Uses the stored host, or StringConstants.decodedString when none is stored or the stored
     * value is empty.
     */
    public String getApiHost() {
        String apiHost = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 160), "");
        if (TextUtils.isEmpty(apiHost)) apiHost = StringConstants.decodedString;
        return apiHost;
    }

    public boolean isFeatureEnabled() {
        return MmkvStore.getBoolean(StringDecryptor.decode(new byte[]{}, 52), false);
    }


    /**
     * Only a non-null, non-empty event map is recorded, and the whole recordedEvents map is then
     * rewritten as JSON. The log line is written even when nothing was recorded.
     */
    public void recordEvent(String nt, Map<String, Object> elEvent) {
        try {
            if ((elEvent != null) && (elEvent.size() > 0) && (recordedEvents != null)) {
                recordedEvents.put(nt + System.currentTimeMillis(), elEvent);
                MmkvStore.putString(
                        StringDecryptor.decode(new byte[]{}, 104),
                        new JSONObject(recordedEvents).toString());
            }
            Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 33), StringDeobfuscator.decode(new byte[]{}, 229) + nt);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty argument leaves both memory and storage unchanged; otherwise the map
     * contents are swapped, and the new contents are persisted.
     */
    public void replaceCallbackParams(Map<String, Object> callbackMap) {
        try {
            if ((callbackMap != null) && (callbackMap.size() > 0)) {
                Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 18), StringDeobfuscator.decode(new byte[]{}, 11) + callbackMap);
                if (callbackParams != null) {
                    callbackParams.clear();

                    callbackParams.putAll(callbackMap);
                    persistCallbackParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 129), StringDeobfuscator.decode(new byte[]{}, 138) + e);
        }
    }


    /**
     * Returns false when there is no ConnectivityManager or no available active network. If any
     * call throws, for example because the context is null or access to the network state is
     * refused, the error is logged and true is returned.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decode(new byte[]{}, 213)));
            if (connectivityManager == null) {
                return false;
            }
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isAvailable()) {
                return false;
            } else {
                return true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logError(StringDecryptor.decode(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 200) + e);
        }
        return true;
    }


    /**
     * Merges each key of the JSON object into timer and then saves. An empty string skips the
     * merge but still calls saveTimer, while invalid JSON is logged without any save.
     */
    public void updateTimer(String timerStr) {
        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 89) + timerStr);
        try {
            if (!TextUtils.isEmpty(timerStr)) {
                JSONObject elEvent = new JSONObject(timerStr);
                Iterator<String> it = elEvent.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    timer.put(key, elEvent.get(key));
                    Logger.logInfo(StringDecryptor.decode(new byte[]{}, 95), StringDeobfuscator.decode(new byte[]{}, 201) + key + StringDecryptor.decode(new byte[]{}, 20) + value);
                }
            }
            saveTimer();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 176), StringDeobfuscator.decode(new byte[]{}, 55) + e);
        }
    }

    /**
     * Stores the milliseconds since EventReporter's last active time, floored at 0, and an elapsed
     * time in seconds. When elapsedTime is 0, it defaults to the seconds since StatsReporter's
     * start time. Capped values go under a different pair of keys and add a marker entry: 95 s is
     * stored as 40 with the marker, while 12 s is stored as is.
     */
    public HashMap<String, Object> buildEventParams(String el, int elapsedTime) {
        HashMap<String, Object> params = new HashMap<>();
        long lastActiveTime = EventReporter.initialized().lastActiveTime;

        int et0 = (int) (ServerTimeClock.getInstance().getDate().getTime() - lastActiveTime);
        if (et0 < 0) et0 = 0;
        params.put(StringDecryptor.decode(new byte[]{}, 209), et0);
        if (elapsedTime == 0) {
            elapsedTime = (int) (ServerTimeClock.getInstance().getDate().getTime() - StatsReporter.getStartTime()) / 1000;
        }
        // elapsed time is capped at 40 seconds
        if (elapsedTime > 40) {
            elapsedTime = 40;
            params.put(StringDeobfuscator.decode(new byte[]{}, 66), elapsedTime);
            params.put(StringDeobfuscator.decode(new byte[]{}, 195), elapsedTime);
            params.put(StringDecryptor.decode(new byte[]{}, 182), StringDecryptor.decode(new byte[]{}, 152));
        } else {
            params.put(StringDeobfuscator.decode(new byte[]{}, 85), elapsedTime);
            params.put(StringDeobfuscator.decode(new byte[]{}, 15), elapsedTime);
        }

        return params;
    }


    /**
     * Each stored entry is turned into a map through jsonToMap and overwrites any in-memory entry
     * with the same key. A bad inner entry becomes an empty map without stopping the loop, but a
     * malformed outer object stops the whole load.
     */
    public void loadRecordedEvents() {
        try {
            String timeLocalStr = MmkvStore.getString(StringDeobfuscator.decode(new byte[]{}, 189), "");
            if (!TextUtils.isEmpty(timeLocalStr)) {
                Logger.logInfo(StringDecryptor.decode(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 65) + timeLocalStr);
                JSONObject elEvent = new JSONObject(timeLocalStr);

                Iterator<String> it = elEvent.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    HashMap<String, Object> value = jsonToMap(elEvent.get(key).toString());
                    if (recordedEvents != null) {
                        recordedEvents.put(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 102), StringDecryptor.decode(new byte[]{}, 84) + e);
        }
    }

    /**
     * Merges stored timer JSON into timer the same way loadCallbackParams merges callback
     * parameters, logging any parse error.
     */
    public void loadTimerMap() {
        try {
            String timeLocalStr = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 26), "");
            if (!TextUtils.isEmpty(timeLocalStr)) {
                Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 181), StringDecryptor.decode(new byte[]{}, 89) + timeLocalStr);
                JSONObject elEvent = new JSONObject(timeLocalStr);
                Iterator<String> it = elEvent.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    timer.put(key, elEvent.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDeobfuscator.decode(new byte[]{}, 156), StringDeobfuscator.decode(new byte[]{}, 42) + e);
        }
    }

    /**
     * Writes an int with no read-back; incrementCounter adds onto whatever value this leaves under
     * the same key.
     */
    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Sets TimingConfig's shared timer field to the current wall-clock time in milliseconds.
     */
    public void markStartTime() {
        TimingConfig.getInstance().timer = System.currentTimeMillis();
    }
}

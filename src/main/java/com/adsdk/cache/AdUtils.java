/*
 * Static entry points that forward ad cache, reporting, config and launch requests to the
 * AdManager and AdManager2 singletons, and return int flags, strings and maps instead of richer
 * types. The fullest path is reportEvent, which cleans and logs an event payload, uses an ad id
 * read from its JSON to find a cached AdRequestParams, and hands both to AdManager2 for a
 * scheduled callback. postTask and loadAndReport defer their work through MainThread. openActivity
 * and getDeviceInfo rely on ContextHolder already holding a context and an activity.
 */
package com.adsdk.cache;

import android.content.Intent;
import android.os.Looper;

import com.trampoline.TrampolineActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.base.AdConfig2;
import app.ads.base.AdManager;
import app.ads.base.AdManager2;
import app.ads.base.AdRequestParams;
import app.assets.config.AdReporter;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.assets.config.DeviceInfo;
import app.assets.config.AdSize;
import app.registry.SharedInstances;
import app.ads.sdk.base.registry.verify.AdVerifier;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.common.lib.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public final class AdUtils {

    /**
     * Looks the entry up by id and then passes that same id to the entry to read its state.
     */
    public static int getCachedState(int adId) {
        AdRequestParams entry = AdManager.getInstance().getCache(adId);
        return entry.getState(adId);
    }

    public static void removeRecord(String key) {
        AdManager.getInstance().remove(key);
    }

    public static void updateCacheEntry(String key, int value) {
        AdManager.getInstance().update(key, value);
    }

    /**
     * The two replaceAll calls treat the decoded strings as regular expressions, so each match is
     * removed before the payload is logged and parsed.
     */
    public static void reportEvent(final int eventType, String extra) {
        extra = extra.replaceAll(StringDecryptor.decode(new byte[0], 214), "");
        extra = extra.replaceAll(StringDecryptor.decode(new byte[0], 247), "");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[0], 189));
        sb.append(eventType);
        sb.append(StringDecryptor.decode(new byte[0], 198));
        sb.append(extra);
        Logger.debug(StringDecoder.decode(new byte[0], 38), sb.toString());

        // Stays null when the payload is not valid JSON or lacks the checked key; the unchanged
        // payload is then forwarded.
        AdRequestParams cacheEntry = null;
        try {
            JSONObject jsonObj = new JSONObject(extra);
            if (jsonObj.has(StringDecryptor.decode(new byte[0], 61))) {
                String idStr = jsonObj.getString(StringDecryptor.decode(new byte[0], 142));
                cacheEntry = AdManager.getInstance().getCache(Integer.valueOf(idStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A found cache entry replaces the incoming text with its own JSON, so the callback
        // receives the cached entry's data rather than the caller's.
        extra = cacheEntry == null ? extra : cacheEntry.toJson();

        AdManager2.getInstance().scheduleAdCallback(eventType, extra, cacheEntry);
    }

    public static void handleCallback(String method, String param) {
    }

    public static void clearCache() {
        AdManager.getInstance().clear();
    }

    public static void flushCache() {
        AdManager.getInstance().flush();
    }

    /**
     * The intent is built against the held context but started from the held activity;
     * FLAG_ACTIVITY_NEW_TASK puts the trampoline screen in its own task. The URL travels as a
     * single string extra.
     */
    public static void openActivity(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decode(new byte[0], 100));
        sb.append(url);
        Logger.log(StringDecoder.decode(new byte[0], 27), sb.toString());

        Intent intent = new Intent(ContextHolder.getInstance().getContext(), TrampolineActivity.class);
        intent.putExtra(StringDecryptor.decode(new byte[0], 22), url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getInstance().getActivity().startActivity(intent);
    }

    /**
     * The ad request for the slot is queued on MainThread; the log line below is written after the
     * task has been posted.
     */
    public static void postTask(final String task) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().requestAdBySlot(task);
            }
        });

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[0], 3));
        sb.append(task);
        Logger.log(StringDecryptor.decode(new byte[0], 9), sb.toString());
    }

    public static void deleteRecord(String key) {
        AdManager.getInstance().delete(key);
    }

    public static int getCacheSize() {
        return AdManager.getInstance().getSize();
    }

    public static void markAsShown(String key) {
        AdManager.getInstance().markShown(key);
    }

    public static void saveRecord(String key) {
        AdManager.getInstance().save(key);
    }

    /**
     * Returns 1 only when the JSON loads into the config and saveConfig reports success; a load
     * failure returns 0 without touching the manager.
     */
    public static int checkAndSave(String configJson) {
        AdConfig2 config = new AdConfig2();
        if (config.loadValues(configJson)) {
            return AdManager.getInstance().saveConfig(config) ? 1 : 0;
        }
        return 0;
    }

    public static void setPriority(int type, int priority) {
        AdManager2.getInstance().dispatchAdEvent(type, priority);
    }

    public static void onTick(int interval) {
    }

    public static int getLimit(int type) {
        return AdManager.getInstance().getLimit(type);
    }

    public static void initAds() {
        AdManager2.getInstance().init();
    }

    /**
     * Same as updateStatus with the flag fixed at 0.
     */
    public static void setStatus(String key, boolean status) {
        AdManager.getInstance().updateStatus(key, status, 0);
    }

    /**
     * Keys containing the decoded marker wait 100 instead of 0 before the query runs.
     */
    public static void loadAndReport(final String key) {
        int delay = 0;
        if (key.contains(StringDecryptor.decode(new byte[0], 1))) {
            delay = 100;
        }
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdRequestParams> list = AdManager.getInstance().queryAds(key);
                // Only the first returned entry's ad id is reported. onLoaded is called whether or
                // not any ads came back.
                if (list != null && list.size() > 0) {
                    AdReporter.reportIsHasAdEvent(ContextHolder.getInstance().getContext(), String.valueOf(list.get(0).getAdId()));
                }
                AdManager.getInstance().onLoaded(key);
            }
        }, delay);
    }

    /**
     * Returns 0 when no verifier is registered; otherwise the verifier's own validity check for
     * the type is passed into verify, and the boolean result becomes 1 or 0.
     */
    public static int verifyAd(String type, String data) {
        AdVerifier verifier = SharedInstances.verifier;
        if (verifier != null) {
            boolean valid = verifier.isValid(type);
            return SharedInstances.verifier.verify(valid, type, data) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Returns exactly two entries, screen width and height, each as a decimal string.
     */
    public static HashMap<String, String> getDeviceInfo() {
        AdSize size = DeviceInfo.getScreenSize(ContextHolder.getInstance().getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[0], 146), String.valueOf(size.getWidth()));
        map.put(StringDecoder.decode(new byte[0], 170), String.valueOf(size.getHeight()));
        return map;
    }

    public static void updateStatus(String key, boolean status, int flag) {
        AdManager.getInstance().updateStatus(key, status, flag);
    }

    public static void cancelByKey(String key) {
        AdManager.getInstance().cancel(key);
    }

    /**
     * True only when the calling thread is the main looper's thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}

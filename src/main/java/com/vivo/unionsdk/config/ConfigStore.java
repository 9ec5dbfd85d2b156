/*
 * Keeps server-provided configuration values in IdPreferences and decides when to fetch them
 * again. refresh compares the stored id record and the last update time against a refresh
 * interval, then either just notifies waiting callbacks or also requests new values over HTTP. A
 * successful response is merged into the preferences and stamps the update time. Callbacks are
 * queued in a shared list and always run on the main thread.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;
import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.account.AccountCookieSync;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigStore {
    private static long MILLIS_PER_MINUTE = 60 * 1000;
    private static long DEFAULT_INTERVAL_MINUTES = 60;

    private Context context;
    private IdPreferences preferences;
    /**
     * A Vector, so refresh on any thread can add to it while the main thread iterates it.
     */
    private List<Callback> callbacks;
    private boolean loading;
    private Handler handler;

    public static class Holder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        public static ConfigStore get() {
            return INSTANCE;
        }
    }

    public static ConfigStore getInstance() {
        return Holder.get();
    }

    private ConfigStore() {
    }

    /**
     * Must run before any other method, since preferences, callbacks and handler stay null until
     * it does.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        preferences = new IdPreferences(this.context);
        callbacks = new Vector<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void refresh(String ids, Callback callback) {
        LOG.i(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 196) + ids);
        if (callback != null) {
            callbacks.add(callback);
        }

        String idsRecord = preferences.getString(StringDecoder.decode(new byte[]{}, 184), "");
        boolean enforce = true;
        boolean recorded = false;
        // ids already recorded
        if (!TextUtils.isEmpty(ids) && idsRecord.contains(ids)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 234));
            recorded = true;
        }

        long lastUpdate = OpenIdStore.getInstance(context).getLastUpdateTime();
        try {
            // The stored value is in minutes, so the default of 60 becomes 3,600,000 ms. With a
            // last update at 1,000,000 and now at 4,000,000, 4,600,000 is still in the future and
            // only the callbacks are notified. A non-numeric stored value throws and lands in the
            // catch.
            long time = Integer.parseInt(preferences.getString(StringDecoder.decode(new byte[]{}, 111), String.valueOf(DEFAULT_INTERVAL_MINUTES))) * MILLIS_PER_MINUTE;
            LOG.i(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 186) + time);
            LOG.i(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 102) + lastUpdate);
            LOG.i(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 136) + System.currentTimeMillis());
            // once the interval has expired, the flag only stays set for recorded ids
            if (time + lastUpdate <= System.currentTimeMillis()) {
                enforce = recorded;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 254) + e);
            // on failure, fall back to whether the ids are recorded
            enforce = recorded;
        }

        // If the interval has not passed, or the ids are already recorded, the cached values stand
        // and no request is made.
        if (enforce) {
            notifyCallbacks();
            return;
        }

        // if it's not first update
        if (lastUpdate != 0) {
            notifyCallbacks();
        }

        requestData(ids);
    }

    /**
     * Both posts go to the same main-thread queue in order, so the first run clears the list and a
     * callback registered in one refresh runs only once.
     */
    private void notifyCallbacks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback: callbacks) {
                    callback.onLoaded();
                }
                callbacks.clear();
            }
        });
    }

    private void requestData(String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 66));
        params.put(StringDecoder.decode(new byte[]{}, 67), ids);
        params.put(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 129));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IdPreferences idPref = new IdPreferences(context);
            String storedValue = idPref.getString(StringDecoder2.decode(new byte[]{}, 223), "");
            params.put(StringDecoder2.decode(new byte[]{}, 157), storedValue);
        }

        String id = AccountCookieSync.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 71), id);

        HttpRequester.request(SdkConfig.CONFIG_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 216) + error.toString());
                // Failure leaves the preferences and the update time unchanged, so the next
                // refresh will try again.
                notifyCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                Map<String, String> map = (Map<String, String>) response.getData();
                if (map != null) {
                    // The interval read in refresh comes from these same preferences, so a server
                    // value under that key changes later intervals.
                    preferences.putAll(map);
                }
                notifyCallbacks();
                // The notify is only posted at this point, so callbacks run after the merge and
                // read the new values through getConfig.
                OpenIdStore.getInstance(context).setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigParser(context));
    }

    /**
     * No data is passed to onLoaded. Listeners read the values they need with getConfig.
     */
    public interface Callback {
        void onLoaded();
    }

}

/*
 * Sends stats events, each on a new thread, through whichever sender is registered in
 * SharedInstances.statsSender. report builds a four-entry map from two flags and two ad rates and
 * sends it with no config check. dispatch forwards a caller's map, but only when a JSON config
 * value turns reporting on, and it re-reads that config on every call.
 */
package app.sdk.base.stats.base;

import android.text.TextUtils;

import com.sdk.ads.vivo.AdPlatformAdapter;
import com.config.ConfigStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.registry.SharedInstances;
import app.sdk.app.base.event.StatsEventSender;
import app.app.app.base.base.StringDecoder2;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class UnlockStatsReporter {
    public static int counter = 0;

    public static HashMap<String, String> cache = new HashMap<String, String>();

    /**
     * 异步上报结果，并打印日志
     */
    public static void report(final boolean isHasDrawerEvent,final boolean isUnlockSuccess){

        // The sender is looked up inside run, so a sender registered after report returns but
        // before the thread runs still gets the event; with none, nothing is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SharedInstances.statsSender != null) {
                    HashMap<String, String> params = new HashMap<String,String>();
                    params.put(StringDecryptor.decode(new byte[] {}, 112), isHasDrawerEvent?StringDecoder2.client(new byte[] {}, 173):StringDecoder2.client(new byte[] {}, 33));
                    params.put(StringDecoder2.client(new byte[] {}, 5), isUnlockSuccess?StringDecoder2.client(new byte[] {}, 52):StringDecryptor.decode(new byte[] {}, 147));
                    // Both rates are read when the thread runs, not when report was called, and
                    // turned into text by concatenation.
                    params.put(StringDecoder2.client(new byte[] {}, 170), "" + AdPlatformAdapter.x5_rate);
                    params.put(StringDecoder2.client(new byte[] {}, 6), "" + AdPlatformAdapter.x6_rate);
                    SharedInstances.statsSender.send(ContextHolder.getInstance().getApplication(), StringDecoder2.client(new byte[] {}, 189), params);
                }
            }
        }).start();

        // This runs on the calling thread, so the log line can appear before the event is sent.
        Logger.log(StringDecryptor.decode(new byte[] {}, 212), StringDecryptor.decode(new byte[] {}, 59) + isHasDrawerEvent
                + StringDecryptor.decode(new byte[] {}, 237) + isUnlockSuccess);
    }



    /**
     * 获取是否开启上报
     */
    private static boolean isEnabled() {
        // The result is true only when the string parses as JSON and its flag reads exactly 1. An
        // empty string, bad JSON, a missing key or a non-int value all give false.
        String value = ConfigStore.getString(StringDecryptor.decode(new byte[] {}, 49));
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject data = new JSONObject(value);
                if (data.has(StringDecryptor.decode(new byte[] {}, 35))) {
                    int isEnabled = data.getInt(StringDecoder2.client(new byte[] {}, 203));
                    Logger.log(StringDecoder2.client(new byte[] {}, 179), StringDecryptor.decode(new byte[] {}, 130) + isEnabled);
                    return isEnabled == 1 ? true : false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(StringDecryptor.decode(new byte[] {}, 223), StringDecoder2.client(new byte[] {}, 27));
        }
        return false;
    }

    /**
     * 上报数据
     */
    public static void dispatch(final HashMap params) {
        if (!isEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sender is copied to a local once, so the null check and the send use the
                // same object even if the field changes meanwhile.
                StatsEventSender sender = SharedInstances.statsSender;
                if (sender != null) {
                    // The caller's map is passed on uncopied, so changing it after dispatch
                    // returns may change what is sent.
                    sender.send(ContextHolder.getInstance().getApplication(), StringDecryptor.decode(new byte[] {}, 227), params);
                }
            }
        }).start();

        Logger.log(StringDecryptor.decode(new byte[] {}, 116), StringDecoder2.client(new byte[] {}, 73) + params.toString());
    }
}

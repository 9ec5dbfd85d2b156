/*
 * Reports analytics events and fetches remote text. Events flow from reportEvent to reportPair,
 * report and send, which copies the parameters and hands them to EventSender after a log line.
 * setStage advances a shared stage counter that never goes down and reports timing events measured
 * from startTime, which is set on the first advance. fetch posts to a URL on TaskExecutor and
 * hands the body, or an empty string, to the callback.
 */
package app.core.sdk.init.bootstrap;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.analytics3.EventSender;

import java.util.HashMap;
import java.util.Map;

import app.http.client.HttpClient;
import app.http.client.HttpResponse;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;
import app.assets.config.UsageTimer;
import app.task.TaskExecutor;
import app.guard.strings.codec.impl.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public final class StatsReporter {
    /**
     * Zero until the first stage advance, then milliseconds since the epoch.
     */
    public static long startTime;
    /**
     * Starts at -1, so a first call with zero or more always advances.
     */
    public static int stage = -1;

    public interface FetchCallback {
        void onResult(String result);
    }

      /**
       * Null params send the event with an empty parameter map.
       */
      public static void send(String name, Map<String, String> params, boolean sendAppName) {
        HashMap<String, String> eventParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 72), StringDecryptor.decode(new byte[]{},135) + name);
        EventSender.trackEvent(name, eventParams);
    }

      public static void setStage(int newStage) {
        // Stages only move forward: an equal or lower value is ignored, so each stage's event is
        // sent at most once while the class stays loaded.
        if (newStage > stage) {
            stage = newStage;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            String eventName = "";
            if (stage == 1) {
                eventName = StringDecryptor.decode(new byte[]{},240);
            } else if (stage == 2) {
                eventName = StringDecryptor.decode(new byte[]{},71);
            } else if (stage == 3) {
                eventName = StringDecoder.decode(new byte[]{},216);
            }
            // Stages other than 1, 2 and 3 still move the counter but send nothing.
            if (eventName.length() > 0) {
                ArrayMap<String, String> payload = new ArrayMap<>(1);
                payload.put(StringDecoder.decode(new byte[]{},65), Build.CPU_ABI);
                long durationMs = System.currentTimeMillis() - startTime;
                // Elapsed time rounded down to 100 ms, capped at ten minutes, -1 if the clock went back
                String bucket = "" + (durationMs > 600000 ? 600000 : (durationMs < 0 ? -1L : ((durationMs / 100) * 100)));
                // For example, 12,345 ms is sent as 12300 and 700,000 ms as 600000.
                payload.put(StringDecryptor.decode(new byte[]{},126), bucket);
                // One stage name also triggers an extra event with the same payload, sent before
                // the stage event itself.
                if (eventName.equals(StringDecryptor.decode(new byte[]{},128)) ) {
                    report(StringDecryptor.decode(new byte[]{},168), payload);
                }
                report(eventName, payload);
                // A follow-up event carrying UsageTimer's session seconds is sent when a stored
                // integer reads 0, which is its default when absent.
                if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{},45))  && MmkvStore.getInt(StringDecryptor.decode(new byte[]{},82), 0) == 0) {
                    HashMap<String, String> durationPayload = new HashMap<>();
                    durationPayload.put(StringDecoder.decode(new byte[]{},33), "" + UsageTimer.getInstance().sessionSeconds());
                    MmkvStore.putInt(StringDecryptor.decode(new byte[]{},168), 1);
                    report(StringDecryptor.decode(new byte[]{},151), durationPayload);
                }
            }
        }
    }

      /**
       * The event name is both the key and the value of the single parameter.
       */
      public static void reportEvent(String eventName) {
        reportPair(eventName, eventName);
    }

      public static void reportPair(String key, String value) {
        ArrayMap<String, String> payload = new ArrayMap<>(1);
        payload.put(key, value);
        report(key, payload);
    }

      public static void report(String eventName, Map<String, String> params) {
        send(eventName, params, false);
    }

    public static void fetch(final String url, final FetchCallback callback) {
        // The request runs off the calling thread as a POST with an empty JSON body.
        Logger.log(StringDecoder.decode(new byte[]{},184), StringDecoder.decode(new byte[]{},95)  + url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().postJson(url, "");
                // Only status 200 passes the body on; any other status gives the callback an empty
                // string. In both cases the callback runs inside the executor task, not on the
                // caller's thread.
                if (response.getCode() == 200) {
                    Logger.log(StringDecoder.decode(new byte[]{},100), StringDecryptor.decode(new byte[]{},147) + response.getBodyText());
                    if (callback != null) {
                        callback.onResult(response.getBodyText());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(StringDecryptor.decode(new byte[]{},198), StringDecryptor.decode(new byte[]{},80));
                }
            }
        });
    }

      /**
       * Returns 0 until setStage first advances.
       */
      public static long getStartTime() {
        return startTime;
    }
}

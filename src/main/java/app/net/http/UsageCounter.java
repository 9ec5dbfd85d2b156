/*
 * Accumulates foreground time in whole seconds from the elapsed-realtime clock. resume sets a
 * mark, and start calls update, which adds the seconds since that mark to the session and lifetime
 * totals. When a stored date equals today, it also adds them to the today total, and when a stored
 * timestamp is within the last day, to the recent total. Each changed total except the session
 * total is written to MmkvStore.
 */
package app.net.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.util.text.crypt.StringCipher;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.assets.config.MmkvStore;
import com.device.info.DeviceInfo2;

public class UsageCounter {
    public long sessionSeconds;
    public long lifetimeSeconds;
    public long todaySeconds;
    public long recentSeconds;
    public long lastMarkRealtime;

    public void start() {
        update();
    }

    public void stop() {
    }

    public void resume() {
        lastMarkRealtime = DeviceInfo2.getElapsedRealtime();
    }

    public void pause() {
    }

    // Adds the whole seconds since the last mark to the counters and stores them
    public void update() {
        // A mark of 0 means resume has not run yet, so nothing is counted.
        if (lastMarkRealtime > 0) {
            // Example: with a mark set 2500 ms ago, diff is 2; the mark then moves forward 2000
            // ms, so the leftover 500 ms is counted by the next update instead of being lost.
            long diff = (DeviceInfo2.getElapsedRealtime() - lastMarkRealtime) / 1000;
            if (diff > 0) {
                sessionSeconds += diff;
                lifetimeSeconds += diff;
                MmkvStore.putLong(StringCipher.decode(new byte[]{}, 215), lifetimeSeconds);
                // todaySeconds grows only while the stored date string equals the current date;
                // this class never writes that date.
                if (isSavedDateToday()) {
                    todaySeconds += diff;
                    MmkvStore.putLong(StringCipher.decode(new byte[]{}, 234), todaySeconds);
                }
                if (isRecent()) {
                    recentSeconds += diff;
                    MmkvStore.putLong(StringDecryptor.decode(new byte[]{}, 164), recentSeconds);
                }
            }
            lastMarkRealtime += diff * 1000;
        }
    }

    public boolean isSavedDateToday() {
        return MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 213), "").equals(getCurrentDate());
    }

    public final String getCurrentDate() {
        return new SimpleDateFormat(StringCipher.decode(new byte[]{}, 7), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public boolean isRecent() {
        long diff = System.currentTimeMillis() - MmkvStore.getLong(StringDecryptor.decode(new byte[]{}, 99), 0);
        // True only if the stored timestamp lies in the past by at most 86,400,000 ms (24 h). A
        // missing timestamp reads as 0, which makes diff the whole current time and the result
        // false; a future timestamp also gives false.
        return diff > 0 && diff <= 24 * 3600 * 1000;
    }
}

/*
 * Tracks two start times for the single UsageTimer held by InstanceCache: a first start time read
 * from PreferenceStore, saved there when the stored value is 0, and a session start that init
 * resets on each PreferenceStore.init call. The two getters measure elapsed time from these,
 * clamped to zero.
 */
package app.assets.config;

import app.app.app.core.core.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.cache.instance.InstanceCache;

public class UsageTimer extends InstanceCache {

    public long firstStartMillis;
    public long sessionStartMillis;

    public static UsageTimer getInstance() {
        return (UsageTimer) InstanceCache.getInstance(UsageTimer.class);
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();
        this.firstStartMillis = PreferenceStore.getLong(StringDecryptor.decode(new byte[]{}, 210), 0L);
        // A stored 0 is treated as never started, so the current time is saved and used.
        if (0 == this.firstStartMillis) {
            PreferenceStore.putLong(StringDecryptor.decode(new byte[]{}, 197), currentTimeMillis);
            this.firstStartMillis = currentTimeMillis;
        }
        long longValue2 = PreferenceStore.getLong(StringDecoder.decode(new byte[]{}, 11), 0L);
        int comparison = 0 < longValue2 ? -1 : 0 == longValue2 ? 0 : 1;
        PreferenceStore.putLong(StringDecryptor.decode(new byte[]{}, 81), currentTimeMillis);
        this.sessionStartMillis = currentTimeMillis;
    }

    public int sessionSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns 0 when the clock is at or behind the session start; e.g. 90500 ms elapsed gives
        // 90 seconds after integer division.
        return currentTimeMillis > this.sessionStartMillis ? (int) ((currentTimeMillis - this.sessionStartMillis) / 1000) : 0;
    }

    public long millisSinceFirstStart() {
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis > this.firstStartMillis ? currentTimeMillis - this.firstStartMillis : 0L;
    }
}

package app.assets.config;

import app.app.app.core.core.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.cache.instance.InstanceCache;

public class UsageTimer extends InstanceCache {

    public long timer;
    public long started;

    public static UsageTimer getInstance() {
        return (UsageTimer) InstanceCache.getInstance(UsageTimer.class);
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();
        long longValue = PreferenceStore.getLong(StringDecryptor.decode(new byte[]{}, 210), 0L);
        this.timer = longValue;
        if (0 == longValue) {
            PreferenceStore.putLong(StringDecryptor.decode(new byte[]{}, 197), currentTimeMillis);
            this.timer = currentTimeMillis;
        }
        long longValue2 = PreferenceStore.getLong(StringDecoder.decode(new byte[]{}, 11), 0L);
        int comparison = 0 < longValue2 ? -1 : 0 == longValue2 ? 0 : 1;
        PreferenceStore.putLong(StringDecryptor.decode(new byte[]{}, 81), currentTimeMillis);
        this.started = currentTimeMillis;
    }

    public int totalSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.started;
        return currentTimeMillis > j ? (int) ((currentTimeMillis - j) / 1000) : 0;
    }

    public long activeSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.timer;
        return currentTimeMillis > j ? currentTimeMillis - j : 0L;
    }
}

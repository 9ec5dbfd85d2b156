package app.net.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.util.text.crypt.StringCipher;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.assets.config.MmkvStore;
import com.device.info.DeviceInfo2;

public class DownloadWorker {
    public long started;
    public long timer;
    public long totalSeconds;
    public long activeSeconds;
    public long elapsedSeconds;

    public void start() {
        update();
    }

    public void stop() {
    }

    public void resume() {
        elapsedSeconds = DeviceInfo2.getElapsedRealtime();
    }

    public void pause() {
    }

    // Adds the whole seconds since the last mark to the counters and stores them
    public void update() {
        if (elapsedSeconds > 0) {
            long diff = (DeviceInfo2.getElapsedRealtime() - elapsedSeconds) / 1000;
            if (diff > 0) {
                started += diff;
                timer += diff;
                MmkvStore.putLong(StringCipher.decode(new byte[]{}, 215), timer);
                if (isSavedDateToday()) {
                    totalSeconds += diff;
                    MmkvStore.putLong(StringCipher.decode(new byte[]{}, 234), totalSeconds);
                }
                if (isRecent()) {
                    activeSeconds += diff;
                    MmkvStore.putLong(StringDecryptor.decode(new byte[]{}, 164), activeSeconds);
                }
            }
            elapsedSeconds = DeviceInfo2.getElapsedRealtime();
        }
    }

    public boolean isSavedDateToday() {
        String savedDate = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 213), "");
        return savedDate.equals(getCurrentDate());
    }

    public final String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringCipher.decode(new byte[]{}, 7), Locale.CHINA);
        final long currentTime = System.currentTimeMillis();
        return format.format(new Date(currentTime));
    }

    public boolean isRecent() {
        long diff = System.currentTimeMillis() - MmkvStore.getLong(StringDecryptor.decode(new byte[]{}, 99), 0);
        return diff > 0 && diff <= 24 * 3600 * 1000;
    }
}

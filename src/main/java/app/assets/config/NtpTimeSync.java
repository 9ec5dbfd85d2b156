/*
 * Keeps a network-synced clock. load() asks each configured NTP server in turn on a TaskExecutor
 * thread and, on the first success, records the elapsed realtime at sync and the offset-corrected
 * wall time. getDate() then adds the elapsed time since that sync to the stored time, so later
 * changes to the device clock do not move it. Until a sync finishes, getDate() returns the device
 * time.
 */
package app.assets.config;

import android.os.SystemClock;

import app.task.TaskExecutor;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.util.Date;

public class NtpTimeSync {

    public long syncElapsedRealtime;
    public long syncedTimeMillis;
    public static NtpTimeSync instance;
    public static String TAG = "DNTimeUtils";
    public boolean synced = false;
    /**
     * Empty by default, so load() finds no server and the clock stays unsynced unless this array
     * is filled.
     */
    public String[] ntpServers = new String[]{};

    public static NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }
        return instance;
    }

    public static long setSyncedTimeMillis(NtpTimeSync sync, long value) {
        sync.syncedTimeMillis = value;
        return value;
    }

    public static long setSyncElapsedRealtime(NtpTimeSync sync, long value) {
        sync.syncElapsedRealtime = value;
        return value;
    }

    public static String[] getNtpServers(NtpTimeSync sync) {
        return sync.ntpServers;
    }

    public void load() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();
                for (String server : getNtpServers(NtpTimeSync.this)) {
                    // Each server gets a 30000 ms (30 s) timeout, and the loop stops at the first
                    // server that answers.
                    if (client.requestTime(server, 30000)) {
                        // Current NTP time, in seconds
                        long now = (client.getNtpTime() + SystemClock.elapsedRealtime()
                                - client.getNtpTimeReference()) / 1000L;
                        Logger.d(TAG, StringDecryptor.decode(new byte[]{}, 211) + now);

                        setSyncElapsedRealtime(NtpTimeSync.this, SystemClock.elapsedRealtime());
                        // Example: a device clock of 1,000,000 ms with an offset of +2,500 ms
                        // stores 1,002,500 ms, and a getDate call 4,000 ms of elapsed realtime
                        // later returns 1,006,500 ms.
                        setSyncedTimeMillis(NtpTimeSync.this, System.currentTimeMillis() + client.getClockOffset());
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns the current date. If the time has been synchronized, the synchronized time is used,
     * otherwise the current device time.
     */
    public Date getDate() {
        long elapsed = SystemClock.elapsedRealtime();
        // A zero syncElapsedRealtime means no sync has finished, and the expression then comes out
        // to the current device time.
        if (syncElapsedRealtime == 0) {
            return new Date(System.currentTimeMillis() -SystemClock.elapsedRealtime() + elapsed);
        }

        return new Date(elapsed - syncElapsedRealtime + syncedTimeMillis);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

}

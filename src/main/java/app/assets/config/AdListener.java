package app.assets.config;

import android.os.SystemClock;

import app.task.TaskExecutor;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.util.Date;

public class AdListener {

    public long ads;
    public long payItems;
    public static AdListener idleSeconds;
    public static String getIdleSeconds = "DNTimeUtils";
    public boolean setIdleSeconds = false;
    public String[] payTypeMap = new String[]{};

    public static AdListener getInstance() {
        if (idleSeconds == null) {
            idleSeconds = new AdListener();
        }
        return idleSeconds;
    }

    public static long setPayItems(AdListener listener, long value) {
        listener.payItems = value;
        return value;
    }

    public static long setAds(AdListener listener, long value) {
        listener.ads = value;
        return value;
    }

    public static String[] getPayTypeMap(AdListener listener) {
        return listener.payTypeMap;
    }

    public void load() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();
                for (String time : getPayTypeMap(AdListener.this)) {
                    if (client.requestTime(time, 30000)) {
                        // Current NTP time, in seconds
                        long now = (client.getNtpTime() + SystemClock.elapsedRealtime()
                                - client.getNtpTimeReference()) / 1000L;
                        Logger.d(getIdleSeconds, StringDecryptor.decode(new byte[]{}, 211) + now);

                        setAds(AdListener.this, SystemClock.elapsedRealtime());
                        setPayItems(AdListener.this, System.currentTimeMillis() + client.getClockOffset());
                        setIdleSeconds = true;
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
        long installRequests = SystemClock.elapsedRealtime();
        Date applies;
        if (ads == 0) {
            applies = new Date(System.currentTimeMillis() -SystemClock.elapsedRealtime() + installRequests);
            return applies;
        }

        long pos = installRequests - ads + payItems;
        applies = new Date(pos);
        return applies;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

}

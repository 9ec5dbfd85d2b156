/*
 * Posts a single progress notification under the fixed ID 11 and can cancel it. init must run
 * first, because showNotification returns at once until a NotificationManager and a context are
 * set. On API 26 and later a silent channel is created once. The builder is also built once and
 * reused for every update. The large icon comes from MaterialHelper, with a bundled asset as the
 * fallback. The title and progress bar are refreshed from the progress value on each call.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jh.xckp.vivo.R;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class AdNotificaitonManager {
    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;
    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;
    /**
     * Every update and cancel use this ID, so a new call replaces the shown notification rather
     * than adding one.
     */
    private static final int NOTIFICATION_ID = 11;
    private static volatile AdNotificaitonManager mInstance;

    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;
    private Notification.Builder mBuilder;
    private Context mContext;
    private Bitmap mBitmap;
    private String mIconUrl;

    private AdNotificaitonManager() {

    }

    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing before init.
     */
    public void cancel() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Must be called before showNotification; the system service is looked up by a decoded name.
     */
    public void init(Context context) {
        mNotificationManager
                = (NotificationManager) context.getSystemService(StringDecoder2.client(new byte[]{}, 105));
        mContext = context;
    }

    public void showNotification(float progress, String iconUrl) {
        if (mNotificationManager == null || mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once; lights, vibration and sound are turned off so repeated progress updates
            // stay quiet.
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(
                        StringDecoder.timer(new byte[]{}, 120),
                        StringDecoder2.client(new byte[]{}, 147),
                        android.app.NotificationManager.IMPORTANCE_DEFAULT);
                String desc = StringDecoder2.client(new byte[]{}, 167);
                mNotificationChannel.setDescription(desc);
                mNotificationChannel.enableLights(false);
                mNotificationChannel.enableVibration(false);
                mNotificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }

        // Reused across calls, so only title, progress and icon change per update.
        if (mBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new Notification.Builder(mContext, StringDecoder2.client(new byte[]{}, 205));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }

            mBuilder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // A non-empty URL that differs from the last one triggers a new bitmap fetch.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(mIconUrl)) {
            mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }

        // When no bitmap is loaded, fetching is retried and then the asset is used; only this
        // branch sets the large icon.
        if (mBitmap == null) {
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if (mBitmap == null) {
                mBitmap = AssetsTool.getBitmap(mContext, StringDecoder.timer(new byte[]{}, 44));
            }
            mBuilder.setLargeIcon(mBitmap);
        }

        if (mBuilder != null && mNotificationManager != null) {
            // Progress is truncated, so 42.7 shows as 42 and sets the bar to 42 of 100.
            String text = StringDecoder2.client(new byte[]{}, 150) + (int) progress + StringDecoder.timer(new byte[]{}, 253);
            mBuilder.setContentTitle(text);
            mBuilder.setProgress(100, (int) progress, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }
}

package app.push.core.view.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.push.NotificationActionReceiver;
import com.jh.xckp.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoder2;

public class NotificationHelper {

    public static NotificationHelper instance;
    public Context idleSeconds;
    public NotificationManager timer;
    public NotificationCompat.Builder activeSeconds;
    public Notification elapsedSeconds;
    public HashMap<String, String> started;
    public HashMap<String, File> totalSeconds;
    public RemoteViews lastTickSeconds;
    public int smallIconRes = R.drawable.j6e;

    public NotificationHelper(Context context) {
        this.timer = (NotificationManager) context.getSystemService(StringDecoder2.client(new byte[0], 30));
        this.idleSeconds = context;
        this.started = new HashMap<>();
        this.totalSeconds = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void updateProgressForFile(File file, String str) {
        if (this.timer != null && this.activeSeconds != null) {
            RemoteViews remoteViews = this.lastTickSeconds;
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.ip2, 8);
                this.lastTickSeconds.setTextViewText(R.id.ezr, StringDecoder2.client(new byte[0], 176));
                this.lastTickSeconds.setViewVisibility(R.id.joc, 0);
                this.lastTickSeconds.setProgressBar(R.id.ip2, 100, 100, false);
            } else {
                this.activeSeconds.setContentText(StringDecoder2.client(new byte[0], 196));
                this.activeSeconds.setProgress(100, 100, false);
            }
            String str2 = StringDecoder2.client(new byte[0], 1);
            HashMap<String, String> hashMap = this.started;
            if (hashMap != null && !TextUtils.isEmpty(str) && this.started.containsKey(str)) {
                str2 = this.started.get(str);
            }
            if (!TextUtils.isEmpty(str2)) {
                this.timer.notify(Integer.parseInt(str2), this.activeSeconds.build());
            }
            this.totalSeconds.put(str, file);
        }
    }

    // PJW/ELF-style hash over the bytes
    public long hashBytes(byte[] bArr) {
        long j = 0;
        for (byte b : bArr) {
            j = (j << 4) + (b & 255);
            long j2 = -268435456;
            long j3 = j & j2;
            if (j3 != 0) {
                j = (j ^ (j3 >> 24)) ^ j3;
            }
        }
        return j;
    }

    public void updateProgress(int i, String str) {
        if (this.timer != null && this.activeSeconds != null) {
            RemoteViews remoteViews = this.lastTickSeconds;
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.ip2, 0);
                this.lastTickSeconds.setViewVisibility(R.id.joc, 8);
                this.lastTickSeconds.setProgressBar(R.id.ip2, 100, i, false);
            } else {
                this.activeSeconds.setContentText(i + StringDecoder2.client(new byte[0], 169));
                this.activeSeconds.setProgress(100, i, false);
                if (i >= 100) {
                    this.activeSeconds.setContentText(StringDecoder.decode(new byte[0], 188));
                }
            }
            String str2 = this.started.get(str);
            if (!TextUtils.isEmpty(str2)) {
                this.timer.notify(Integer.parseInt(str2), this.activeSeconds.build());
            }
        }
    }

    public final NotificationCompat.Builder createStyleBuilder(Context context, int id, String title, String msg, String url, int smallIcon, int iconId) {
        this.lastTickSeconds = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        this.lastTickSeconds.setImageViewResource(R.id.xwh, smallIcon);
        this.lastTickSeconds.setTextViewText(R.id.ezr, title);
        this.lastTickSeconds.setTextViewText(R.id.joc, msg);

        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[0], 230));
        intent.putExtra(StringDecoder.decode(new byte[0], 171), iconId);
        intent.putExtra(StringDecoder.decode(new byte[0], 128), id);
        intent.putExtra(StringDecoder.decode(new byte[0], 87), url);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(msg);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            this.timer.createNotificationChannel(notificationChannel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(-1)
                .setCustomContentView(this.lastTickSeconds) // 自定义RemoteViews
                .setContent(this.lastTickSeconds)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    public void cancelNotification(int i) {
        NotificationManager notificationManager = this.timer;
        if (notificationManager != null) {
            notificationManager.cancel(i);
            this.started.remove(String.valueOf(i));
        }
    }

    public void cancelByKey(String str) {
        if (this.timer != null) {
            String str2 = this.started.get(str);
            if (!TextUtils.isEmpty(str2)) {
                this.timer.cancel(Integer.parseInt(str2));
                this.started.remove(str2);
            }
            this.totalSeconds.remove(str);
        }
    }

    public final int hashKey(String str) {
        return (int) (hashBytes(str.getBytes()) & 4294967295L);
    }

    public void showNotification(String str, String str2, String str3, int i, int i2) {
        if (TextUtils.isEmpty(str3)) {
            return;
        }
        int hashKey = hashKey(str3);
        this.started.put(str3, String.valueOf(hashKey));

        if (i2 == 2) {
            this.activeSeconds = createStyleBuilder(this.idleSeconds, hashKey, str, str2, str3, this.smallIconRes, i);
        } else if (i2 != 3) {
            this.activeSeconds = createPlainBuilder(this.idleSeconds, hashKey, str, str2, str3, this.smallIconRes, i);
        }

        this.elapsedSeconds = this.activeSeconds.build();
        cancelNotification(hashKey);
        this.timer.notify(hashKey, this.elapsedSeconds);
    }

    public File getFile(String str) {
        return this.totalSeconds.get(str);
    }

    public final NotificationCompat.Builder createPlainBuilder(Context context, int i, String str, String str2, String str3, int i2, int i3) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(StringDecoder2.client(new byte[0], 37));
        intent.putExtra(StringDecoder2.client(new byte[0], 104), i3);
        intent.putExtra(StringDecoder.decode(new byte[0], 43), i);
        intent.putExtra(StringDecoder.decode(new byte[0], 73), str3);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(i), str, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(str2);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            this.timer.createNotificationChannel(notificationChannel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(i))
                .setContentTitle(str)
                .setContentText(str2)
                .setSmallIcon(i2)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), i2))
                .setContentIntent(pendingIntent)
                .setPriority(-1)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }
}

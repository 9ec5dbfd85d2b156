/*
 * Shows and updates one status-bar notification per URL, typically for a transfer that reports
 * progress and then finishes with a file. showNotification turns the URL into a stable int id with
 * hashKey, stores that id under the URL and builds the notification with either a custom layout or
 * the standard template. The builder and RemoteViews it creates are kept in fields, so
 * updateProgress and updateProgressForFile always edit the most recently shown notification and
 * repost it under the id looked up for their URL. Finished files are recorded per URL for getFile
 * until cancelByKey drops them.
 */
package app.push.core.view.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.push.NotificationActionReceiver;
import com.jh.xckp.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoder2;

public class NotificationHelper {

    /**
     * Created lazily by getInstance, which keeps the Context from the first call and ignores later
     * ones.
     */
    public static NotificationHelper instance;
    public Context context;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Notification notification;
    /**
     * Maps each URL to its notification id, held as a decimal string, so the update and cancel
     * methods can find the id from the URL alone.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Filled by updateProgressForFile and read by getFile; an entry is removed only by
     * cancelByKey.
     */
    public HashMap<String, File> files;
    /**
     * Set only by createStyleBuilder; while non-null, both update methods change the custom layout
     * instead of the builder's standard text and progress.
     */
    public RemoteViews remoteViews;
    public int smallIconRes = R.drawable.j6e;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.client(new byte[0], 30));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Puts the notification in its finished state: the progress bar is hidden and the message view
     * shown. The file is recorded only when both the manager and a builder exist.
     */
    public void updateProgressForFile(File file, String url) {
        if (this.notificationManager != null && this.builder != null) {
            if (this.remoteViews != null) {
                this.remoteViews.setViewVisibility(R.id.ip2, View.GONE);
                this.remoteViews.setTextViewText(R.id.ezr, StringDecoder2.client(new byte[0], 176));
                this.remoteViews.setViewVisibility(R.id.joc, View.VISIBLE);
                this.remoteViews.setProgressBar(R.id.ip2, 100, 100, false);
            } else {
                this.builder.setContentText(StringDecoder2.client(new byte[0], 196));
                this.builder.setProgress(100, 100, false);
            }
            // Fallback id used when the URL has no stored id.
            String id = StringDecoder2.client(new byte[0], 1);
            if (this.notificationIds != null && !TextUtils.isEmpty(url) && this.notificationIds.containsKey(url)) {
                id = this.notificationIds.get(url);
            }
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }
            this.files.put(url, file);
        }
    }

    // PJW/ELF-style hash over the bytes
    public long hashBytes(byte[] bytes) {
        long hash = 0;
        for (byte b : bytes) {
            // Shifts in one byte per step, so "AB" gives 65 and then (65 << 4) + 66 = 1106.
            hash = (hash << 4) + (b & 255);
            // The mask is sign-extended to 64 bits, so it catches every bit from bit 28 upward.
            long highBits = hash & -268435456;
            if (highBits != 0) {
                // Folds the high bits back into the low bits so the value does not keep growing
                // with longer input.
                hash = (hash ^ (highBits >> 24)) ^ highBits;
            }
        }
        return hash;
    }

    /**
     * Expects progress as a percentage, since the bar's maximum is 100; if the URL has no stored
     * id, nothing is reposted.
     */
    public void updateProgress(int progress, String url) {
        if (this.notificationManager != null && this.builder != null) {
            if (this.remoteViews != null) {
                this.remoteViews.setViewVisibility(R.id.ip2, View.VISIBLE);
                this.remoteViews.setViewVisibility(R.id.joc, View.GONE);
                this.remoteViews.setProgressBar(R.id.ip2, 100, progress, false);
            } else {
                this.builder.setContentText(progress + StringDecoder2.client(new byte[0], 169));
                this.builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    // At 100 or more, the percentage text is replaced by a completion message.
                    this.builder.setContentText(StringDecoder.decode(new byte[0], 188));
                }
            }
            String id = this.notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.notify(Integer.parseInt(id), this.builder.build());
            }
        }
    }

    /**
     * Builds a notification around the custom layout and stores that layout in remoteViews for
     * later updates.
     */
    public final NotificationCompat.Builder createStyleBuilder(Context context, int id, String title, String msg, String url, int smallIcon, int iconId) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        this.remoteViews.setImageViewResource(R.id.xwh, smallIcon);
        this.remoteViews.setTextViewText(R.id.ezr, title);
        this.remoteViews.setTextViewText(R.id.joc, msg);

        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[0], 230));
        intent.putExtra(StringDecoder.decode(new byte[0], 171), iconId);
        intent.putExtra(StringDecoder.decode(new byte[0], 128), id);
        intent.putExtra(StringDecoder.decode(new byte[0], 87), url);

        // Using the id as the request code gives each URL its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creates one channel per notification, named by its title, with minimum importance
            // and no sound or vibration; its id must match the channel id passed to the builder.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(msg);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(notificationChannel);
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
                .setCustomContentView(this.remoteViews) // 自定义RemoteViews
                .setContent(this.remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * The map entry removed here is the one keyed by the id's string form.
     */
    public void cancelNotification(int id) {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(id);
            this.notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * Removes the notification, its id mapping and any recorded file for this URL; the file entry
     * is dropped even if no id was stored.
     */
    public void cancelByKey(String url) {
        if (this.notificationManager != null) {
            String id = this.notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                this.notificationManager.cancel(Integer.parseInt(id));
                this.notificationIds.remove(url);
            }
            this.files.remove(url);
        }
    }

    /**
     * Keeps the low 32 bits of the hash, so the int can be negative; the same URL always yields
     * the same id, and different URLs can collide.
     */
    public final int hashKey(String key) {
        return (int) (hashBytes(key.getBytes()) & 4294967295L);
    }

    public void showNotification(String title, String msg, String url, int iconId, int style) {
        // An empty URL cannot be keyed, so nothing is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int hashKey = hashKey(url);
        this.notificationIds.put(url, String.valueOf(hashKey));

        // Style 2 selects the custom-layout builder; every other value uses the standard template.
        if (style == 2) {
            this.builder = createStyleBuilder(this.context, hashKey, title, msg, url, this.smallIconRes, iconId);
        } else {
            this.builder = createPlainBuilder(this.context, hashKey, title, msg, url, this.smallIconRes, iconId);
        }

        this.notification = this.builder.build();
        // Cancels anything already posted under this id so the notification is posted afresh.
        cancelNotification(hashKey);
        this.notificationManager.notify(hashKey, this.notification);
    }

    /**
     * Returns null until updateProgressForFile has run for this URL, and again after cancelByKey.
     */
    public File getFile(String url) {
        return this.files.get(url);
    }

    /**
     * Same intent, PendingIntent and channel setup as createStyleBuilder, but uses the standard
     * notification template.
     */
    public final NotificationCompat.Builder createPlainBuilder(Context context, int id, String title, String msg, String url, int smallIcon, int iconId) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(StringDecoder2.client(new byte[0], 37));
        intent.putExtra(StringDecoder2.client(new byte[0], 104), iconId);
        intent.putExtra(StringDecoder.decode(new byte[0], 43), id);
        intent.putExtra(StringDecoder.decode(new byte[0], 73), url);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(msg);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }

        // Priority -1 is the low priority level; setOnlyAlertOnce keeps the frequent reposts from
        // updateProgress from alerting again.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(-1)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }
}

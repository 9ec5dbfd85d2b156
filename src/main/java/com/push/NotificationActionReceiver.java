package com.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.core.view.notify.NotificationHelper;

/**
 * The notifications' receiver: at the time the game set (DeeplinkConfig.notifyNotification) it shows the notification
 * through NotificationHelper; a tapped notification opens the game.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFY = "com.push.NOTIFY";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFY.equals(intent.getAction())) {
            NotificationHelper helper = NotificationHelper.getInstance(context.getApplicationContext());
            if (helper.notificationManager == null) {
                // the helper looks its manager up by a hidden name, which finds none: nothing can be shown
                return;
            }
            int id = intent.getIntExtra(EXTRA_ID, 0);
            helper.showNotification(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_TEXT),
                    String.valueOf(id), id, 1);
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}

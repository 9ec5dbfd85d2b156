package app.core.bridge;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorridor.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    private GameActivity game;

    @Before
    public void startApp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void aNotificationIsShownAtTheTimeTheGameSets() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("body", "energy is full");
        game.notifyNotification(7, "Come back", 20, 30, params);

        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        alarm.operation.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void shareOpensTheSystemShareSheetWithTheGamesText() {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", "my score 300");
        game.share(params);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score 300", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

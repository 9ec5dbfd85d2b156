/*
 * Robolectric tests call the game screen's device-facing methods and check what each leaves behind
 * in Android's shadowed services: the latest dialog, the main looper's clock, the download, alarm
 * and notification managers, and the next started activity. Each test starts from a fresh game
 * screen built by AppStart.gameScreen. The config loader's state is a shared static, so after each
 * test it is put back to 0. Without that, a test that sets it to 4 would leave later exits
 * waiting.
 */
package app.core.bridge;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dorridor.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    /**
     * The started game screen. It is rebuilt before every test, so no screen state carries from
     * one test to the next.
     */
    private GameActivity game;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so the screen is resumed
        // before the test calls into it.
        game = com.dorridor.AppStart.gameScreen().get();
    }

    @After
    public void configIdle() {
        // The loader is a singleton whose field outlives the test. Putting it back to 0 keeps the
        // busy state set in leavingWaitsWhileTheConfigIsBusy from reaching later tests.
        app.config.loader.ConfigLoader.getInstance().state = 0;
    }

    @Test
    public void withoutAChannelExitTheAppAsksAndStayingKeepsTheGame() {
        assertTrue(game.isSupportExit());
        // without a pay channel's exit dialog the app asks itself
        app.pay.order.ServiceHost.getInstance().setOpenExitGameCallback(null);
        // With no callback registered, openExitGame is expected to build its own AlertDialog,
        // which ShadowDialog then reports as the latest dialog.
        game.openExitGame();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative button is the choice to stay. The looper is then advanced 200 ms so any
        // dismissal work posted to the main thread runs before the checks.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(prompt.isShowing());
        assertFalse(game.isFinishing());
        // Staying must also drop the singleton's reference to the dialog, not only hide it.
        assertNull(ExitPrompt.getInstance().prompt);
    }

    @Test
    public void leavingWaitsWhileTheConfigIsBusy() {
        // A one-element array lets the anonymous callback change a counter the test can read,
        // since captured locals must be effectively final.
        final int[] exits = {0};
        game.gameManager.setExitCallBack(new DeeplinkConfig.ExitCallback() {
            @Override
            public void exit() {
                exits[0]++;
            }
        });
        // Setting the shared loader state to 4 makes the config busy. configIdle sets it back to 0
        // after the test.
        app.config.loader.ConfigLoader.getInstance().state = 4;
        game.applicationExit();
        // The callback has already run once, synchronously, inside applicationExit.
        assertEquals(1, exits[0]);
        // the exit is tried again every 100 ms and neither closes the game nor ends the process while the state is 4
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // 350 ms covers retries at 100, 200 and 300 ms. The count staying at 1 shows that none of
        // those three retries calls the exit callback again.
        assertFalse(game.isFinishing());
        assertEquals(1, exits[0]);
    }

    @Test
    public void theVersionIsTheAppsAndTheChargeStatusTheBatterys() {
        assertEquals("1.0", game.getVerName());
        // The broadcast is sticky, so a later registration for ACTION_BATTERY_CHANGED gets this
        // intent back even though it was sent before getChargeStatus is called.
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(android.os.BatteryManager.BATTERY_STATUS_CHARGING, game.getChargeStatus());
    }

    @Test
    public void theCityIsTheOneTheIpLookupStored() {
        // The preference key comes from the app's string decoder. getCity is expected to read back
        // whatever value is stored under that same key.
        app.assets.config.PreferenceStore.putString(com.vivo.secboxsdk.strings.StringDecoder.decode(new byte[]{}, 154), "Hangzhou");
        assertEquals("Hangzhou", game.getCity());
    }

    @Test
    public void aLookupUrlCarriesEachParameterOnce() {
        // A LinkedHashMap keeps insertion order, so the expected URLs have ip before lang.
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("ip", "1.2.3.4");
        params.put("lang", "zh");
        app.http.client.HttpClientManager manager = app.http.client.HttpClientManager.getInstance();
        // the hidden separators are their placeholders: #000130/#000103 start the query, #000219 joins, #000123/#000056 assign
        assertEquals("http://127.0.0.1/city#000103ip#0001231.2.3.4#000219lang#000056zh",
                manager.buildUrl("http://127.0.0.1/city", params));
        // When the base URL already carries a query, the parameters follow it with the joining
        // separator instead of starting a second query. Here the assigning separator is the same
        // for every pair.
        assertEquals("http://127.0.0.1/city#000130v#0000561#000219ip#0000561.2.3.4#000219lang#000056zh",
                manager.buildUrl("http://127.0.0.1/city#000130v#0000561", params));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDeviceIdIsMadeOnceTheChannelIsKnownAndStaysTheSame() throws Exception {
        // a config with a channel (the shipped config leaves it empty)
        java.lang.reflect.Field values = app.assets.config.LocalizedStringCache.class.getDeclaredField("values");
        // The field is private, so reflection makes it accessible before a channel value is put
        // into the cache's map.
        values.setAccessible(true);
        ((HashMap<String, String>) values.get(app.cache.CacheFacade.getCache().cache)).put("channel", "vivo");
        // The first call returns an empty string; the id only appears after the wait.
        assertEquals("", game.getUuid());
        // The id is not produced on the calling path, so the test waits 1.6 s of real time before
        // reading it again.
        Thread.sleep(1600);
        String id = game.getUuid();
        // The pattern is the lowercase 8-4-4-4-12 hex layout of a UUID string. The id is passed as
        // the failure message so a mismatch shows its value.
        assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // A second read must return the same id, so the id is made once and then kept.
        assertEquals(id, game.getUuid());
    }

    @Test
    public void downloadAppHandsTheFileToTheSystemDownloads() {
        // The shadowed DownloadManager only records the request, so the loopback address on port 9
        // is never contacted.
        game.downloadApp("http://127.0.0.1:9/files/game.apk");
        android.app.DownloadManager downloads = game.getApplicationContext().getSystemService(android.app.DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        android.app.DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The recorded request keeps the URL exactly as given, port and path included.
        assertEquals("http://127.0.0.1:9/files/game.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void aNotificationIsScheduledAtTheTimeTheGameSets() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("body", "energy is full");
        // Going by the checks below, 20 and 30 are the hour and minute of the trigger; only the
        // trigger time is checked.
        game.notifyNotification(7, "Come back", 20, 30, params);

        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // The shadow keeps scheduled alarms, so the next one is the alarm this call set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must also be in the future: if 20:30 has already passed today, the alarm is
        // expected on a later day at 20:30.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // When it fires, NotificationHelper's manager is looked up by a hidden name and nothing is shown.
    }

    @Test
    public void aNotificationOfTheThirdStyleIsBuiltAndShownAndStaysGoneOnceCancelled() {
        app.push.core.view.notify.NotificationHelper helper = new app.push.core.view.notify.NotificationHelper(game);
        // the helper's own look-up uses a hidden name; it is handed the system's manager
        android.app.NotificationManager manager = game.getSystemService(android.app.NotificationManager.class);
        // The field is set directly so showNotification posts to the system manager, which the
        // shadow can count.
        helper.notificationManager = manager;
        helper.showNotification("Come back", "energy is full", "7", 7, 3);
        assertEquals(1, shadowOf(manager).size());
        // cancelByKey takes the same string key the notification was shown under.
        helper.cancelByKey("7");
        // A progress update after cancelling must not bring the notification back, which the size
        // of 0 confirms.
        helper.updateProgress(50, "7");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void shareOpensTheSystemShareSheetWithTheGamesText() {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", "my score 300");
        game.share(params);
        // share is expected to start a chooser that wraps the send intent, not the send intent
        // itself.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent sits in the chooser's EXTRA_INTENT, and its text is the params' text
        // entry unchanged.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score 300", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Tests that game analytics calls made on DeeplinkConfig reach every loaded plugin and that
 * plugin's SDK. The Umeng adapter, AnalyticsReporter and the Reyun tracker log to the static
 * MobclickAgent.received and Tracking.received lists. startWithPlugins resets AnalyticsManager by
 * reflection, loads the named plugins and reruns SDK init. Other tests check EventPatternTracker's
 * pattern event, UsageCounter's play time and the activity hooks of the start.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.analytics2.AnalyticsBridge;
import com.analytics3.EventSender;
import com.reyun.tracking.sdk.Tracking;
import com.talmetec.plugin.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.android.base.EventPatternTracker;
import app.core.bridge.DeeplinkConfig;
import app.core.sdk.init.bootstrap.SdkConfig;
import app.core.sdk.init.bootstrap.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Plugin class names passed to AnalyticsManager's loadPlugin.
     */
    private static final String UMENG = "com.plugin.analytics.umeng.UmengAnalyticsAdapter";
    private static final String REPORTER = "com.talmetec.AnalyticsReporter";
    private static final String REYUN = "com.talmetec.reyun.ReyunTracker";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The received lists are static and shared across tests, so each test starts them empty.
        MobclickAgent.received.clear();
        Tracking.received.clear();
    }

    // AnalyticsManager takes its plugin class names from config entries found by hidden names, which this build
    // can't find: its own loader is given the names here instead, then the start's SDK init starts the plugins.
    private AnalyticsManager startWithPlugins(String... classNames) throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // Clearing plugins and resetting initialized keeps a previous test's plugins from staying
        // loaded and lets init run again.
        Field plugins = AnalyticsManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((List<?>) plugins.get(manager)).clear();
        Field initialized = AnalyticsManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(manager, false);
        // loadPlugin is private, so it is called by reflection once for each name, in order.
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        load.setAccessible(true);
        for (String name : classNames) {
            load.invoke(manager, name, app);
        }
        // Without resetting sdkInitialized, initWithConfig would not run again, and the new
        // plugins would never start.
        SdkManager.sdkInitialized = false;
        SdkManager.initWithConfig(app, new SdkConfig(false, true));
        return manager;
    }

    private static int count(List<String> calls, String call) {
        int n = 0;
        // Counting over a copy keeps the loop working even if the list gains entries meanwhile.
        for (String c : new ArrayList<>(calls)) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void gameAnalyticsCallsReachEachPluginAndItsSdk() throws Exception {
        startWithPlugins(UMENG, REPORTER, REYUN);
        DeeplinkConfig game = DeeplinkConfig.getInstance();
        // Init already logged a launch event, so the lists are cleared again before the calls
        // under test.
        MobclickAgent.received.clear();
        Tracking.received.clear();

        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        game.TJCustomEvent("level_up", values);
        // the Umeng plugin sends the values as they are; AnalyticsReporter adds the device's fields to them
        assertEquals(1, count(MobclickAgent.received, "onEventObject [level_up, {level=3}]"));
        // Counts the level_up events that keep level=3 but carry extra fields, which are
        // AnalyticsReporter's.
        int reporter = 0;
        for (String call : MobclickAgent.received) {
            if (call.startsWith("onEventObject [level_up, {") && call.contains("level=3") && !call.endsWith("{level=3}]")) {
                reporter++;
            }
        }
        assertEquals(1, reporter);
        // Reyun gets the event through EventHub's key behaviour listeners
        assertTrue(Tracking.received.contains("setEvent [level_up, null]"));

        game.TJPay(6.0, 60.0, 2);
        // Umeng's game agent takes pay sources 1..29 as 21..49; AnalyticsReporter passes the source as it is
        assertEquals(1, count(MobclickAgent.received, "pay [6.0, 60.0, 22]"));
        // AnalyticsReporter logs the pay source unchanged, 2.
        assertEquals(1, count(MobclickAgent.received, "pay [6.0, 60.0, 2]"));

        // For TJPayAndBuy the Umeng side gets source 70 for the game's 120, and the reporter gets
        // 120.
        game.TJPayAndBuy(6.0, "gem", 10, 0.6, 120);
        assertEquals(1, count(MobclickAgent.received, "pay [6.0, gem, 10, 0.6, 70]"));
        assertEquals(1, count(MobclickAgent.received, "pay [6.0, gem, 10, 0.6, 120]"));

        game.startLevel("L1");
        game.buy("sword", 2, 30.0);
        game.profileSignIn("u1", "wx");
        assertTrue(MobclickAgent.received.contains("startLevel [L1]"));
        assertTrue(MobclickAgent.received.contains("buy [sword, 2, 30.0]"));
        assertTrue(MobclickAgent.received.contains("onProfileSignIn [u1, wx]"));
    }

    @Test
    public void sixEventsAmongTheLastSixteenEntriesSendThePatternEvent() {
        // Three events, an idle and three more make six events, which sends the pattern event and
        // empties the tracker.
        EventPatternTracker tracker = new EventPatternTracker();
        int before = count(EventSender.names, "#000198");
        for (int i = 0; i < 3; i++) {
            tracker.onEvent("tap");
        }
        tracker.onIdle("tap");
        for (int i = 0; i < 3; i++) {
            tracker.onEvent("tap");
        }
        // the sixth event sends the pattern event (hidden name 198) and the ring starts again
        assertTrue(count(EventSender.names, "#000198") > before);
        assertEquals(0, tracker.entryCount);
        assertEquals(0, tracker.eventsInRing);
    }

    @Test
    public void aPluginThatFailsToLoadDoesNotStopTheOthers() throws Exception {
        // A missing class and java.lang.String, which is no plugin, fail to load, yet the Umeng
        // and Reyun plugins after them still load and get the event.
        startWithPlugins("com.example.NoSuchPlugin", UMENG, "java.lang.String", REYUN);

        DeeplinkConfig.getInstance().TJCustomEvent("open_shop");

        assertTrue(MobclickAgent.received.contains("onEventObject [open_shop, null]"));
        assertTrue(Tracking.received.contains("setEvent [open_shop, null]"));
    }

    @Test
    public void playTimeKeepsTheMillisecondsOfUpdatesUnderASecondApart() {
        // Keeping the sub-second remainder: 600, then 1200 gives 1 s with 200 left, 800, 1400
        // gives 2 s with 400 left, and 1000 gives 3 s.
        app.net.http.UsageCounter counter = new app.net.http.UsageCounter();
        counter.resume();
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
            counter.update();
        }
        // five updates 600 ms apart make 3 whole seconds
        assertEquals(3, counter.sessionSeconds);
        assertEquals(3, counter.lifetimeSeconds);
    }

    @Test
    public void theStartStartsEventHubAndDrivesThePlugins() throws Exception {
        // the Application's start gave EventHub its init
        assertTrue(AnalyticsBridge.initCount > 0);

        startWithPlugins(UMENG);
        // the SDK init started the plugins and sent the launch event
        assertTrue(MobclickAgent.received.get(MobclickAgent.received.size() - 1).startsWith("onEventObject ["));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The activity hooks reach the Umeng plugin, which logs them with the activity's class
        // name.
        SdkManager.onActivityResumed2(activity);
        SdkManager.onActivityPaused2(activity);
        assertTrue(MobclickAgent.received.contains("onResume [android.app.Activity]"));
        assertTrue(MobclickAgent.received.contains("onPause [android.app.Activity]"));
    }
}

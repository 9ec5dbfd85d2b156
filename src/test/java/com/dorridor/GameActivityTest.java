/*
 * Robolectric tests that drive the GameActivity built by AppStart.gameScreen against a local
 * GameServer with canned replies. They cover the activity reaching RESUMED, a server call whose
 * reply reaches UnityPlayer.messages, a call the server leaves unanswered, key input across pause
 * and resume, and the cutout safe rect on Android 9. startApp gives each test a fresh server and
 * activity, and stop shuts the server down afterwards.
 */
package com.dorridor;

import android.app.Application;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.core.sdk.init.bootstrap.StatsApplication;
import standin.gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Records every call it receives in calls, so tests can check what the game sent.
     */
    private GameServer server;
    private GameActivity game;

    @Before
    public void startApp() throws Exception {
        // The canned replies are keyed by call name: netCashLogin answers with args 7, "open-1"
        // and "login", and wordFilter answers "**"; netCashGetCoins has no entry, which the
        // unanswered-call test relies on.
        server = new GameServer(0, new JSONObject()
                .put("netCashLogin", new JSONObject().put("args", new org.json.JSONArray().put(7).put("open-1").put("login")))
                .put("wordFilter", new JSONObject().put("result", "**")));
        // AppStart.gameScreen returns a controller for the game screen, and get() takes the
        // activity from it; the first test expects it already RESUMED.
        game = AppStart.gameScreen().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void appStartsAndTheGameScreenResumes() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StatsApplication);
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
    }

    @Test
    public void aServerCallOfTheGameComesBackToUnity() throws Exception {
        // The game must be pointed at the local server before any call, or the request goes
        // elsewhere.
        game.setGameSystemUrl(server.url());
        game.netCashLogin();
        // The reply is posted to the main looper, so waitFor idles the looper between polls until
        // Unity has a message.
        waitFor(() -> !UnityPlayer.messages.isEmpty());
        assertTrue(server.calls.get(0).startsWith("netCashLogin "));
        String message = UnityPlayer.messages.get(0);
        // The three reply args appear in parentheses in the message, so it contains "(7" and
        // "open-1" and ends with "login)".
        assertTrue(message, message.contains("(7") && message.contains("open-1") && message.endsWith("login)"));
        assertEquals("**", game.wordFilter("bad"));
    }

    @Test
    public void aCallTheServerDoesNotAnswerSendsNothing() throws Exception {
        game.setGameSystemUrl(server.url());
        game.netCashGetCoins();
        // Once the server has logged the call, another 200 ms and an idle give any late reply time
        // to be posted before checking that nothing arrived.
        waitFor(() -> server.calls.size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void keysAreSwallowedWhileDisabledAndComeBackAfterResume() {
        // With keys disabled, onKeyDown returns false even for volume up.
        game.gameManager.setKeyEnable(false, 0);
        assertFalse(game.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        game.onPause();
        game.onResume();
        // Keys come back only after the resume, through a delayed post; idling 700 ms of looper
        // time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue(game.getKeyEnable());
    }

    @Test
    public void onAndroid9TheCutoutIsThePlatformsOne() throws Exception {
        // a display with an 80 px cutout at the top, as the window manager reports it
        InsetsController insets = (InsetsController) game.getWindow().getDecorView().getWindowInsetsController();
        // Copies the window's current insets state, adds an 80 px top cutout and a 320×470 display
        // frame, and feeds it back to the controller.
        InsetsState state = new InsetsState(insets.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        state.setDisplayFrame(new Rect(0, 0, 320, 470));
        insets.onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        // SDK_INT is forced to P only after the state is delivered, so checkHasCutout takes its
        // API 28 path; the safe rect is left 0, top 80 from the cutout, right 320 and bottom 470
        // from the frame.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        assertTrue(game.checkHasCutout());
        assertEquals("0,80,320,470", game.getScreenSafeRect());
    }

    /**
     * Polls up to 50 times, 50 ms apart (about 2.5 s), idling the main looper each round; it
     * returns quietly on timeout, so the assertions that follow report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

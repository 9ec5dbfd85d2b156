package com.dorridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.core.sdk.bootstrap.modules.ModuleRegistry;
import app.core.sdk.init.bootstrap.ContextHolder;

/** How the tests start the app and follow the screens it opens. */
public final class AppStart {
    private AppStart() {
    }

    /** The game screen as the launcher opens it (after StatsApplication's start), with Unity's stand-in emptied. */
    public static ActivityController<GameActivity> gameScreen() {
        UnityPlayer.messages.clear();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * SdkManager hands activities to the modules from the first Application of the test run only: the pay module is
     * given this one, and the app's current activity set, as SdkManager would (the vivo channel is registered once).
     */
    public static void startPayModule(Activity game) {
        ModuleRegistry.quinaryHolder.onActivityCreateHook(game);
        ContextHolder.getInstance().setActivity(game);
    }

    /** Starts the screen the last startActivity of the activity asked for. */
    public static <A extends Activity> ActivityController<A> startedScreen(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}

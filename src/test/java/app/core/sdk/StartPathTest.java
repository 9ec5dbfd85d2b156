/*
 * Robolectric tests follow the start-up path through the seven module holders in ModuleRegistry.
 * They check that an application start hands each step to the holders the expected number of times
 * and that start-up stages are reported once each. They also check that an activity's lifecycle
 * reaches the holders through ActivityLifecycleDelegate and that deeplink intents fill AdSettings.
 * The holders and the task runner are statics shared by every test, so each test saves them first
 * and restores them afterwards. Tests that count calls swap all seven for CountingHolder
 * instances, and startApplication clears the start flags that SdkManager and StartupManager keep
 * in statics before running a fresh Application's attach and create steps.
 */
package app.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.analytics3.EventSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.bridge.ActivityLifecycleDelegate;
import app.core.bridge.AdSettings;
import app.core.sdk.bootstrap.modules.ModuleHolder;
import app.core.sdk.bootstrap.modules.ModuleRegistry;
import app.core.sdk.bootstrap.modules.TaskRunner;
import app.core.sdk.init.bootstrap.SdkState;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.SdkManager;
import app.core.sdk.init.bootstrap.StatsApplication;
import app.core.sdk.init.bootstrap.StatsReporter;
import app.assets.service.lifecycle.AdLifecycleService;
import app.bootstrap.LifecycleServiceImpl;
import app.core.utils.android.module.lifecycle.AppLifecycle;
import app.core.utils.android.registry.loader.ExtensionLifecycleService;
import app.lifecycle.impl.AppLifecycleImpl;
import app.net.http.ApplicationLifecycleImpl;
import app.startup.StartupManager;
import app.startup.StartupService;
import app.tracker.base.sdk.service.lifecycle.ApplicationLifecycle;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    // Records the calls a module holder gets.
    static final class CountingHolder extends ModuleHolder {
        /**
         * Each hook appends its own label, so list order shows call order and
         * Collections.frequency shows how often a hook ran.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void startup() { calls.add("startup"); }
        @Override public void attachBaseContext(Application app, Context base) { calls.add("attachBaseContext"); }
        @Override public void onApplicationCreate(Application app) { calls.add("onApplicationCreate"); }
        @Override public void attachContext(Context context) { calls.add("attachContext"); }
        /**
         * The activity hooks record the short labels that delegateHooksRunOncePerActivityEvent
         * compares against; no label is recorded for start or stop.
         */
        @Override public void onActivityCreateHook(Activity activity) { calls.add("create"); }
        @Override public void onActivityResume(Activity activity) { calls.add("resume"); }
        @Override public void onActivityPause(Activity activity) { calls.add("pause"); }
        @Override public void onActivityDestroy(Activity activity) { calls.add("destroy"); }
    }

    // A screen that routes its lifecycle through the delegate, as the game screen does.
    public static class HostActivity extends Activity implements LifecycleOwner {
        /**
         * The delegate gets the activity itself, and this activity reports the delegate's
         * Lifecycle as its own.
         */
        final ActivityLifecycleDelegate delegate = new ActivityLifecycleDelegate(this);

        /**
         * Observers added in the tests only see the events the delegate dispatches.
         */
        @Override public Lifecycle getLifecycle() { return delegate.getLifecycle(); }
        /**
         * Each callback lets the framework step run first and then forwards to the delegate.
         * onStart and onStop are forwarded without the activity.
         */
        @Override protected void onCreate(Bundle b) { super.onCreate(b); delegate.onCreate(b, this); }
        @Override protected void onStart() { super.onStart(); delegate.onStart(); }
        @Override protected void onResume() { super.onResume(); delegate.onResume(this); }
        @Override protected void onPause() { super.onPause(); delegate.onPause(this); }
        @Override protected void onStop() { super.onStop(); delegate.onStop(); }
        @Override protected void onDestroy() { super.onDestroy(); delegate.onDestroy(); }
    }

    /**
     * The seven holders as they were before the test, indexed the way setHolders assigns them.
     */
    private ModuleHolder[] saved;
    /**
     * The registry's task runner before the test, restored together with the holders.
     */
    private TaskRunner savedRunner;

    @Before
    public void saveHolders() {
        // Index i here must match index i in setHolders, or restoreHolders would put a holder back
        // into the wrong slot.
        saved = new ModuleHolder[]{ModuleRegistry.primaryHolder, ModuleRegistry.secondaryHolder, ModuleRegistry.tertiaryHolder,
                ModuleRegistry.quaternaryHolder, ModuleRegistry.quinaryHolder, ModuleRegistry.senaryHolder, ModuleRegistry.septenaryHolder};
        savedRunner = ModuleRegistry.taskRunner;
    }

    @After
    public void restoreHolders() {
        setHolders(saved);
        // Restored because the registry's statics are shared by every test in the run.
        ModuleRegistry.taskRunner = savedRunner;
    }

    /**
     * Indexes 0 to 6 go to the primary through septenary slots, so the array needs at least seven
     * entries.
     */
    private static void setHolders(ModuleHolder[] h) {
        ModuleRegistry.primaryHolder = h[0];
        ModuleRegistry.secondaryHolder = h[1];
        ModuleRegistry.tertiaryHolder = h[2];
        ModuleRegistry.quaternaryHolder = h[3];
        ModuleRegistry.quinaryHolder = h[4];
        ModuleRegistry.senaryHolder = h[5];
        ModuleRegistry.septenaryHolder = h[6];
    }

    private static CountingHolder[] countingHolders() {
        CountingHolder[] h = new CountingHolder[7];
        for (int i = 0; i < 7; i++) {
            h[i] = new CountingHolder();
        }
        // The new holders are installed before returning, so any start step after this call
        // records into them.
        setHolders(h);
        return h;
    }

    // SdkManager and the start-up runner keep their state in statics, which outlive the Application that each test gets:
    // start this one.
    private static void startApplication(Application app, Context base) {
        // Clearing these four flags lets the new Application run every start step again instead of
        // finding them already done.
        SdkManager.appInitialized = false;
        SdkManager.contextAttached = false;
        SdkManager.sdkInitialized = false;
        StartupManager.getInstance().init = false;
        // A new StatsApplication has no base context yet, so its own attachBaseContext runs. An
        // Application that already has one goes to SdkManager directly, because a ContextWrapper
        // refuses a second base context.
        if (app.getBaseContext() == null) {
            ((StatsApplication) app).attachBaseContext(base);
        } else {
            SdkManager.attachBaseContext(app, base);
        }
        // onCreate runs after the base context is attached, the same order the framework uses.
        app.onCreate();
    }

    @Test
    public void applicationStartRunsEachModuleOnce() {
        // Robolectric creates the manifest's Application before the test, so the SDK is already
        // initialized here.
        Application main = RuntimeEnvironment.getApplication();
        assertTrue(main instanceof StatsApplication);
        assertTrue(SdkManager.sdkInitialized);
        // each @ServiceImpl class is found under the interface it implements
        assertTrue(ModuleRegistry.find(ExtensionLifecycleService.class) instanceof LifecycleServiceImpl);
        assertTrue(ModuleRegistry.find(AppLifecycle.class) instanceof StartupService);
        assertTrue(ModuleRegistry.find(AdLifecycleService.class) instanceof AppLifecycleImpl);
        assertTrue(ModuleRegistry.find(ApplicationLifecycle.class) instanceof ApplicationLifecycleImpl);

        // Counting holders go in only after the registry checks, so they record nothing from the
        // first application start.
        CountingHolder[] h = countingHolders();
        // A second, new Application reuses the main one's base context, and its start steps go to
        // the counting holders.
        startApplication(new StatsApplication(), main.getBaseContext());
        // Idling the main looper lets start-up work posted to it finish before the counts are
        // read.
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < 7; i++) {
            // Each of the seven holders gets startup and attachContext exactly once; a count of 2
            // would mean a start step ran twice.
            assertEquals("holder " + i, 1, Collections.frequency(h[i].calls, "startup"));
            assertEquals("holder " + i, 1, Collections.frequency(h[i].calls, "attachContext"));
        }
        // SdkManager gives the application's creation to all but the seventh module, its base context to all but the
        // fourth (main process only) and the seventh
        assertEquals(Arrays.asList("startup", "attachBaseContext", "onApplicationCreate", "attachContext"), h[0].calls);
        assertEquals(Arrays.asList("startup", "onApplicationCreate", "attachContext"), h[3].calls);
        assertEquals(Arrays.asList("startup", "attachContext"), h[6].calls);
        // the start-up task runner finished, so the SDK init after it ran
        assertTrue(StartupManager.getInstance().init);
        assertTrue(SdkState.getInstance().initialized);
    }

    @Test
    public void startupStagesAreReportedOnceEach() {
        // The shared stage is reset to -1 so that stage 0 counts as moving forward. Events are
        // counted as a difference because EventSender.names keeps the events of earlier tests.
        StatsReporter.stage = -1;
        int before = EventSender.names.size();
        StatsReporter.setStage(0);
        StatsReporter.setStage(1);
        // The repeated 1 and the backwards 0 send nothing. The sequence 0, 1 (sent), 1, 0, 2
        // (sent), 4 gives two events.
        StatsReporter.setStage(1);
        StatsReporter.setStage(0);
        StatsReporter.setStage(2);
        StatsReporter.setStage(4);
        // stage 0 and 4 have no event; 1 and 2 are sent once, a stage never goes back
        assertEquals(2, EventSender.names.size() - before);
        // The highest stage reached stays as the current one.
        assertEquals(4, StatsReporter.stage);
    }

    @Test
    public void delegateHooksRunOncePerActivityEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // If ContextHolder points at another Application left by an earlier test, the run's own
        // Application is started again so the activity hooks are handed out from it.
        if (ContextHolder.getInstance().getApplication() != app) {
            startApplication(app, app.getBaseContext());
        }
        // Counting holders go in after any restart, so they record only this activity's events.
        CountingHolder[] h = countingHolders();
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        final List<Lifecycle.Event> events = new ArrayList<>();
        // The observer is added before create, so it sees every event from ON_CREATE on.
        controller.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> events.add(event));

        controller.create().start().resume().pause().stop().destroy();

        // The first holder gets all four activity hooks, while the third gets no destroy.
        assertEquals(Arrays.asList("create", "resume", "pause", "destroy"), h[0].calls);
        assertEquals(Arrays.asList("create", "resume", "pause"), h[2].calls);
        // The Lifecycle still reports all six events in order, start and stop included.
        assertEquals(Arrays.asList(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events);
    }

    @Test
    public void deeplinkToTheGameScreenSetsAdParams() {
        Application app = RuntimeEnvironment.getApplication();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        // The map is emptied first so parameters left by earlier tests don't show up in the
        // checks.
        AdSettings.getInstance().setDeeplinkParams(new java.util.HashMap<>());

        // An intent aimed at a screen other than GameActivity is ignored, leaving the map empty.
        activity.delegate.handleDeeplink(new Intent().setClassName(app, HostActivity.class.getName()).putExtra("a", "1"));
        assertTrue(AdSettings.getInstance().deeplinkParams.isEmpty());

        // Extras and URI query parameters end up in one map, and the int extra 2 is stored as the
        // string "2".
        activity.delegate.handleDeeplink(new Intent().setClassName(app, "com.dorridor.GameActivity")
                .putExtra("a", "1").putExtra("n", 2).setData(Uri.parse("game://open?b=3")));
        assertEquals("1", AdSettings.getInstance().deeplinkParams.get("a"));
        assertEquals("2", AdSettings.getInstance().deeplinkParams.get("n"));
        assertEquals("3", AdSettings.getInstance().deeplinkParams.get("b"));

        // a deeplink whose parameters are only in its URI
        activity.delegate.handleDeeplink(new Intent().setClassName(app, "com.dorridor.GameActivity")
                .setData(Uri.parse("game://open?c=4")));
        assertEquals("4", AdSettings.getInstance().deeplinkParams.get("c"));
    }
}

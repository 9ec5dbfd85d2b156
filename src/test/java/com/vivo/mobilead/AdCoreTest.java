/*
 * Drives the ad SDK end to end under Robolectric, with banner, splash, waterfall, bidding,
 * privacy, cipher, receiver, prompt and device-id checks. Each test writes the ad answer as a JSON
 * file that the test server serves, starts an ad load, and waits on the events that the shared
 * listener and callbacks add to the inherited events list. Setup writes a strategy file, a 60×10
 * PNG and inits the SDK before any test runs, so requests already go to the test server. Tests
 * that load more than once clear the events in between, because waitFor matches substrings of the
 * whole list and would otherwise see an earlier event.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.antifraud.device.identifier.ServiceIdProvider;
import com.vivo.mobilead.antifraud.device.identifier.UriIdProvider;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCoreTest extends AdServerTestBase {
    /**
     * Runs after the base class has started the server, so server.getUrl() and the folder are
     * ready here.
     */
    @Before
    public void setUp() throws Exception {
        // One vivo source with its own posId vivo2, reused by both strategy positions below.
        JSONObject vivoUnit = new JSONObject().put("sourceType", ParserField.MediaSource.VIVO).put("posId", "vivo2")
                .put("priority", 1).put("showFactor", 1);
        // Two positions, union2 and bid3, each with that one source; only bid3 is listed as a
        // bidding position, so union2 runs as a plain waterfall.
        JSONObject strategy = new JSONObject()
                .put("positions", new JSONObject().put("union2", new org.json.JSONArray().put(vivoUnit))
                        .put("bid3", new org.json.JSONArray().put(vivoUnit)))
                .put("biddingPositions", new org.json.JSONArray().put("bid3"));
        // The strategy answer carries status 1 and the strategy object under the parser's key for
        // it; the server must have it before init reads the strategy.
        write("strategy.json", new JSONObject().put(STRATEGY_CODE, 1).put("#000168", strategy).toString());
        // The width of 60 is what the first test checks on the shown bitmap.
        writePng(folder.getRoot(), "banner.png", 60, 10);
        // Must come last: initSdk waits for "init" and then clears the events, so tests start from
        // an empty list.
        initSdk();
    }

    /**
     * An image ad whose picture is the banner.png served above; the id, token and tag override
     * those set by imageAd.
     */
    private JSONObject bannerAd(int adType) throws Exception {
        return imageAd(adType, server.getUrl() + "/banner.png").put("adId", "ad7").put("token", "tok7").put("tag", "AD");
    }

    /**
     * Loads on position banner1, which the strategy does not list, so the request asks for banner1
     * itself.
     */
    private UnifiedVivoBannerAd loadBanner(Activity activity) {
        return loadBanner(activity, "banner1");
    }

    private UnifiedVivoBannerAd loadBanner(Activity activity, String posId) {
        // The shared listener receives every callback, so waitFor can see them.
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, new AdParams.Builder(posId).build(), listener);
        bannerAd.loadAd();
        return bannerAd;
    }

    @Test
    public void bannerFromTheAdFileIsShownAndReportsItsClick() throws Exception {
        // Type 3 is the banner's type here; a type-2 ad fails as a banner, as the failure test
        // shows.
        writeAds(bannerAd(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadBanner(activity);
        waitFor("ready");
        ViewGroup banner = (ViewGroup) listener.view;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; show is only expected after the view is
        // attached.
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, -2));
        waitFor("show");
        android.widget.ImageView image = (android.widget.ImageView) banner.getChildAt(0);
        assertNotNull(image.getDrawable());
        // 60 is the width of banner.png, which proves the served file was decoded into the view.
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        waitFor("click");
        // the click opens the ad's landing page
        assertEquals("http://127.0.0.1/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        // The request log holds every request so far, so both checks search the same accumulated
        // text.
        assertTrue(server.getRequests().toString().contains("/ad?"));
        assertTrue(server.getRequests().toString().contains("posId=banner1"));
    }

    @Test
    public void splashFromTheAdFileCountsDownAndTellsItsShowClickAndEnd() throws Exception {
        // a splash whose deeplink the server turned on
        writeAds(bannerAd(2).put("adStyle", 8).put("deeplink", new JSONObject().put("url", "game://open").put("status", 1)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnifiedVivoSplashAd(activity, listener, new AdParams.Builder("splash1").build()).loadAd();
        waitFor("ready");
        // The splash load asks the server for ad type 2, the type the ad file carries.
        assertTrue(server.getRequests().toString().contains("adType=2"));
        activity.setContentView(listener.view);
        waitFor("show");
        View image = find(listener.view, com.vivo.ad.view.ADImageView.class, null);
        assertNotNull(image);
        image.performClick();
        waitFor("click");
        assertEquals("game://open", shadowOf(activity).getNextStartedActivity().getDataString());
        // Advances the main looper's clock by six seconds so the countdown can finish and report
        // timeOver.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        waitFor("timeOver");
    }

    @Test
    public void splashWithoutImageReportsNoAd() throws Exception {
        // The image list is emptied while an avatar image is still given; the load is expected to
        // fail with 40219.
        writeAds(bannerAd(2).put("sourceAvatar", server.getUrl() + "/banner.png")
                .put("material", new JSONObject().put(IMAGE_URLS, new org.json.JSONArray())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnifiedVivoSplashAd(activity, listener, new AdParams.Builder("splash1").build()).loadAd();
        waitFor("failed 40219");
    }

    @Test
    public void theTreesSplashLoaderPutsTheSplashOnTheScreen() throws Exception {
        writeAds(bannerAd(2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The agent finds its activity through this holder, so it must be set before loadSplash.
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(activity);
        new app.core.vivo.splash.VivoSplashAgent().loadSplash("splash1", null, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // No listener event is waited on here; the test polls the content view until a visible
        // SplashAdView appears in it.
        waitUntil(() -> find(content, com.vivo.mobilead.unified.base.view.SplashAdView.class, null) != null);
        assertNotNull(find(content, com.vivo.mobilead.unified.base.view.SplashAdView.class, null));
    }

    @Test
    public void strategyPositionsRunTheWaterfallAndTheBidding() throws Exception {
        writeAds(bannerAd(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On union2 the waterfall's vivo source requests its own posId vivo2, not union2.
        loadBanner(activity, "union2");
        waitFor("ready");
        // the waterfall's vivo source asks for its own position and wraps its banner
        assertTrue(server.getRequests().toString().contains("posId=vivo2"));
        assertTrue(((ViewGroup) listener.view).getChildAt(0) instanceof com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView);
        // Cleared so the next waitFor("ready") cannot match the first load's event.
        events.clear();
        loadBanner(activity, "bid3");
        waitFor("ready");
        assertTrue(server.getRequests().toString().contains("posId=bid3"));
        events.clear();
        // Rewrites the answer as a type-2 ad so the splash load on the same waterfall position can
        // succeed.
        writeAds(bannerAd(2));
        new UnifiedVivoSplashAd(activity, listener, new AdParams.Builder("union2").build()).loadAd();
        waitFor("ready");
        assertTrue(listener.view instanceof com.vivo.mobilead.unified.base.view.SplashAdView);
    }

    @Test
    public void failedRequestServerErrorEmptyAnswerAndWrongAdTypeFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no ad file: the server answers 404
        loadBanner(activity);
        waitFor("failed");
        events.clear();
        // An answer whose code is 40210 and that has no ads.
        write("ad.json", new JSONObject().put(AD_CODE, 40210).toString());
        loadBanner(activity);
        waitFor("failed");
        events.clear();
        // A status-1 answer with an empty ad list.
        writeAds();
        loadBanner(activity);
        waitFor("failed");
        events.clear();
        writeAds(bannerAd(2));
        loadBanner(activity);
        // A type-2 ad on a banner load fails with 40218.
        waitFor("failed 40218");
    }

    @Test
    public void privacyHelperGivesOnlyWhatTheMediasControllerAllows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before any custom controller is set, the connect type is positive.
        assertTrue(com.vivo.mobilead.util.PrivacyHelper.from().getVivoConnectType() > 0);
        // Re-inits with a controller that refuses wifi and phone state and hands over its own
        // IMEI.
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media1")
                .setCustomController(new com.vivo.mobilead.model.VCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return "media-imei";
                    }
                }).build(), null);
        // The helper now follows the controller: connect type 0, the media's IMEI, and default
        // config 0.
        assertEquals(0, com.vivo.mobilead.util.PrivacyHelper.from().getVivoConnectType());
        assertEquals("media-imei", com.vivo.mobilead.util.PrivacyHelper.from().getVivoImei());
        assertEquals(0, com.vivo.mobilead.util.PrivacyHelper.from().getDefaultConfig());
    }

    @Test
    public void cipherPacketsDecryptToWhatWasEncryptedAndRefuseAnotherMagic() throws Exception {
        com.vivo.mobilead.util.VivoCipher cipher = com.vivo.mobilead.util.VivoCipher.getInstance();
        byte[] key = cipher.generateAdvRandomKey();
        byte[] plain = "posId=banner1&adType=3".getBytes(StandardCharsets.UTF_8);
        // The key is fresh and random, so the round trip does not depend on any fixed key value.
        byte[] packet = cipher.aesEncrypt(plain, key);
        assertEquals(new String(plain, StandardCharsets.UTF_8), new String(cipher.aesDecrypt(packet, key), StandardCharsets.UTF_8));
        // The test treats byte 11 as part of the packet's magic; changing it must make decryption
        // throw with error code -21.
        packet[11]++;
        try {
            cipher.aesDecrypt(packet, key);
            org.junit.Assert.fail("a packet with another magic was read");
        } catch (com.vivo.secboxsdk.SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }

    /**
     * A unit named "p" plus its source with showFactor 1; a lower priority number wins, as the
     * waterfall test shows.
     */
    private static PositionUnit unit(int source, int priority) throws Exception {
        return new PositionUnit(new JSONObject().put("sourceType", source).put("posId", "p" + source)
                .put("priority", priority).put("showFactor", 1));
    }

    /**
     * Turns the task's result into "win <source>" or "none <code>"; reports are ignored.
     */
    private FilterCallback record() {
        return new FilterCallback() {
            @Override
            public void onAdReady(Integer sourceType) {
                events.add("win " + sourceType);
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add("none " + code);
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        };
    }

    @Test
    public void waterfallTakesTheBestPriorityThatLoaded() throws Exception {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(ParserField.MediaSource.VIVO, unit(ParserField.MediaSource.VIVO, 1));
        units.put(ParserField.MediaSource.TT, unit(ParserField.MediaSource.TT, 2));
        units.put(ParserField.MediaSource.GDT, unit(ParserField.MediaSource.GDT, 3));
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setCallback(record());
        // The task decides only after the set number of answers has arrived, or when it times out.
        task.setRequestCount(3);
        // Trace: vivo (priority 1) fails, GDT (3) and TT (2) succeed, so TT's 2 is the best that
        // loaded, whatever the order the answers came in.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setCode(40218));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        waitFor("win " + ParserField.MediaSource.TT);

        events.clear();
        FilterTask none = new FilterTask(units, "req", "pos");
        none.setCallback(record());
        // With one expected answer, the single failure ends the task, and its code 40218 reaches
        // onFailed.
        none.setRequestCount(1);
        none.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setCode(40218));
        waitFor("none 40218");
    }

    @Test
    public void waterfallThatTimesOutWithoutAnswersFailsOnTheMainThread() throws Exception {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(ParserField.MediaSource.VIVO, unit(ParserField.MediaSource.VIVO, 1));
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer sourceType) {
            }

            @Override
            public void onFailed(int code, String msg) {
                // Records which thread the failure arrives on.
                events.add("none on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        // Running the task as a Runnable without any answers is its timeout path; join waits for
        // it before the main looper is idled.
        Thread timeout = new Thread(task);
        timeout.start();
        timeout.join();
        // The failure is posted to the main looper, so it only appears once waitFor idles that
        // looper.
        waitFor("none on main");
    }

    @Test
    public void waterfallOfEqualSourcesWithoutShowFactorsTakesOneThatLoaded() throws Exception {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        for (int source : new int[]{ParserField.MediaSource.VIVO, ParserField.MediaSource.TT}) {
            // Equal priority and showFactor 0 give the waterfall nothing to tell the sources apart
            // by.
            units.put(source, new PositionUnit(new JSONObject().put("sourceType", source).put("posId", "p" + source)
                    .put("priority", 1).put("showFactor", 0)));
        }
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setCallback(record());
        task.setRequestCount(2);
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        // TT, which answered first, is the one expected to win.
        waitFor("win " + ParserField.MediaSource.TT);
    }

    /** A bidding of two sources that loaded, the server putting Kuaishou's first. */
    private BiddingFilterTask biddingTask() throws Exception {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(ParserField.MediaSource.VIVO, unit(ParserField.MediaSource.VIVO, 1));
        // Equal priorities, so the bidding order below decides.
        units.put(ParserField.MediaSource.KS, unit(ParserField.MediaSource.KS, 1));
        BiddingFilterTask task = new BiddingFilterTask(units, "req", "pos");
        task.setCallback(record());
        // Two answers are expected, but the first-ranked source can win before the second arrives.
        task.setRequestCount(2);
        // The second argument is the rank the server gave: KS 0 first, vivo 1 second.
        task.setBiddingSourceIndex(ParserField.MediaSource.KS, 0);
        task.setBiddingSourceIndex(ParserField.MediaSource.VIVO, 1);
        return task;
    }

    @Test
    public void biddingTakesTheServersFirstSourceAsSoonAsItLoads() throws Exception {
        BiddingFilterTask task = biddingTask();
        // KS ranks first, so its success alone decides without waiting for vivo.
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
        waitFor("win " + ParserField.MediaSource.KS);

        events.clear();
        BiddingFilterTask second = biddingTask();
        // Vivo loads first but must wait for KS, which ranks above it; KS failing with 402114
        // leaves vivo the winner.
        second.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        second.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false).setCode(402114));
        waitFor("win " + ParserField.MediaSource.VIVO);
    }

    @Test
    public void theAppStoresStatusReceiverIsRegisteredForTheStoreToReach() {
        // as on Android 14 with target 34: a receiver without an export flag is refused
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // A no-op callback, needed only to register and later unregister.
        AppStoreNotifyCallback callback = data -> { };
        try {
            AppStoreNotifyUtil.getInstance().observeAppStoreNotify("ad7", callback);
            AppStoreNotifyUtil.getInstance().bindAppStoreNotify("ad7");
        } finally {
            // Cleared in finally so the check does not carry over to later tests, even if
            // registration throws.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        boolean exported = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppStoreNotifyUtil.AppStoreReceiver) {
                // The flags must be exactly RECEIVER_EXPORTED for the store, another app, to reach
                // the receiver.
                exported = wrapper.flags == Context.RECEIVER_EXPORTED;
            }
        }
        // Unregistered before the assert so a failure does not leave the receiver or callback
        // behind.
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(callback);
        assertTrue(exported);
    }

    @Test
    public void theInstallPromptShowsAgainAfterATap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.mobilead.util.PromptPop prompt = new com.vivo.mobilead.util.PromptPop(activity);
        // The popup is private, so reflection reads the very window that show and the tap act on.
        java.lang.reflect.Field field = com.vivo.mobilead.util.PromptPop.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        android.widget.PopupWindow popup = (android.widget.PopupWindow) field.get(prompt);
        prompt.show("com.other.game", "Other game");
        // A tap on the prompt's content dismisses it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        prompt.show("com.other.game", "Other game");
        // A second show after the dismissal must display the same window again.
        assertTrue(popup.isShowing());
    }

    @Test
    public void anExpiredAdWithoutVideoOrMaterialIsReportedWithoutACrash() throws Exception {
        // an ad with neither a video nor a material: its expiry is reported like any other
        com.vivo.mobilead.util.ReportHelper.materialExpired(new com.vivo.ad.model.ADItemData(bannerAd(3).put("material", null)), "3", "trace7");
    }

    @Test
    public void theIdServiceIsUnboundOnceItsIdIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds this component to a binder that answers every call with no exception
        // and the string id-1.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids.app", "IdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-1");
                return true;
            }
        });
        // The connection count before reading, so the check after can tell that the provider
        // unbound.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        final String[] id = new String[1];
        // read off the main thread, as the connection comes on it
        Thread reader = new Thread(() -> id[0] = new ServiceIdProvider(app).getIdentifier());
        reader.start();
        // The provider blocks on its reader thread while the connection is delivered on the main
        // looper, so the looper is idled between short joins until the reader ends.
        while (reader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            reader.join(20);
        }
        assertEquals("id-1", id[0]);
        // Back to the earlier count, so the provider unbound once it had read the id.
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void anIdProviderWithNoRowsGivesAnEmptyId() {
        Application app = RuntimeEnvironment.getApplication();
        // A cursor with the provider's one column and no rows, served for any query on the content
        // resolver.
        org.robolectric.fakes.RoboCursor cursor = new org.robolectric.fakes.RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList("#000131"));
        cursor.setResults(new Object[0][]);
        shadowOf(app.getContentResolver()).setCursor(cursor);
        // No row to read gives an empty identifier rather than null or an exception.
        assertEquals("", new UriIdProvider(app).getIdentifier());
    }
}

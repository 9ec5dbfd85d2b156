/*
 * Runs the game's ad glue under Robolectric against a local ad server and checks what reaches
 * Unity. Before each test the game activity is created and put into ContextHolder, and the tests
 * look for ad views under its content view. Ad outcomes are read from UnityPlayer.messages:
 * unityGot matches them and waitFor polls until they appear. Tests that need a served ad call
 * startAdServer first, which writes the image and JSON files, starts the server, initializes the
 * SDK and waits until that succeeds; other tests build models or configs directly.
 */
package app.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ad.banner.view.BannerPromoView;
import ad.banner.view.NativeAdView2;
import ad.banner.view.OverlayAdView;
import ad.banner.view.SplashAdView2;
import ad.banner.view.SplashBannerView;
import ad.nativeexpress.click.BannerAdController;
import ads.vivo.bridge.VivoAdInitializer;
import com.vivo.mobilead.AdServerTestBase;
import com.vivo.mobilead.standin.AdServer;
import app.ad.view.card.AdViewModel;
import app.ads.base.AdManager;
import app.ads.base.NativeAdProxy;
import app.core.ads.base.AdInfo;
import app.core.sdk.init.bootstrap.ContextHolder;
import com.dorridor.GameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {

    /**
     * A fresh directory per test; startAdServer hands its root to the server and writes
     * banner.png, strategy.json and ad.json into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Replaced before each test; tests search its content view and call its game-facing methods
     * such as openAd, isAdReady and showMsgAD.
     */
    private GameActivity game;

    /**
     * Runs before each test body, so the activity held by ContextHolder is always the one whose
     * content view the tests search.
     */
    @Before
    public void startGame() {
        game = com.dorridor.AppStart.gameScreen().get();
        ContextHolder.getInstance().setActivity(game);
    }

    /**
     * The final assert turns a wait that ends with the condition still false into a test failure
     * whose message lists every Unity message so far.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        AdServerTestBase.waitUntil(condition);
        assertTrue(UnityPlayer.messages.toString(), condition.getAsBoolean());
    }

    /**
     * True only when one single message contains every given part; parts found in different
     * messages do not count. With no parts any message matches, and an empty list gives false. The
     * loop holds the list's monitor, so writers that lock it cannot change it mid-iteration.
     */
    private boolean unityGot(String... parts) {
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                boolean all = true;
                for (String part : parts) {
                    all &= message.contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes a 60 by 20 image named banner.png and returns the string writePng gives; the
     * self-rendered tests pass it to model as the image URL.
     */
    private String png() throws Exception {
        return AdServerTestBase.writePng(folder.getRoot(), "banner.png", 60, 20);
    }

    /**
     * Builds a model for the named position with no parameters, whose only keyword is the image
     * URL.
     */
    private AdViewModel model(String name, String imageUrl) {
        AdInfo info = new AdInfo(name, new HashMap<String, String>());
        AdViewModel model = new AdViewModel(RuntimeEnvironment.getApplication(), info);
        model.addKeywords(Collections.singletonList(imageUrl));
        return model;
    }

    /**
     * Depth-first search for the first ImageView whose drawable is a BitmapDrawable; returns null
     * when none exists, which is how the banner test sees that closing removed it.
     */
    private ImageView findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                return (ImageView) child;
            }
            if (child instanceof ViewGroup && findImage((ViewGroup) child) != null) {
                return findImage((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Same depth-first walk, returning the first BannerPromoView, or null once the promo has left
     * the tree.
     */
    private ViewGroup findPromo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BannerPromoView) {
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup && findPromo((ViewGroup) child) != null) {
                return findPromo((ViewGroup) child);
            }
        }
        return null;
    }

    /** The ad server's stand-in answering one ad of the given type; its JSON uses the placeholders of the SDK parser's hidden keys. */
    private AdServer startAdServer(int adType) throws Exception {
        // Written first so the ad's material URL, the server's URL plus /banner.png, can be
        // fetched.
        png();
        // The strategy file must exist before the server starts; ad.json is written afterwards
        // because it embeds the server's URL.
        Files.write(new File(folder.getRoot(), "strategy.json").toPath(), "{\"#000208\":1}".getBytes(StandardCharsets.UTF_8));
        AdServer server = AdServerTestBase.startAdServer(folder.getRoot());
        // The entry carries the caller's adType: the banner, splash and native tests pass 3, 2 and
        // 5.
        String ad = "{\"#000102\":1,\"#000179\":[{\"adId\":\"ad7\",\"token\":\"t7\",\"adType\":" + adType + ",\"adStyle\":1,"
                + "\"linkUrl\":\"http://127.0.0.1/landing\",\"tag\":\"AD\",\"material\":{\"#000083\":[\""
                + server.getUrl() + "/banner.png\"]}}]}";
        Files.write(new File(folder.getRoot(), "ad.json").toPath(), ad.getBytes(StandardCharsets.UTF_8));
        // Initialization comes after the files are in place; the wait returns once isInitSuccess
        // is true, so each caller starts with the SDK ready.
        VivoAdInitializer.getInstance().init(RuntimeEnvironment.getApplication(), "media1");
        waitFor(() -> VivoAdInitializer.getInstance().isInitSuccess());
        return server;
    }

    @Test
    public void bannerAgentShowsTheServersAdAndItsShowClickAndCloseReachUnity() throws Exception {
        AdServer server = startAdServer(3);
        try {
            AdInfo info = new AdInfo("level_banner", new HashMap<String, String>());
            BannerAdController banner = new BannerAdController();
            banner.openBanner(info, AdManager.getInstance().createActivityProvider(info));
            // A message with true and the position marks the load; later waits look for the
            // position in parentheses after the click and a message with a brace after closing.
            waitFor(() -> unityGot("true", "level_banner"));
            assertTrue(info.isLoaded());
            ImageView image = findImage(game.findViewById(android.R.id.content));
            // 60 is the width png wrote, so the served image was decoded into the banner's view.
            assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            image.performClick();
            waitFor(() -> unityGot("(level_banner)"));
            // closing the banner takes it off the screen and ends the ad: the result reaches Unity
            banner.closeBanner(info);
            waitFor(() -> unityGot("level_banner", "{"));
            assertEquals(null, findImage(game.findViewById(android.R.id.content)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashLoaderShowsTheServersSplashAndItsEndReachesUnity() throws Exception {
        AdServer server = startAdServer(2);
        try {
            AdInfo info = new AdInfo("start_splash", new HashMap<String, String>());
            new app.core.vivo.splash.VivoSplashAgent().loadSplash("splash1", info, AdManager.getInstance().createActivityProvider(info));
            // the first splash waits until three seconds after the SDK's start
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            waitFor(() -> unityGot("true", "start_splash"));
            // The position id given to loadSplash shows up in the server's recorded requests, so
            // the request carried it.
            assertTrue(server.getRequests().toString().contains("posId=splash1"));
            // Six more seconds of looper time let the splash end, after which its result, a
            // message with a brace, reaches Unity.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            waitFor(() -> unityGot("start_splash", "{"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theFirstNativeLoadHalfASecondAfterTheSdksStartWaitsUntilThreeSecondsAfterIt() throws Exception {
        AdServer server = startAdServer(5);
        try {
            // the SDK started half a second ago (its initializer starts once in the process)
            java.lang.reflect.Field initTime = VivoAdInitializer.class.getDeclaredField("initTime");
            initTime.setAccessible(true);
            initTime.set(VivoAdInitializer.getInstance(), System.currentTimeMillis() - 500);
            AdInfo info = new AdInfo("feed_native", new HashMap<String, String>());
            new sdk.ads.vivo.nativead.NativeAdAgent().loadAD(info);
            // After two seconds of looper time and half a second of real time the load must still
            // be held back: the server has recorded no /ad? request yet.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Thread.sleep(500);
            assertFalse(server.getRequests().toString().contains("/ad?"));
            // One more second of looper time passes the three-second mark, after which the ad
            // loads.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            waitFor(() -> info.isLoaded());
        } finally {
            server.stop();
        }
    }

    @Test
    public void openAdOfAPositionWithoutAnAdComesBackToUnityAsAFailedResult() throws Exception {
        // No server or config is set up in this test, so the position has no ad to open.
        game.openAd("home_banner");
        waitFor(() -> unityGot("home_banner", "{"));
        // the ad-start event (code 20) tells the game that nothing was shown
        assertTrue(UnityPlayer.messages.toString(), unityGot("false", "home_banner"));
        // A failed open leaves the position not ready.
        assertFalse(game.isAdReady("home_banner"));
        // a message ad without an ad answers its command (code 21)
        game.showMsgAD("feed", "cmd7");
        waitFor(() -> unityGot("(cmd7)"));
    }

    @Test
    public void positionsOfTheAdConfigAnswerTheGamesQueries() throws Exception {
        // a position is a JSON object of the config; its type sits under the request's (hidden) type key
        app.ads.base.AdConfig2 config = new app.ads.base.AdConfig2();
        config.values = new HashMap<>();
        config.values.put("level_video", "{\"#000206\":\"video\"}");
        // A plain value kept next to positions; the later asserts show it is not treated as one.
        config.values.put("version", "3");
        AdManager.getInstance().saveConfig(config);
        assertTrue(game.isAdTypeExist("video"));
        assertFalse(game.isAdTypeExist("banner"));
        assertTrue(game.getAdPositionParam("video", "level_video").contains("video"));
        // A type that does not match the position gives an empty string, not null.
        assertEquals("", game.getAdPositionParam("banner", "level_video"));
        // Level 1 counts as open for a real position but not for the plain value version.
        assertTrue(game.isAdBeOpenInLevel("level_video", 1));
        assertFalse(game.isAdBeOpenInLevel("version", 1));
        assertFalse(game.isAdReady("level_video"));
    }

    @Test
    public void selfRenderedBannerIsDrawnFromTheAdModelAndItsCloseReachesUnity() throws Exception {
        AdViewModel model = model("promo", png());
        // openEmbeddedAd returns true on accepting the model; the view and its image appear later,
        // hence the wait for R.id.axl inside the promo.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(model, AdManager.getInstance().createActivityProvider(model.getController())));
        ViewGroup content = game.findViewById(android.R.id.content);
        waitFor(() -> findPromo(content) != null && findPromo(content).findViewById(R.id.axl) != null);
        BannerPromoView promo = (BannerPromoView) findPromo(content);
        ImageView image = promo.findViewById(R.id.axl);
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertNotNull(promo.findViewById(R.id.icj));

        // Closing must both send a result with a brace to Unity and remove the promo from the
        // content view.
        promo.close();
        waitFor(() -> unityGot("promo", "{"));
        assertTrue(findPromo(content) == null);
    }

    @Test
    public void selfRenderedAdWhoseImageCannotLoadFails() throws Exception {
        // The URI names a file that is never written, so the image cannot load and Unity receives
        // false for the position.
        AdViewModel model = model("broken", new File(folder.getRoot(), "missing.png").toURI().toString());
        NativeAdProxy.getInstance().openEmbeddedAd(model, AdManager.getInstance().createActivityProvider(model.getController()));
        waitFor(() -> unityGot("broken", "{"));
        assertTrue(unityGot("false", "broken"));
    }

    @Test
    public void aLoadWithADelayIsDispatchedOnceTheDelayHasPassed() {
        AdInfo info = new AdInfo("delayed", new HashMap<String, String>());
        app.ads.base.AdController controller = new app.ads.base.AdController() {
            @Override
            public String getName() {
                return "delayed";
            }

            @Override
            public void checkAD(AdInfo adInfo) {
            }
        };
        // The delay counts in seconds: with 1, three seconds of looper time is more than enough
        // for the load to be dispatched.
        controller.setDelayLoadAdTime(1);
        controller.loadAD(info);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // the load is dispatched after one second; its type is none the controller knows, so it answers at once
        assertTrue(info.finished);
    }

    /** A native ad of the feed format: its size and place come from the config, under the view's hidden keys. */
    private NativeAdView2 feedAd(String width, String top, AdViewModel model) {
        // Width, a zero and the top offset go into the controller's parameters under the keys the
        // view reads.
        model.getController().putParams("#000207", width);
        model.getController().putParams("#000041", "0");
        model.getController().putParams("#000008", top);
        // the view asks for the window manager by a hidden name
        Context context = new ContextWrapper(game) {
            @Override
            public Object getSystemService(String name) {
                // Every other service name passes through unchanged.
                return super.getSystemService("#000209".equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
        return new NativeAdView2(context, model);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view lacks it.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdViewsShowTheTitleDescriptionAndButtonTextInTheirOwnViews() {
        AdViewModel model = model("feed", "");
        model.setTitle("Title");
        model.setDescription("Description");
        model.setButtonText("Install");
        model.setActionUrl("http://127.0.0.1/landing");
        NativeAdView2 feed = feedAd("100", "0", model);
        SplashBannerView banner = new SplashBannerView(game, model);
        // All four view types must put the model's text into the same three ids, so one check
        // covers them all.
        for (View view : new View[] {feed, banner, new OverlayAdView(game, model), new SplashAdView2(game, model)}) {
            assertEquals("Title", text(view, R.id.title_text));
            assertEquals("Description", text(view, R.id.mjx));
            assertEquals("Install", text(view, R.id.cuo));
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theSplashAdsLoadingLabelIsNineDpTallOnADenseScreen() {
        SplashAdView2 splash = new SplashAdView2(game, model("splash", ""));
        // xhdpi has a density of 2, so a 9 dp label measures 18 px, the value getTextSize returns.
        assertEquals(18f, ((TextView) splash.findViewById(R.id.cuo)).getTextSize(), 0.01f);
    }

    @Test
    public void nativeAdPlacedBelowTheScreenIsRefusedNotShrunk() {
        AdViewModel model = model("feed", "");
        // A top of 100000 lies far below the screen; the view keeps the width 100 but stays
        // unready and gets no layout params.
        NativeAdView2 view = feedAd("100", "100000", model);
        // A non-zero screen height shows the view did measure the screen before refusing the
        // position.
        assertNotEquals(0, view.screenHeight);
        assertFalse(view.isReady());
        assertEquals(100, view.adWidth);
        assertEquals(null, view.getLayoutParams());
    }
}

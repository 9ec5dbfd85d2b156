/*
 * Robolectric tests that load each ad type beside banner and splash from the ads given to
 * writeAds, show it, and drive the shown screen by clicks, back presses and VideoView shadow
 * callbacks. Results are checked in two ways: the SDK-facing ads report to the base class's
 * listener, whose events list is awaited with waitFor, and the game-facing managers and agents set
 * loaded, shown, finished and rewarded on the AdRequestParams they are given, which are awaited
 * with waitUntil. setUp writes the strategy file and ad.png before any init, so every test starts
 * with both in place. positionWithTheVivoSource rewrites the strategy and initialises the SDK
 * again for the waterfall test.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorridor.AppStart;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jh.xckp.vivo.R;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.RewardCommonView;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.TTThirdRewardVideoAdWrap;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import ad.nativeexpress.click.FloatIconAdManager;
import sdk.ads.vivo.nativead.NativeAdAgent;
import ad.nativeexpress.click.InterstitialAdManager;
import ad.nativeexpress.click.NativeMsgAgent;
import ad.nativeexpress.click.RewardVideoManager;
import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;

/**
 * The ad types beside banner and splash, each loaded from the ad file given to the ad server stand-in and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTypesTest extends com.vivo.mobilead.AdServerTestBase {
    // the parsers' keys are hidden strings: the server's JSON uses their placeholders
    private static final String FILE_URLS = "#000187";
    private static final String TITLE = "#000057";
    private static final String SUMMARY = "#000242";
    private static final String APP_PACKAGE = "#000110";
    private static final String APP_NAME = "#000226";
    private static final String SHOW_STYLE_TYPE = "#000213";
    private static final String H5_WIDGET_URL = "#000060";

    @Before
    public void setUp() throws Exception {
        // The strategy and image are written before both inits so that the SDK finds them when it
        // starts; ad.png is 60 × 40, and its width of 60 is what the image checks below compare
        // against.
        write("strategy.json", "{\"" + STRATEGY_CODE + "\":1}");
        writePng(folder.getRoot(), "ad.png", 60, 40);
        AdManager.getInstance().init(RuntimeEnvironment.getApplication());
        initSdk();
    }

    /**
     * A reward video ad with material type 7 whose video is served from the local server. Tests
     * change adType to 4 for an interstitial video, or drop "video" for the failure case. linkUrl
     * is the landing page whose intent the click tests check.
     */
    private JSONObject videoAd() throws Exception {
        return new JSONObject().put("adId", "v1").put("token", "tokv").put("adType", 9).put("adStyle", 1)
                .put("materialType", 7).put("linkUrl", "http://127.0.0.1/landing")
                .put("video", new JSONObject().put("videoUrl", server.getUrl() + "/video.mp4").put("title", "A game"));
    }

    @Test
    public void rewardVideoFromTheAdFileRewardsOnlyOnceTheVideoHasEnded() throws Exception {
        writeAds(videoAd());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward1").build(), listener);
        ad.loadAd();
        waitFor("ready");
        ad.showAd(game);
        // Turns the screen started by showAd into a controller so the test can reach its views.
        RewardVideoActivity screen = AppStart.startedScreen(game, RewardVideoActivity.class).get();
        waitFor("show");
        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class, null);
        assertEquals(server.getUrl() + "/video.mp4", shadowOf(video).getVideoURIString());
        // No reward may be reported while the video has not ended.
        assertFalse(events.contains("reward"));
        find(screen.getWindow().getDecorView(), Button.class, screen.getString(R.string.vivo_ad_open)).performClick();
        waitFor("click");
        // Robolectric plays no video, so the end is signalled by calling the VideoView's
        // completion listener through its shadow; the reward must follow only from this.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor("reward");
        find(screen.getWindow().getDecorView(), TextView.class, screen.getString(R.string.vivo_ad_close)).performClick();
        waitFor("close");
        // The exact order is asserted, so a reward before the click or a missing event fails the
        // test.
        assertEquals("[ready, show, click, reward, close]", events.toString());
    }

    @Test
    public void theGameGetsTheRewardOnlyWhenTheVideoWasWatchedToTheEnd() throws Exception {
        writeAds(videoAd());
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityProvider provider = provider(game);
        RewardVideoManager manager = new RewardVideoManager();
        boolean[] rewarded = new boolean[2];
        for (int round = 0; round < 2; round++) {
            AdRequestParams params = params("reward1", 40 + round);
            manager.loadVideo(params);
            // The manager loads asynchronously, so the test waits for params.loaded before
            // opening.
            waitUntil(() -> params.loaded);
            assertTrue(params.loaded);
            manager.openVideo(params, provider);
            ActivityController<RewardVideoActivity> screen = AppStart.startedScreen(game, RewardVideoActivity.class);
            if (round == 1) {
                shadowOf(find(screen.get().getWindow().getDecorView(), VideoView.class, null)).getOnCompletionListener().onCompletion(null);
                // After completion a single back press is enough; no dialog is answered in this
                // round.
                screen.get().onBackPressed();
            } else {
                // leaving before the end asks first; "keep watching" goes on, "close" loses the reward
                screen.get().onBackPressed();
                Dialog stay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                find(stay.getWindow().getDecorView(), Button.class, game.getString(R.string.vivo_ad_continue)).performClick();
                // After "keep watching" the ad must not be finished yet; the second back press
                // brings up the dialog again.
                assertFalse(params.finished);
                screen.get().onBackPressed();
                stay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                find(stay.getWindow().getDecorView(), Button.class, game.getString(R.string.vivo_ad_close)).performClick();
            }
            // The screen is taken down before the checks, so finished and rewarded reflect the
            // whole close path.
            screen.pause().stop().destroy();
            assertTrue(params.finished);
            rewarded[round] = params.rewarded;
        }
        assertFalse("closed before the end", rewarded[0]);
        assertTrue("watched to the end", rewarded[1]);
    }

    @Test
    public void rewardVideoErrors() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // an ad without its video is no reward video
        writeAds(videoAd().put("video", null));
        new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward1").build(), listener).loadAd();
        waitFor("failed");
        events.clear();
        // a video that does not play: no reward, and the next video may play
        writeAds(videoAd());
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward1").build(), listener);
        ad.setMediaListener(new com.vivo.mobilead.unified.base.callback.MediaListener() {
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoPlay() { }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoError(VivoAdError error) { events.add("videoError"); }
            public void onVideoCached() { }
        });
        ad.loadAd();
        waitFor("ready");
        ad.showAd(game);
        ActivityController<RewardVideoActivity> screen = AppStart.startedScreen(game, RewardVideoActivity.class);
        VideoView video = find(screen.get().getWindow().getDecorView(), VideoView.class, null);
        // The error listener is called as the player would report a failure, with what = 1 and
        // extra = 0.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        waitFor("videoError");
        // A completion arriving after the error must still give no reward, which is checked once
        // the screen has closed.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        waitFor("close");
        assertFalse(events.contains("reward"));
        // A second showAd on the same ad still opens a screen, which is torn down at once.
        ad.showAd(game);
        AppStart.startedScreen(game, RewardVideoActivity.class).pause().stop().destroy();
    }

    @Test
    public void theRewardVideosLightWidgetComesOnlyWithTheStyleTypeThatAsksForIt() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 must come with light interactive components and type 2 without them, for the same
        // widget URL.
        for (int type = 1; type <= 2; type++) {
            writeAds(videoAd().put("styleData", new JSONObject().put(SHOW_STYLE_TYPE, type).put(H5_WIDGET_URL, server.getUrl() + "/widget.html")));
            UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward1").build(), listener);
            // Events are cleared in each round so that waitFor("ready") waits for this round's ad
            // and not the previous one's.
            events.clear();
            ad.loadAd();
            waitFor("ready");
            ad.showAd(game);
            ActivityController<RewardVideoActivity> screen = AppStart.startedScreen(game, RewardVideoActivity.class);
            RewardCommonView controls = find(screen.get().getWindow().getDecorView(), RewardCommonView.class, null);
            assertEquals("style type " + type, type == 1, controls.getLightInteractiveComponents() != null);
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aPangleRewardVideoRewardsOnlyWhenPangleVerifiedTheReward() throws Exception {
        TTRewardVideoAd.RewardAdInteractionListener pangle = pangleListenerOfANewWrap();
        // An unverified reward (false, with error 40001) must report nothing; only the verified
        // call adds "reward".
        pangle.onRewardVerify(false, 0, "", 40001, "not verified");
        assertEquals("[]", events.toString());
        pangle.onRewardVerify(true, 1, "", 0, "");
        assertEquals("[reward]", events.toString());
    }

    @Test
    public void aPangleRewardVideoTellsTheGameItsShowAndClick() throws Exception {
        TTRewardVideoAd.RewardAdInteractionListener pangle = pangleListenerOfANewWrap();
        pangle.onAdShow();
        pangle.onAdVideoBarClick();
        assertEquals("[show, click]", events.toString());
    }

    // what a new wrap, telling the test's listener, registers with Pangle's video, to be told as Pangle tells it
    private TTRewardVideoAd.RewardAdInteractionListener pangleListenerOfANewWrap() throws Exception {
        // The private listener is read by reflection, so the test can call it as Pangle would
        // without loading a Pangle ad.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TTThirdRewardVideoAdWrap wrap = new TTThirdRewardVideoAdWrap(game, new AdParams.Builder("tt1").build());
        wrap.setRewardVideoAdListener(listener);
        java.lang.reflect.Field field = TTThirdRewardVideoAdWrap.class.getDeclaredField("rewardAdInteractionListener");
        field.setAccessible(true);
        return (TTRewardVideoAd.RewardAdInteractionListener) field.get(wrap);
    }

    private JSONObject imageAd(int adType) throws Exception {
        // Defaults the image to ad.png on the local server.
        return imageAd(adType, server.getUrl() + "/ad.png");
    }

    @Test
    public void interstitialImageFromTheAdFileShowsInADialogAndAClickOpensTheAd() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // an image that does not load is no interstitial
        writeAds(imageAd(4).put("material", new JSONObject().put(IMAGE_URLS, new JSONArray().put(server.getUrl() + "/missing.png"))));
        new UnifiedVivoInterstitialAd(game, new AdParams.Builder("plaque1").build(), listener).loadAd();
        waitFor("failed 40214");
        events.clear();
        writeAds(imageAd(4));
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(game, new AdParams.Builder("plaque1").build(), listener);
        ad.loadAd();
        waitFor("ready");
        ad.showAd();
        waitFor("show");
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ImageView image = find(dialog.getWindow().getDecorView(), com.vivo.mobilead.unified.base.view.area.AdRoundImageView.class, null);
        // The dialog's image must be the decoded ad.png, so its width is 60.
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // One click on the image both reports the click and closes the dialog, and it starts the
        // landing page with linkUrl as the intent's data.
        image.performClick();
        waitFor("close");
        assertEquals("[ready, show, click, close]", events.toString());
        Intent landing = shadowOf(game).getNextStartedActivity();
        assertEquals("http://127.0.0.1/landing", landing.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGamesInterstitialIsClosedByItsCloseButton() throws Exception {
        writeAds(imageAd(4));
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(game);
        // openPlaque gets no provider here, so the dialog's activity has to come from the
        // ContextHolder that was just set.
        InterstitialAdManager manager = new InterstitialAdManager();
        AdRequestParams params = params("plaque1", 50);
        manager.loadPlaque(params);
        waitUntil(() -> params.loaded);
        assertTrue(params.loaded);
        manager.openPlaque(params, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(params.shown);
        find(dialog.getWindow().getDecorView(), TextView.class, game.getString(R.string.vivo_ad_close)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(params.finished);
        // shown once: a second open has nothing to show
        AdRequestParams again = new AdRequestParams();
        again.adId = 50;
        manager.openPlaque(again, null);
        assertTrue(again.finished);
    }

    @Test
    public void interstitialVideoPlaysFullScreenThenShowsItsEndCard() throws Exception {
        // adType 4 with a video makes an interstitial video, loaded with loadVideoAd and shown
        // with showVideoAd.
        writeAds(videoAd().put("adType", 4));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(game, new AdParams.Builder("plaque2").build(), listener);
        ad.loadVideoAd();
        waitFor("ready");
        ad.showVideoAd(game);
        ActivityController<InterstitialVideoActivity> screen = AppStart.startedScreen(game, InterstitialVideoActivity.class);
        VideoView video = find(screen.get().getWindow().getDecorView(), VideoView.class, null);
        assertEquals(server.getUrl() + "/video.mp4", shadowOf(video).getVideoURIString());
        // "show" is reported only once the video is prepared, so the prepared listener is called
        // by hand first.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        waitFor("show");
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // At completion the video is hidden (GONE) to leave room for the end card.
        assertEquals(View.GONE, video.getVisibility());
        find(screen.get().getWindow().getDecorView(), TextView.class, screen.get().getString(R.string.vivo_ad_close)).performClick();
        waitFor("close");
        // No click event occurs because only the close button is pressed.
        assertEquals("[ready, show, close]", events.toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void theGamesNativeExpressAdShowsOnItsScreenAndClosesByItsButton() throws Exception {
        writeAds(imageAd(5).put("material", new JSONObject().put(FILE_URLS, new JSONArray().put(server.getUrl() + "/ad.png"))
                .put(TITLE, "A game").put(SUMMARY, "Play it")));
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(game);
        final android.widget.FrameLayout screen = new android.widget.FrameLayout(game);
        game.setContentView(screen);
        // addView puts the ad's view into screen, so screen's child count shows whether the ad is
        // on the screen.
        ActivityProvider provider = new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return game;
            }

            @Override
            public void addView(View view, String tag) {
                screen.addView(view);
            }
        };
        AdRequestParams params = params("msg1", 60);
        NativeMsgAgent agent = new NativeMsgAgent();
        agent.openSplash(params, provider);
        // openSplash is called twice before the load completes; adRequests must still count a
        // single ad request for msg1.
        agent.openSplash(params, provider);
        waitUntil(() -> params.shown);
        assertEquals(1, adRequests("msg1"));
        assertTrue(params.loaded && params.shown);
        assertNotNull(find(screen, TextView.class, "A game"));
        android.widget.ImageView image = find(screen, com.vivo.mobilead.unified.base.view.area.AdRoundImageView.class, null);
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertEquals("http://127.0.0.1/landing", shadowOf(game).getNextStartedActivity().getDataString());
        find(screen, TextView.class, game.getString(R.string.vivo_ad_close)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button removes the ad's view from the screen and finishes the request.
        assertEquals(0, screen.getChildCount());
        assertTrue(params.finished);
        // Opening again after the close loads anew, so the request count rises to 2 and a view is
        // added again.
        agent.openSplash(params, provider);
        waitUntil(() -> screen.getChildCount() == 1);
        assertEquals(2, adRequests("msg1"));
    }

    private long adRequests(String positionId) {
        // Counts the logged ad requests ("/ad?") whose query carries posId equal to the given
        // position.
        return server.getRequests().stream().filter(r -> r.startsWith("/ad?") && r.contains("posId=" + positionId)).count();
    }

    /** The game's request of an ad of the position. */
    private static AdRequestParams params(String positionId, int adId) {
        AdRequestParams params = new AdRequestParams();
        params.positionId = positionId;
        params.adId = adId;
        return params;
    }

    /**
     * A provider that gives the activity but ignores addView, for ads that open their own screen
     * or window instead of adding a view to the game's.
     */
    private ActivityProvider provider(final Activity activity) {
        return new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addView(View view, String tag) {
            }
        };
    }

    @Test
    public void theGamesFloatIconFloatsOverItsScreenUntilClosed() throws Exception {
        // sourceAvatar supplies the icon's image, which must decode to the 60-pixel-wide ad.png.
        writeAds(imageAd(5).put("sourceAvatar", server.getUrl() + "/ad.png"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(game);
        FloatIconAdManager manager = new FloatIconAdManager();
        AdRequestParams params = params("icon1", 70);
        manager.loadIconAD(params);
        waitUntil(() -> params.loaded);
        assertTrue(params.loaded);
        manager.openIconAd(params, provider(game));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(params.shown);
        android.widget.ImageView icon = find(popup.getContentView(), com.vivo.mobilead.unified.base.view.area.AdGifView.class, null);
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        icon.performClick();
        assertEquals("http://127.0.0.1/landing", shadowOf(game).getNextStartedActivity().getDataString());
        // The popup's close button is the TextView showing "×".
        find(popup.getContentView(), TextView.class, "\u00d7").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(params.finished);
        // once closed, the game can load the next icon
        AdRequestParams next = params("icon1", 71);
        manager.loadIconAD(next);
        waitUntil(() -> next.loaded);
        assertTrue(next.loaded);
    }

    @Test
    public void exitFloatShowsTheGridOfAppsAndItsExitButtonLeavesTheGame() throws Exception {
        // Six ads with distinct ids e0 to e5, all with ad.png as the avatar.
        JSONObject[] ads = new JSONObject[6];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = imageAd(5).put("adId", "e" + i).put("sourceAvatar", server.getUrl() + "/ad.png");
        }
        writeAds(ads);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd ad = new com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd(game);
        ad.setAdListener(listener);
        // a grid is 6 or 9 apps: 5 are no exit float
        writeAds(ads[0], ads[1], ads[2], ads[3], ads[4]);
        // The five-ad grid is built after the six-ad object but loaded first, so the ad file holds
        // five ads at that moment; it must fail with 40218.
        com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd five = new com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd(game);
        five.setAdListener(listener);
        five.loadAd();
        waitFor("failed 40218");
        events.clear();
        // The ad file is restored to six ads before the first object loads.
        writeAds(ads);
        ad.loadAd();
        waitFor("ready");
        assertFalse("a ready grid is not expired", ad.isValid());
        ad.showAd(game);
        waitFor("show");
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.GridView grid = find(dialog.getWindow().getDecorView(), android.widget.GridView.class, null);
        assertEquals(6, grid.getAdapter().getCount());
        // The third cell, at adapter index 2, is reported as "click 3".
        grid.getAdapter().getView(2, null, grid).performClick();
        waitFor("click 3");
        find(dialog.getWindow().getDecorView(), Button.class, game.getString(R.string.vivo_ad_exit)).performClick();
        waitFor("close");
        // The exit button finishes the game's activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aClickOnAnAppAdDownloadsTheAppFromTheAdsAddress() throws Exception {
        write("app.apk", "an app");
        // adStyle 2 with appInfo makes an app ad: its click fetches downloadUrl instead of opening
        // linkUrl.
        writeAds(imageAd(4).put("adStyle", 2).put("appInfo", new JSONObject().put(APP_PACKAGE, "com.example.game")
                .put(APP_NAME, "Game").put("downloadUrl", server.getUrl() + "/app.apk").put("size", 1)));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(game, new AdParams.Builder("plaque3").build(), listener);
        ad.loadAd();
        waitFor("ready");
        ad.showAd();
        waitFor("show");
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), com.vivo.mobilead.unified.base.view.area.AdRoundImageView.class, null).performClick();
        waitFor("click");
        // The download runs in the background, so the server's log is polled for up to 100 × 20
        // ms, about 2 s.
        for (int i = 0; i < 100 && !server.getRequests().contains("/app.apk"); i++) {
            Thread.sleep(20);
        }
        assertTrue(server.getRequests().toString(), server.getRequests().contains("/app.apk"));
        assertEquals("the app's download is under way, not a landing page", null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theGamesSelfDrawnNativeAdComesFromTheAdFileAndReportsItsShowAndClick() throws Exception {
        writeAds(imageAd(5).put("material", new JSONObject().put(IMAGE_URLS, new JSONArray().put(server.getUrl() + "/ad.png"))
                .put(TITLE, "A game").put(SUMMARY, "Play it")));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(game);
        AdRequestParams params = params("native1", 80);
        // NativeAdAgent loads the self-drawn ad, and AdManager then hands back its model for the
        // same params.
        new NativeAdAgent().loadNativeAD(params);
        waitUntil(() -> params.loaded);
        assertTrue(params.loaded);
        app.ad.view.card.AdViewModel model = (app.ad.view.card.AdViewModel) AdManager.getInstance().getAdData(params);
        // The model's description is the SUMMARY text from the material.
        assertEquals("Play it", model.getDescription());
        com.vivo.ad.nativead.NativeResponse response = (com.vivo.ad.nativead.NativeResponse) model.getTag();
        // The first image URL of the response must already be cached as a bitmap by
        // MaterialHelper.
        assertNotNull(com.vivo.mobilead.marterial.MaterialHelper.from().getBitmap(response.getImgUrl().get(0)));
        com.vivo.mobilead.unified.base.view.VivoNativeAdContainer container = new com.vivo.mobilead.unified.base.view.VivoNativeAdContainer(game);
        TextView title = new TextView(game);
        container.addView(title);
        // The title TextView is registered as the clickable view inside the container.
        response.registerView(container, title);
        game.setContentView(container);
        // Attaching the container to the screen and idling the main looper is what marks the ad as
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(params.shown);
        title.performClick();
        assertEquals("http://127.0.0.1/landing", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePrivacyAndPermissionSheetOpensForAnAdWithoutAppInfo() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.ad.view.PrivacyAndPermission links = new com.vivo.ad.view.PrivacyAndPermission(game);
        // imageAd(4) carries no appInfo, and child 1 of the links view opens the privacy and
        // permission dialog for such an ad.
        links.setAdItemData(new com.vivo.ad.model.ADItemData(imageAd(4)), "s");
        links.getChildAt(1).performClick();
        Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof com.vivo.ad.view.PrivacyPermissionDialog);
        assertTrue(sheet.isShowing());
    }

    @Test
    public void theCloseViewsActionGetsWhereItWasTapped() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.mobilead.unified.base.view.CloseView close = new com.vivo.mobilead.unified.base.view.CloseView(game);
        final com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo[] tapped = new com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo[1];
        close.setActionClickListener(new com.vivo.mobilead.unified.base.callback.ActionClickListener() {
            public void onLeftClick(com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo info, com.vivo.mobilead.model.Constants.TriggerAction action) { }
            public void onRightClick(com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo info, com.vivo.mobilead.model.Constants.TriggerAction action) { tapped[0] = info; }
        });
        game.setContentView(close);
        shadowOf(Looper.getMainLooper()).idle();
        // The right button is child 1 of the group at child 2 of the CloseView.
        View right = ((android.view.ViewGroup) close.getChildAt(2)).getChildAt(1);
        // x uses the button's left edge within its group and y uses the group's top, so the point
        // falls on the button's middle when the group starts at the CloseView's left edge.
        int x = right.getLeft() + right.getWidth() / 2, y = ((View) right.getParent()).getTop() + right.getHeight() / 2;
        close.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        close.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The right-click listener must receive the exact tap point of the DOWN and UP events.
        assertEquals(x + "," + y, tapped[0].getX() + "," + tapped[0].getY());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theInstallButtonsTextSizeInDpHoldsAfterItWasDrawn() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        com.vivo.mobilead.unified.base.view.AdInstallView button = new com.vivo.mobilead.unified.base.view.AdInstallView(game);
        button.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        button.setTextSize(14);
        assertEquals(28f, button.getPaint().getTextSize(), 0.01f);
    }

    /** The strategy gives the position one source: the vivo position vivo9. */
    private void positionWithTheVivoSource(String position) throws Exception {
        // The strategy lists one VIVO unit, vivo9, with priority 1 and show factor 1, for the
        // given position, under the strategy's position key.
        JSONObject vivoUnit = new JSONObject().put("sourceType", com.vivo.mobilead.parser.ParserField.MediaSource.VIVO)
                .put("posId", "vivo9").put("priority", 1).put("showFactor", 1);
        write("strategy.json", new JSONObject().put(STRATEGY_CODE, 1).put("#000168", new JSONObject()
                .put("positions", new JSONObject().put(position, new JSONArray().put(vivoUnit)))).toString());
        // The SDK is initialised again so that it reads the rewritten strategy.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media1").build(), null);
        // Waits up to 100 × 20 ms for PositionHelper to list the position's units before the
        // caller loads an ad.
        for (int i = 0; i < 100 && com.vivo.mobilead.util.PositionHelper.getPositionUnits(position).isEmpty(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aPositionWithSourcesRunsTheWaterfall() throws Exception {
        positionWithTheVivoSource("reward2");
        writeAds(videoAd());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward2").build(), listener);
        ad.loadAd();
        waitFor("ready");
        // the waterfall's vivo source asks for its own position
        assertTrue(server.getRequests().toString().contains("posId=vivo9"));
        ad.showAd(game);
        RewardVideoActivity screen = AppStart.startedScreen(game, RewardVideoActivity.class).get();
        shadowOf(find(screen.getWindow().getDecorView(), VideoView.class, null)).getOnCompletionListener().onCompletion(null);
        waitFor("reward");
        screen.onBackPressed();
        waitFor("close");
        // the interstitial of such a position as well
        events.clear();
        positionWithTheVivoSource("plaque9");
        writeAds(imageAd(4));
        UnifiedVivoInterstitialAd plaque = new UnifiedVivoInterstitialAd(game, new AdParams.Builder("plaque9").build(), listener);
        plaque.loadAd();
        waitFor("ready");
        plaque.showAd();
        waitFor("show");
        // and the native express ad of such a position
        events.clear();
        positionWithTheVivoSource("msg9");
        writeAds(imageAd(5).put("material", new JSONObject().put(FILE_URLS, new JSONArray().put(server.getUrl() + "/ad.png"))));
        new com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd(game, new AdParams.Builder("msg9").build(), listener).loadAd();
        waitFor("ready");
        // A ready native express ad must have handed its view to the listener.
        assertNotNull(listener.view);
    }
}

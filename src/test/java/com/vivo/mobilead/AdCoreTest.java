package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.standin.AdServer;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.util.ResponseBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCoreTest {
    // the parsers' keys are hidden strings: the server's JSON uses their placeholders
    private static final String AD_CODE = "#000066";
    private static final String AD_DATA = "#0000b3";
    private static final String STRATEGY_CODE = "#0000d0";
    private static final String IMAGE_URLS = "#000053";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        JSONObject vivoUnit = new JSONObject().put("sourceType", ParserField.MediaSource.VIVO).put("posId", "vivo2")
                .put("priority", 1).put("showFactor", 1);
        JSONObject strategy = new JSONObject()
                .put("positions", new JSONObject().put("union2", new org.json.JSONArray().put(vivoUnit))
                        .put("bid3", new org.json.JSONArray().put(vivoUnit)))
                .put("biddingPositions", new org.json.JSONArray().put("bid3"));
        write("strategy.json", new JSONObject().put(STRATEGY_CODE, 1).put("#0000a8", strategy).toString());
        Bitmap bitmap = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "banner.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = new AdServer(folder.getRoot(), 0).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(VivoAdHelper.AD_SERVER_META, server.getUrl());
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media1").build(), new VInitCallback() {
            @Override
            public void suceess() {
                events.add("init");
            }

            @Override
            public void failed(VivoAdError error) {
                events.add("initFailed " + error.getCode());
            }
        });
        waitFor("init");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.toString().contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events + " has no " + event, events.toString().contains(event));
    }

    private String bannerAd(int adType) throws Exception {
        JSONObject material = new JSONObject().put(IMAGE_URLS, new org.json.JSONArray().put(server.getUrl() + "/banner.png"));
        JSONObject ad = new JSONObject().put("adId", "ad7").put("token", "tok7").put("adType", adType)
                .put("adStyle", 1).put("linkUrl", "http://127.0.0.1/landing").put("tag", "AD").put("material", material);
        return new JSONObject().put(AD_CODE, 1).put(AD_DATA, new org.json.JSONArray().put(ad)).toString();
    }

    private UnifiedVivoBannerAd loadBanner(Activity activity, final View[] ready) {
        return loadBanner(activity, "banner1", ready);
    }

    private UnifiedVivoBannerAd loadBanner(Activity activity, String posId, final View[] ready) {
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, new AdParams.Builder(posId).build(),
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        ready[0] = adView;
                        events.add("ready");
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        events.add("failed " + error.getCode());
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose() {
                        events.add("close");
                    }
                });
        bannerAd.loadAd();
        return bannerAd;
    }

    @Test
    public void bannerFromTheAdFileIsShownAndReportsItsClick() throws Exception {
        write("ad.json", bannerAd(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] ready = new View[1];
        loadBanner(activity, ready);
        waitFor("ready");
        ViewGroup banner = (ViewGroup) ready[0];
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, -2));
        waitFor("show");
        android.widget.ImageView image = (android.widget.ImageView) banner.getChildAt(0);
        assertNotNull(image.getDrawable());
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        waitFor("click");
        // the click opens the ad's landing page
        assertEquals("http://127.0.0.1/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(server.getRequests().toString().contains("/ad?"));
        assertTrue(server.getRequests().toString().contains("posId=banner1"));
    }

    @Test
    public void splashFromTheAdFileCountsDownAndTellsItsShowClickAndEnd() throws Exception {
        // a splash whose deeplink the server turned on
        write("ad.json", bannerAd(2).replace("\"adStyle\":1", "\"adStyle\":8,\"deeplink\":{\"url\":\"game://open\",\"status\":1}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] ready = new View[1];
        new UnifiedVivoSplashAd(activity, splashListener(ready), new AdParams.Builder("splash1").build()).loadAd();
        waitFor("ready");
        assertTrue(server.getRequests().toString().contains("adType=2"));
        activity.setContentView(ready[0]);
        waitFor("show");
        View image = findImage((ViewGroup) ready[0]);
        assertNotNull(image);
        image.performClick();
        waitFor("click");
        assertEquals("game://open", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        waitFor("timeOver");
    }

    @Test
    public void theTreesSplashLoaderPutsTheSplashOnTheScreen() throws Exception {
        write("ad.json", bannerAd(2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.core.sdk.init.bootstrap.ContextHolder.getInstance().setActivity(activity);
        new app.core.vivo.splash.AdInfo().loadSplash("splash1", null, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 500 && findSplash(content) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(findSplash(content));
    }

    private static View findSplash(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.vivo.mobilead.unified.base.view.SplashAdView) {
                return child;
            }
            if (child instanceof ViewGroup && findSplash((ViewGroup) child) != null) {
                return findSplash((ViewGroup) child);
            }
        }
        return null;
    }

    private UnifiedVivoSplashAdListener splashListener(final View[] ready) {
        return new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                ready[0] = adView;
                events.add("ready");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.add("failed " + error.getCode());
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeOver");
            }
        };
    }

    private static View findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.vivo.ad.view.ADImageView || child instanceof com.vivo.ad.view.SplashImageView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findImage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void strategyPositionsRunTheWaterfallAndTheBidding() throws Exception {
        write("ad.json", bannerAd(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] ready = new View[1];
        loadBanner(activity, "union2", ready);
        waitFor("ready");
        // the waterfall's vivo source asks for its own position and wraps its banner
        assertTrue(server.getRequests().toString().contains("posId=vivo2"));
        assertTrue(((ViewGroup) ready[0]).getChildAt(0) instanceof com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView);
        events.clear();
        loadBanner(activity, "bid3", ready);
        waitFor("ready");
        assertTrue(server.getRequests().toString().contains("posId=bid3"));
        events.clear();
        write("ad.json", bannerAd(2));
        new UnifiedVivoSplashAd(activity, splashListener(ready), new AdParams.Builder("union2").build()).loadAd();
        waitFor("ready");
        assertTrue(ready[0] instanceof com.vivo.mobilead.unified.base.view.SplashAdView);
    }

    @Test
    public void failedRequestServerErrorEmptyAnswerAndWrongAdTypeFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no ad file: the server answers 404
        loadBanner(activity, new View[1]);
        waitFor("failed");
        events.clear();
        write("ad.json", new JSONObject().put(AD_CODE, 40210).toString());
        loadBanner(activity, new View[1]);
        waitFor("failed");
        events.clear();
        write("ad.json", new JSONObject().put(AD_CODE, 1).put(AD_DATA, new org.json.JSONArray()).toString());
        loadBanner(activity, new View[1]);
        waitFor("failed");
        events.clear();
        write("ad.json", bannerAd(2));
        loadBanner(activity, new View[1]);
        waitFor("failed 40218");
    }

    @Test
    public void privacyHelperGivesOnlyWhatTheMediasControllerAllows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(com.vivo.mobilead.util.PrivacyHelper.from().getVivoConnectType() > 0);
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
        assertEquals(0, com.vivo.mobilead.util.PrivacyHelper.from().getVivoConnectType());
        assertEquals("media-imei", com.vivo.mobilead.util.PrivacyHelper.from().getVivoImei());
        assertEquals(0, com.vivo.mobilead.util.PrivacyHelper.from().getDefaultConfig());
    }

    @Test
    public void cipherPacketsDecryptToWhatWasEncryptedAndRefuseAnotherMagic() throws Exception {
        com.vivo.mobilead.util.VivoCipher cipher = com.vivo.mobilead.util.VivoCipher.getInstance();
        byte[] key = cipher.generateAdvRandomKey();
        byte[] plain = "posId=banner1&adType=3".getBytes(StandardCharsets.UTF_8);
        byte[] packet = cipher.aesEncrypt(plain, key);
        assertEquals(new String(plain, StandardCharsets.UTF_8), new String(cipher.aesDecrypt(packet, key), StandardCharsets.UTF_8));
        packet[11]++;
        try {
            cipher.aesDecrypt(packet, key);
            org.junit.Assert.fail("a packet with another magic was read");
        } catch (com.vivo.secboxsdk.SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }

    private static PositionUnit unit(int source, int priority) throws Exception {
        return new PositionUnit(new JSONObject().put("sourceType", source).put("posId", "p" + source)
                .put("priority", priority).put("showFactor", 1));
    }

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
        task.setRequestCount(3);
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setCode(40218));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
        waitFor("win " + ParserField.MediaSource.TT);

        events.clear();
        FilterTask none = new FilterTask(units, "req", "pos");
        none.setCallback(record());
        none.setRequestCount(1);
        none.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setCode(40218));
        waitFor("none 40218");
    }

    @Test
    public void biddingTakesTheServersFirstSourceAsSoonAsItLoads() throws Exception {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(ParserField.MediaSource.VIVO, unit(ParserField.MediaSource.VIVO, 1));
        units.put(ParserField.MediaSource.KS, unit(ParserField.MediaSource.KS, 1));
        BiddingFilterTask task = new BiddingFilterTask(units, "req", "pos");
        task.setCallback(record());
        task.setRequestCount(2);
        task.setBiddingSourceIndex(ParserField.MediaSource.KS, 0);
        task.setBiddingSourceIndex(ParserField.MediaSource.VIVO, 1);
        task.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
        waitFor("win " + ParserField.MediaSource.KS);

        events.clear();
        BiddingFilterTask second = new BiddingFilterTask(units, "req", "pos");
        second.setCallback(record());
        second.setRequestCount(2);
        second.setBiddingSourceIndex(ParserField.MediaSource.KS, 0);
        second.setBiddingSourceIndex(ParserField.MediaSource.VIVO, 1);
        second.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true));
        second.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false).setCode(402114));
        waitFor("win " + ParserField.MediaSource.VIVO);
    }
}

package com.vivo.mobilead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.standin.AdServer;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the ad tests share: the ad server stand-in started on the files of a temporary folder, with the SDK's setting
 * pointed at it, the ad files written there, and the events the SDK's listeners tell.
 */
public abstract class AdServerTestBase {
    // the parsers' keys are hidden strings: the server's JSON uses their placeholders
    protected static final String AD_CODE = "#000102";
    protected static final String AD_DATA = "#000179";
    protected static final String STRATEGY_CODE = "#000208";
    protected static final String IMAGE_URLS = "#000083";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected AdServer server;
    protected final List<String> events = new ArrayList<>();
    /** Records what each kind of ad tells the media. */
    protected final Listener listener = new Listener();

    @Before
    public void startAdServer() throws Exception {
        server = startAdServer(folder.getRoot());
    }

    @After
    public void stopAdServer() {
        server.stop();
    }

    /** Starts the ad server stand-in on the folder's files and points the SDK's setting at it. */
    public static AdServer startAdServer(File folder) throws Exception {
        AdServer server = new AdServer(folder, 0).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(VivoAdHelper.AD_SERVER_META, server.getUrl());
        return server;
    }

    /** The SDK's init, as the media calls it. */
    protected void initSdk() throws Exception {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media1").build(),
                new VInitCallback() {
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
        events.clear();
    }

    protected void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain PNG of the size in the folder; its file address. */
    public static String writePng(File folder, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /** The ad file's answer: the ads. */
    protected void writeAds(JSONObject... ads) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject ad : ads) {
            array.put(ad);
        }
        write("ad.json", new JSONObject().put(AD_CODE, 1).put(AD_DATA, array).toString());
    }

    /** An image ad of the type whose click opens its landing page. */
    public static JSONObject imageAd(int adType, String imageUrl) throws Exception {
        return new JSONObject().put("adId", "i1").put("token", "toki").put("adType", adType).put("adStyle", 1)
                .put("linkUrl", "http://127.0.0.1/landing")
                .put("material", new JSONObject().put(IMAGE_URLS, new JSONArray().put(imageUrl)));
    }

    protected void waitFor(String event) throws InterruptedException {
        waitUntil(() -> events.toString().contains(event));
        assertTrue(events + " has no " + event, events.toString().contains(event));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The first shown view of the type (with the text, when one is given). */
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected class Listener implements UnifiedVivoBannerAdListener, UnifiedVivoSplashAdListener, UnifiedVivoRewardVideoAdListener,
            UnifiedVivoInterstitialAdListener, UnifiedVivoExitAdListener, UnifiedVivoNativeExpressAdListener {
        /** The view of the last banner, splash or native express ad that was ready. */
        public View view;

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdReady(View adView) {
            view = adView;
            events.add("ready");
        }

        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            onAdReady((View) adView);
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
        public void onAdShow(VivoNativeExpressView adView) {
            onAdShow();
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClick(int position) {
            events.add("click " + position);
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            onAdClick();
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            onAdClose();
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            events.add("timeOver");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }
    }
}

/*
 * Robolectric tests that start the SDK against the local ad server from AdServerTestBase and
 * follow the remaining paths to their effects. They cover the query of a built ad request, the
 * video cache copying a served file to disk, the image loader handing results back on the main
 * looper, and what init passes on to the anti-fraud options and the app store's preferences. setUp
 * runs initSdk before every test, so each test starts from an SDK that has already been
 * initialised. The tests write the files the server answers with into folder's root.
 */
package com.vivo.mobilead.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.ad.secureappstore.HideSpUtilDefault;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The SDK's leftovers as the program joins them: device values in the ad request, what init starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoRestTest extends com.vivo.mobilead.AdServerTestBase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        initSdk();
    }

    @Test
    public void theDeviceValuesReachTheAdRequest() {
        // The test reads the server's log right after call() with no wait, so call() has to finish
        // the HTTP round trip before it returns.
        new RequestTaskUtil.ADRequest("pos9", "", 3, 0, 0, 1, 1, null, null, null, 0, 0, "", "", 0, 0).call();
        // The last logged request is taken, not the first, because initSdk can already have logged
        // requests of its own.
        String request = server.getRequests().get(server.getRequests().size() - 1);
        assertTrue(request, request.startsWith("/ad?"));
        // the SDK's version, the phone's API level and the app's package, under hidden keys
        assertTrue(request, request.contains("=6110"));
        // The trailing "&" makes the value end there, so an API level of 28 matches "=28&" but not
        // "=280".
        assertTrue(request, request.contains("=" + android.os.Build.VERSION.SDK_INT + "&"));
        assertTrue(request, request.contains("=" + app.getPackageName()));
    }

    @Test
    public void theVideoCacheLoadsAnAdsVideo() throws Exception {
        // Robolectric's phone has no storage volume, which the cache's folder choice asks for: the cache is
        // put in place as init would
        setStatic("mProxy", new VideoProxyCacheServer.Builder(app).build());
        setStatic("isInit", true);
        // The 50000 bytes come from a Random seeded with 3, so the content is the same on every
        // run, and the byte-for-byte check at the end can catch a truncated or altered copy.
        byte[] video = new byte[50000];
        new java.util.Random(3).nextBytes(video);
        java.nio.file.Files.write(new File(folder.getRoot(), "v.mp4").toPath(), video);
        final String url = server.getUrl() + "/v.mp4";
        // A CopyOnWriteArrayList is used because the cache's callbacks add to the list while the
        // test thread reads it in the wait loop.
        final List<Object> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        VideoProxyManager.from().loadVideo(url, new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                got.add(percentsAvailable);
            }

            @Override
            public void onSourceInfo(SourceInfo sourceInfo) {
                got.add(sourceInfo);
            }
        });
        // Waits up to 250 × 20 ms, about 5 s, for a 100 percent report.
        for (int i = 0; i < 250 && !got.contains(100); i++) {
            Thread.sleep(20);
        }
        assertTrue(got.toString(), got.contains(100));
        // The first entry must be the SourceInfo, so onSourceInfo has to arrive before any
        // onCacheAvailable, and its length must equal the served size.
        assertEquals(50000, ((SourceInfo) got.get(0)).length);
        String played = VideoProxyManager.from().getProxyUrl(url);
        // Once the file is fully cached, the proxy URL is a file: URI whose path is the cached
        // copy, which is compared with the original bytes.
        assertTrue(played, played.startsWith("file:"));
        assertArrayEquals(video, java.nio.file.Files.readAllBytes(new File(android.net.Uri.parse(played).getPath()).toPath()));
    }

    @Test
    public void anAdsImageLoadsThroughTheImageRequestAndComesBackOnTheMainThread() throws Exception {
        writePng(folder.getRoot(), "i.png", 7, 5);
        final List<Object> got = new ArrayList<>();
        ImageLoadLoadListener listener = new ImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, android.graphics.Bitmap bitmap) {
                // Records the width only when the callback runs on the main looper, so a bitmap
                // delivered on another thread makes contains(7) fail.
                got.add(Looper.myLooper() == Looper.getMainLooper() ? bitmap.getWidth() : "not on main");
            }

            @Override
            public void onSuccess(String url, byte[] gifData, File gifFile) {
                got.add("gif");
            }

            @Override
            public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                got.add(error.getErrorCode());
            }
        };
        // the ad's material step fetched i.png; an image not fetched before goes to ImageRequest, whose HTTP method
        // is a hidden string, and fails
        com.vivo.mobilead.marterial.MaterialHelper.from().download(server.getUrl() + "/i.png");
        // i.png was already fetched by MaterialHelper, so this load should succeed, while none.png
        // has not been fetched and takes the failing path.
        VivoImageloader.get().loadImage(server.getUrl() + "/i.png", listener);
        VivoImageloader.get().loadImage(server.getUrl() + "/none.png", listener);
        // Robolectric's main looper runs posted tasks only when idled, so the loop idles it on
        // every pass until both results have arrived.
        for (int i = 0; i < 250 && got.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 7 is the width of i.png as written by writePng, and 40214 is the error code the failed
        // none.png load must report.
        assertTrue(got.toString(), got.contains(7) && got.contains(40214));
    }

    @Test
    public void initHandsTheMediasRefusalsToTheAntiFraudPart() {
        // the location's key in the not-collect list is a hidden string: its placeholder
        assertFalse(VivoAntiFraud.option.getExcludedKeys().contains("#000107"));
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media1").setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        }).build(), null);
        // The key is added only after init with a controller whose isCanUseLocation returns false.
        assertTrue(VivoAntiFraud.option.getExcludedKeys().contains("#000107"));
    }

    /**
     * Writes a private static field of VideoProxyManager by reflection; null is passed as the
     * target because the field is static.
     */
    private static void setStatic(String name, Object value) throws Exception {
        java.lang.reflect.Field field = VideoProxyManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The test calls no init itself; the preferences are filled by the init that setUp ran through
     * initSdk.
     */
    @Test
    public void initHandsTheAppStoreASecureValue() {
        // the value is kept for its reuse time in the store's preferences
        assertFalse(HideSpUtilDefault.getDefaultSharedPreferences(app).getAll().isEmpty());
    }
}

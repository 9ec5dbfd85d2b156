package com.vivo.mobilead.rest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.ad.secureappstore.HideSpUtilDefault;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.standin.AdServer;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The SDK's leftovers as the program joins them: device values in the ad request, what init starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoRestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer(folder.getRoot(), 0).start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(VivoAdHelper.AD_SERVER_META, server.getUrl());
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media1").build(), new VInitCallback() {
            @Override
            public void suceess() {
                events.add("init");
            }

            @Override
            public void failed(VivoAdError error) {
                events.add("initFailed");
            }
        });
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDeviceValuesReachTheAdRequest() {
        new RequestTaskUtil.ADRequest("pos9", "", 3, 0, 0, 1, 1, null, null, null, 0, 0, "", "", 0, 0).call();
        String request = server.getRequests().get(server.getRequests().size() - 1);
        assertTrue(request, request.startsWith("/ad?"));
        // the SDK's version, the phone's API level and the app's package, under hidden keys
        assertTrue(request, request.contains("=6110"));
        assertTrue(request, request.contains("=" + android.os.Build.VERSION.SDK_INT + "&"));
        assertTrue(request, request.contains("=" + app.getPackageName()));
    }

    @Test
    public void initHandsTheAppStoreASecureValue() {
        // the value is kept for its reuse time in the store's preferences
        assertFalse(HideSpUtilDefault.getDefaultSharedPreferences(app).getAll().isEmpty());
    }
}

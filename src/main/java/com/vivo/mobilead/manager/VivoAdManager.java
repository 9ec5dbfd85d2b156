/*
 * Initialises the SDK. init checks its inputs, then stores the settings in VivoAdHelper and marks
 * the SDK as initialised. On the calling thread it then starts the video cache, the media's
 * controller, the device helpers, activity tracking and download notifications. On a background
 * executor it generates the secure values and fetches the strategy. Every outcome, including the
 * early input failure, reaches the media through callback(), which posts to the main thread.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.ad.secureappstore.HideSecureValueManager;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.SmSdkHelper;
import app.assets.config.Logger;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoProxyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: init keeps the media's settings, starts the device values and the activity tracking, and
 * fetches the server's strategy, then calls back on the main thread.
 */
public class VivoAdManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one manager.
     */
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(final Application application, VAdConfig config, final VInitCallback callback) {
        if (application == null || config == null) {
            // Even this early failure goes through callback(): a null callback is skipped, and a
            // given one hears failed with code 402129 on the main thread.
            callback(callback, new VivoAdError(402129, "no application or config"));
            return;
        }
        VivoAdHelper.from().setUp(application, config);
        // Set before any helper starts or the strategy is fetched, so VivoNativeAd.loadAd goes
        // ahead from here on, even if the strategy request later fails.
        VivoAdHelper.from().setInit(true);
        try {
            VideoProxyManager.from().init(application, 0, 0);
        } catch (RuntimeException e) {
            // a phone without a storage volume: the ads' videos play from their source
            Logger.e("VivoAdManager", "video cache: " + e);
        }
        // The controller may be null when the builder never set one; it is handed over before the
        // device helpers start.
        SmSdkHelper.from().initCp(config.getCustomController());
        SmSdkHelper.from().initSmSdk(application);
        SensitiveParamsHelper.from().init(application);
        InstallToastHelper.from().registerActivity(application);
        com.vivo.mobilead.download.AdNotificaitonManager.from().init(application);
        // Only the media id is sent; request drops null values, so a config without a media id
        // sends no appId at all.
        final Map<String, String> params = new HashMap<>();
        params.put("appId", config.getMediaId());
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                // Generated on the worker thread, before the strategy request and outside its try
                // block.
                HideSecureValueManager.generate(application, null);
                try {
                    // The parsed result is not read here: success means only that no DataLoadError
                    // was thrown, and request wraps any other exception into one.
                    RequestTaskUtil.request("strategy", params, new StrategyParser());
                    callback(callback, null);
                } catch (DataLoadError e) {
                    callback(callback, new VivoAdError(e.getErrorCode(), e.getErrorMsg()));
                }
            }
        });
    }

    /**
     * Turns the result into exactly one of suceess or failed, always posted to the UI thread even
     * when already on it; a null error means success and a null callback drops the result.
     */
    private void callback(final VInitCallback callback, final VivoAdError error) {
        if (callback == null) {
            return;
        }
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.suceess();
                } else {
                    callback.failed(error);
                }
            }
        });
    }
}

/*
 * Forwards each generic ad-controller call to the singleton VivoAdManager2 and keeps process-wide
 * static flags that other code can read. applicationOnCreate registers a process lifecycle
 * observer and activity callbacks; together they update inBackground and keep a weak reference to
 * the latest InterstitialVideoActivity. loadAdSource initializes the SDK with the given config and
 * reads two switches from ConfigStore. It re-reads those switches whenever ContextHolder reports
 * the X5 keys, and seven seconds later parses rates and flags from the remote config JSON. init
 * guards the manager's own init with hasInit, so it runs once per adapter instance.
 */
package com.sdk.ads.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.config.ConfigStore;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.ads.base.ActivityProvider;
import app.ads.base.AdConfig2;
import app.ads.base.AdController;
import app.core.ads.base.AdInfo;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.bootstrap.ResourceKeys;
import app.core.sdk.init.bootstrap.StringKeys;
import app.promo.splash.RemoteConfig;
import ad.nativeexpress.click.VivoAdManager2;
import app.text.codec.impl.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class AdPlatformAdapter extends AdController {
    public static final String adapterName = StringDecryptor.decode(new byte[]{}, 160);

    public static final String TAG = StringDecryptor.decode(new byte[]{}, 51);

    /**
     * Held weakly so the interstitial activity can be garbage-collected after it finishes; readers
     * must check both the reference and get() for null.
     */
    public static WeakReference<Activity> plaqueActivity;

    public static boolean isAcBackOpen;
    /**
     * Each switch is true only when the ConfigStore value for its key equals a fixed comparison
     * string; set in loadAdSource and set again by the ContextHolder callback.
     */
    public static boolean x5Open;
    public static boolean x6Open;
    /**
     * Filled from the remote config JSON; both stay 0 until the delayed read in loadAdSource
     * succeeds, and optInt also yields 0 for an absent or non-numeric key.
     */
    public static int x5_rate;
    public static int x6_rate;
    /**
     * Written by both the process observer and the activity callback; both run on the main thread,
     * so writes do not race each other.
     */
    public static boolean inBackground;

    /**
     * pc_o is compared with 1 when logged; both stay 0 until the delayed remote config read
     * succeeds.
     */
    public static int pf_o;
    public static int pc_o;


    /**
     * Per instance, unlike the static flags, so each adapter object tracks its own initialization.
     */
    public boolean hasInit = false;

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 144);
    }

    @Override
    public void applicationOnCreate(Application app) {
        super.applicationOnCreate(app);
        // ProcessLifecycleOwner sends ON_RESUME when the app's first activity resumes and ON_PAUSE
        // shortly after the last one pauses; any other event leaves inBackground unchanged.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) { // 回到前台
                    inBackground = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) { // 进入后台
                    inBackground = true;
                }
            }
        });
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Only interstitial video activities are captured, and each newly created one
                // replaces the previous reference.
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Matches on the simple class name alone, so a class with that name in any package
                // qualifies. The flag is set at once rather than waiting for the process-level
                // ON_PAUSE, and it stays true until the process observer next sees ON_RESUME.
                if (activity.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{},180))) {
                    inBackground = true;
                    Logger.log(StringDecoder.decode(new byte[]{},232),StringDecoder.decode(new byte[]{},44) + inBackground);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // super.init runs on every call, but the manager is initialized only on the first; the
        // method returns true either way.
        if (!hasInit) {
            VivoAdManager2.getInstance().init();
            Logger.log(StringDecoder.decode(new byte[]{},103),StringDecoder.decode(new byte[]{},177));
            hasInit = true;
        }
        return true;
    }

    @Override
    public void openSplash(String posId, String template, String interval, String showBottom) {
        VivoAdManager2.getInstance().openSplash(posId, template, interval, showBottom);
    }

    /**
     * Overload taking an AdInfo instead of separate strings; it is not part of the overridden
     * contract.
     */
    public void openSplash(final AdInfo info, final String interval){
        VivoAdManager2.getInstance().openSplash(info, interval);
    }

    @Override
    public void loadAD(AdInfo info) {
        VivoAdManager2.getInstance().loadAD(info);
    }

    @Override
    public void openAD(AdInfo info, ActivityProvider callback) {
        VivoAdManager2.getInstance().openAD(info, callback);
    }

    @Override
    public boolean onBackPressed() {
        // Passes through the manager's answer on whether the back press was handled by an ad.
        return VivoAdManager2.getInstance().onBackPressed();
    }


    @Override
    public void closeAD(AdInfo info) {
        VivoAdManager2.getInstance().closeAD(info);
    }

    @Override
    public void clearTimeOutAd(AdInfo info) {
        VivoAdManager2.getInstance().clearTimeOutAd(info);
    }

    @Override
    public void loadAdSource(AdConfig2 config) {
        Logger.log(StringDecoder.decode(new byte[]{},152),StringDecryptor.decode(new byte[]{},71));
        // The SDK is initialized before the switches are read.
        VivoAdManager2.getInstance().initSDK(config);
        x5Open = ConfigStore.getString(StringDecryptor.decode(new byte[]{},18)).equals(StringDecoder.decode(new byte[]{},140));
        x6Open = ConfigStore.getString(StringDecryptor.decode(new byte[]{},104)).equals(StringDecoder.decode(new byte[]{},67));
        ContextHolder.getInstance().setCallback(new ContextHolder.ActivityCallback() {
            @Override
            public void onResult(ResourceKeys type, StringKeys key) {
                // Only a result carrying both X5 keys refreshes the switches; any other result is
                // ignored.
                if (type == ResourceKeys.KEY_X5 && key == StringKeys.KEY_X5) {
                    x5Open = ConfigStore.getString(StringDecryptor.decode(new byte[]{},177)).equals(StringDecryptor.decode(new byte[]{},48));
                    x6Open = ConfigStore.getString(StringDecryptor.decode(new byte[]{},13)).equals(StringDecryptor.decode(new byte[]{},231));
                    Logger.log(StringDecoder.decode(new byte[]{},149),x5Open?StringDecryptor.decode(new byte[]{},27):StringDecryptor.decode(new byte[]{},152));

                }
            }
        });

        // read the rates and switches from the remote config after a delay
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig config = RemoteConfig.load(ContextHolder.getInstance().getContext());
                // With no config, or an empty source below, the rates and flags keep their
                // previous values (0 by default).
                if (config != null) {
                    String value = config.getSource();
                    Logger.log(StringDecoder.decode(new byte[]{},63),StringDecryptor.decode(new byte[]{},127) + value);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // A malformed string throws here, before any field is assigned, so the
                            // catch leaves all four values unchanged; optInt itself never throws.
                            JSONObject object = new JSONObject(value);
                            x5_rate = object.optInt(StringDecoder.decode(new byte[]{},76));
                            x6_rate = object.optInt(StringDecoder.decode(new byte[]{},11));
                            pf_o = object.optInt(StringDecryptor.decode(new byte[]{},162));
                            pc_o = object.optInt(StringDecoder.decode(new byte[]{},166));

                            // Logs one of two messages, depending on whether pc_o equals 1.
                            Logger.log(StringDecoder.decode(new byte[]{},195),pc_o==1?StringDecryptor.decode(new byte[]{},81):StringDecoder.decode(new byte[]{},24));
                            Logger.log(StringDecoder.decode(new byte[]{},59),StringDecoder.decode(new byte[]{},37)+pf_o);


                            Logger.log(StringDecoder.decode(new byte[]{},228),StringDecryptor.decode(new byte[]{},211)+x5_rate+StringDecoder.decode(new byte[]{},127)+x6_rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        },7000);
    }

    /**
     * Empty body, so a check routed through this adapter does nothing and never reaches the
     * manager.
     */
    @Override
    public void checkAD(AdInfo info) {

    }
}

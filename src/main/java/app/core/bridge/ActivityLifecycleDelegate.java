/*
 * Bridges an activity's callbacks to a LifecycleRegistry and to the SDK, splash and ad managers.
 * The host activity is expected to call each method from its matching callback. It exposes the
 * registry through getLifecycle so observers see the activity's events. Deeplink parameters are
 * gathered from both the launching intent (on every resume) and any new intent, then stored in
 * AdSettings.
 */
package app.core.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;

import app.ads.base.AdManager2;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.SdkManager;
import app.core.sdk.init.bootstrap.StatsReporter;
import app.core.utils.sdk.splash.SplashManager;
import app.support.text.codec.strings.StringCipher;
import app.support.text.codec.strings.StringDecoder;

public class ActivityLifecycleDelegate {
    /**
     * Receives every lifecycle event this delegate forwards; getLifecycle returns this same
     * object.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleDelegate(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onNewIntent(Activity context, Intent intent) {
        // The SDK sees the new intent before it is logged and scanned for deeplink parameters.
        SdkManager.onNewIntent(context, intent);
        Logger.log(StringCipher.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 90) + intent);
        handleDeeplink(intent);
    }

    // Collects extras and URI query parameters of an intent aimed at the splash target as deeplink params.
    public final void handleDeeplink(Intent intent) {
        // Only explicit intents count: one with no component is ignored. The class name must
        // contain the splash target's name, so a partial match is enough.
        if (intent == null) return;
        ComponentName component = intent.getComponent();
        if (component == null || !component.getClassName().contains(SplashManager.getInstance().getTargetActivityName()))
            return;
        Bundle extras = intent.getExtras();
        // An intent with no extras falls back to an empty bundle, so the loop below runs zero
        // times and only URI query parameters can be collected.
        if (extras == null) {
            extras = Bundle.EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 241) + key + StringDecoder.decode(new byte[]{}, 74) + extras.get(key));
            Object valueObj = extras.get(key);
            // Keys with null values are skipped, so they never reach the params map.
            if (valueObj == null) {
                continue;
            }
            // Every branch stores the value as text. For example, a Long 42 becomes "42" and a
            // Boolean true becomes "true". Any other type uses String.valueOf.
            if (valueObj instanceof String) {
                params.put(key, extras.getString(key));
            } else if (valueObj instanceof Long) {
                params.put(key, String.valueOf(extras.getLong(key)));
            } else if (valueObj instanceof Integer) {
                params.put(key, String.valueOf(extras.getInt(key)));
            } else if (valueObj instanceof Boolean) {
                params.put(key, String.valueOf(extras.getBoolean(key)));
            } else {
                params.put(key, String.valueOf(extras.get(key)));
            }
        }
        Uri data = intent.getData();
        if (data != null) {
            for (String key : data.getQueryParameterNames()) {
                String queryParameter = data.getQueryParameter(key);
                // Query parameters are written after the extras, so the URI wins on a shared key.
                // For example, extra id=5 with ?id=7 leaves "7".
                params.put(key, queryParameter);
                Logger.log(StringCipher.decode(new byte[]{}, 17), StringCipher.decode(new byte[]{}, 64) + key + StringDecoder.decode(new byte[]{}, 238) + queryParameter);
            }
        }
        // With nothing collected, setDeeplinkParams is not called, so any params stored earlier
        // stay in place.
        if (params.size() > 0)
            AdSettings.getInstance().setDeeplinkParams(params);
    }

    public void onPause(Activity context) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onDetach() {

    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringCipher.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 248));
    }

    // Shows the hide-ad content when the window gains focus, unless the hide-ad flag is 1.
    public void onWindowFocusChanged(boolean hasFocus) {
        if (AdSettings.getInstance().getHideAdFlag() != 1 && hasFocus) {
            AdManager2.getInstance().showHideAd();
        }
    }

    public void onCreate(Bundle bundle, Activity context) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The startup stage is set to 4 before the splash is shown.
        StatsReporter.setStage(4);
        SplashManager.getInstance().showSplash(context);
    }

    // The back key goes to the ads first (an open ad closes); the game handles its own keys.
    public void onBackPressed() {
        AdManager2.getInstance().onBackPressed();
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onActivityResult(Activity context, int requestCode, int responseCode, Intent data) {
        SdkManager.onActivityResult(context, requestCode, responseCode, data);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onResume(Activity context) {
        // The event is forwarded first, then the activity's current intent is scanned again on
        // every resume.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        Logger.log(StringCipher.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 115));
        handleDeeplink(context.getIntent());
    }
}

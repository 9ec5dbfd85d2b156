/*
 * Intercepts activity launches made through this Instrumentation, may swap a deep-link intent for
 * one aimed at an activity named by SplashManager, and then forwards the launch to the wrapped
 * Instrumentation. execStartActivity logs the intent's data, passes the intent through
 * getRedirectIntent, and calls the launch method of the same signature on base by reflection.
 * getRedirectIntent returns the incoming intent unchanged when the hook switch is off, when the
 * intent has no data URI, when the scheme, path or query checks fail, or when no target activity
 * name is set.
 */
package app.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.core.utils.sdk.splash.SplashManager;
import app.assets.config.Logger;
import app.util.HookSwitch;

public class HookInstrumentation extends Instrumentation {

    /**
     * The instrumentation that every intercepted launch is forwarded to by reflection, carrying
     * the possibly replaced intent.
     */
    private Instrumentation base;

    final private static String TAG = null;

    public HookInstrumentation(Instrumentation base) {
        this.base = base;
    }

    /**
     * Replaces a matching deep-link intent with one that opens the configured activity.
     */
    @Nullable
    private Intent getRedirectIntent(Context who, Intent intent) {
        if (HookSwitch.isDisabled()) {
            return intent;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return intent;
        }
        String scheme = uri.getScheme();
        String path = uri.getPath();
        // Reads one named query parameter; it is null when the URI lacks it, which needCheck
        // treats as no match.
        String params = uri.getQueryParameter(StringDecoder.decodeString(new byte[]{}, 84));
        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 227), StringDecoder.decodeString(new byte[]{}, 109) + scheme +
                StringDecryptor.decode(new byte[]{}, 106) + path +
                StringDecoder.decodeString(new byte[]{}, 163) + params);

        // A redirect candidate needs the expected scheme and a non-empty path that contains a
        // fixed fragment.
        boolean isTargetPage = StringDecoder.decodeString(new byte[]{}, 173).equals(scheme) &&
                !TextUtils.isEmpty(path) && path.contains(StringDecryptor.decode(new byte[]{}, 120));

        // The parameter must equal one of two fixed values, or the full URI text must contain a
        // third; an empty or absent parameter fails even when the URI contains the third value,
        // because the emptiness test runs first.
        boolean needCheck = !TextUtils.isEmpty(params) &&
                (params.equals(StringDecoder.decodeString(new byte[]{}, 88)) ||
                        params.equals(StringDecoder.decodeString(new byte[]{}, 125)) ||
                        uri.toString().contains(StringDecoder.decodeString(new byte[]{}, 238)));
        boolean shouldRedirect = isTargetPage && needCheck;

        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 158), StringDecryptor.decode(new byte[]{}, 116) + (shouldRedirect));
        if (!shouldRedirect) {
            return intent;
        }

        // Even when shouldRedirect is true, an empty target activity name leaves the original
        // intent in place.
        String activityName = SplashManager.getInstance().getTargetActivityName();
        if (!TextUtils.isEmpty(activityName)) {
            // The new intent keeps no data or extras from the original, targets the named activity
            // in the caller's own package, and FLAG_ACTIVITY_SINGLE_TOP reuses that activity when
            // it is already at the top of the task.
            intent = new Intent();
            intent.setAction(StringDecryptor.decode(new byte[]{}, 122));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClassName(who.getPackageName(), activityName);
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 67));
        }
        return intent;
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        if (intent != null) {
            Logger.log(StringDecryptor.decode(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 177) + intent.getData());
        }
        intent = getRedirectIntent(who, intent);
        try {
            // Forward the call to the original instrumentation via reflection
            Class instrumentationClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 211));
            // Looks up the seven-argument launch method by name on the class loaded above, so the
            // argument types must match that signature exactly.
            Method method = instrumentationClass.getDeclaredMethod(StringDecryptor.decode(new byte[]{}, 145), Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            return (ActivityResult) method.invoke(base, who, contextThread, token, target, intent, requestCode, options);
        } catch (Exception e) {
            // Any lookup or launch failure is logged and swallowed, so the method falls through to
            // return null.
            Logger.log(StringDecoder.decodeString(new byte[]{}, 249), StringDecoder.decodeString(new byte[]{}, 98) + e);
        }
        return null;
    }
}

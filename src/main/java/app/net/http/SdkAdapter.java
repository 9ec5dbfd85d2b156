/*
 * Defines the contract for an analytics backend built on AnalyticsPlugin: subclasses set up
 * through init, mirror the host activity lifecycle and result callbacks, and report events and
 * payments through overloaded methods.
 */
package app.net.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.core.plugin.AnalyticsPlugin;

public abstract class SdkAdapter extends AnalyticsPlugin {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);
    public abstract void pay(double money, double price, int quantity);
    public abstract void pay(double order, String time, int methodID, double money, int currencyID);
    /**
     * The default body is empty, so calls do nothing unless a subclass overrides it, and unlike
     * event it need not be implemented.
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
    }
}

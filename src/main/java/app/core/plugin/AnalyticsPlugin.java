/*
 * Defines the contract an analytics SDK plugin fulfils. Init, the activity callbacks, the three
 * event overloads and the two pay overloads are abstract, so every concrete plugin must implement
 * them. The hooks after them have empty bodies, so a plugin overrides only the ones its SDK
 * supports, and calls to the rest do nothing.
 */
package app.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics plugins that com.talmetec.plugin.AnalyticsManager loads and calls; app.net.http.SdkAdapter
 * extends it, so EventHub's adapters are plugins too. A plugin overrides the calls its SDK takes.
 */
public abstract class AnalyticsPlugin {

    /**
     * The boolean result reports whether the plugin's SDK could start with the given context.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * The two pay overloads differ in what was bought: this one takes a money sum and a coin
     * amount, the next one an item with its count and unit price; both carry an integer source.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int number, double price, int source);

    /**
     * From here down every hook is a no-op by default, unlike the abstract calls above, which a
     * subclass cannot skip.
     */
    public void applicationAttachBaseContext(Application app) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /**
     * This is like the HashMap event overload with an integer value added, but it is optional: a
     * plugin that does not override it drops such events silently.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void profileSignIn(String uid) {
    }

    public void profileSignIn(String provider, String uid) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String info) {
    }

    public void failLevel(String level, String info) {
    }

    public void setPlayerLevel(int level) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void crashUpload(String reason, HashMap<String, Object> extraData) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> values) {
    }

    public void trackCommonParameter(Map<String, Object> values) {
    }

    public void trackCustomParameter(String parameter) {
    }

    /**
     * This takes the GL10 handle for an SDK that needs OpenGL access and is ignored unless
     * overridden.
     */
    public void setOpenGLContext(GL10 gl) {
    }
}

/*
 * Holds one eagerly created pay channel and routes activity callbacks. activityOnCreate
 * initializes that channel with the activity, while resume, pause, new-intent and activity-result
 * events go to every channel held in ServiceHost's SparseArray, in index order. The
 * application-level hooks and init have empty bodies.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.O.oo.pay.PayChannel;
import com.pay.vivo.VivoPayChannel;

/**
 * The pay module (started through LifecycleBridge): creates this build's pay channel, inits it on the start activity
 * and hands the activity's lifecycle on to the channels that finished their init.
 */
public class ActivityBridge {

    private static final ActivityBridge INSTANCE = new ActivityBridge();

    /**
     * Built together with the bridge, so it exists before any activity; it is initialized on every
     * activityOnCreate call, not just the first.
     */
    private final PayChannel channel = new VivoPayChannel();

    public static ActivityBridge getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void init(Context context) {
    }

    public void activityOnCreate(Activity activity) {
        channel.init(activity);
    }

    public void activityOnResume(Activity activity) {
        // The channel array is fetched again on every callback, so channels added to ServiceHost
        // later are included; the field channel above is reached here only if ServiceHost holds
        // it.
        SparseArray<PayChannel> channels = ServiceHost.getInstance().getChannels();
        // valueAt walks the array by position rather than by key, so gaps between channel ids do
        // not matter.
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        SparseArray<PayChannel> channels = ServiceHost.getInstance().getChannels();
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onPause(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        SparseArray<PayChannel> channels = ServiceHost.getInstance().getChannels();
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onNewIntent(intent);
        }
    }

    /**
     * Every channel receives every result, whatever the requestCode; any filtering is left to the
     * channel.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SparseArray<PayChannel> channels = ServiceHost.getInstance().getChannels();
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}

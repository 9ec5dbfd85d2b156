package app.registry;

import app.registry.model.BannerAdView;
import app.registry.model.PayOrder;

/**
 * Shared instances that the app's parts register and the game screen uses; null while none is registered.
 */
public class EventSender {
    public static BannerAdView bannerAdView;
    public static PayOrder payOrder;
    public static app.core.sdk.assets.registry.EventHub.Dispatcher instance;
    public static app.core.sdk.internal.event.client.EventClient params;
    public static app.sdk.app.base.event.CacheHelper cacheHelper;
    public static app.ads.sdk.base.registry.verify.AdVerifier verifier;
    public static Reporter started;

    /** The report sender that a module registers in started; the ad reports (AdReporter) go through it. */
    public interface Reporter {
        void report(android.content.Context context, String eventId, java.util.HashMap<String, String> params);
    }
}

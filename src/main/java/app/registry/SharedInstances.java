package app.registry;

import app.registry.model.BannerAdView;
import app.registry.model.PayOrder;

/**
 * Shared instances that the app's parts register and the game screen uses; null while none is registered.
 */
public class SharedInstances {
    public static BannerAdView bannerAdView;
    public static PayOrder payOrder;
    public static app.core.sdk.assets.registry.EventHub.Dispatcher dispatcher;
    public static app.core.sdk.internal.event.client.EventClient eventClient;
    public static app.sdk.app.base.event.StatsEventSender statsSender;
    public static app.ads.sdk.base.registry.verify.AdVerifier verifier;
    public static Reporter reporter;

    /** The report sender that a module registers in reporter; the ad reports (AdReporter) go through it. */
    public interface Reporter {
        void report(android.content.Context context, String eventId, java.util.HashMap<String, String> params);
    }
}

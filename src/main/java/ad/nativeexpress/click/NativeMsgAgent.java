/*
 * Loads vivo native express template ads and places their views on screen, keyed by ad id across
 * three SparseArrays: msgAds holds ads that are loading or alive, msgViews holds ready views, and
 * pendingOpens holds the providers of opens that came before the view was ready. openSplash shows
 * a ready view at once; otherwise it records the provider and starts a load only when none is
 * underway, and onAdReady then shows the view. Close, failure and clearTimeOutAd remove the id's
 * entries.
 */
package ad.nativeexpress.click;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.ads.common.util.view.ViewUtils2;

/**
 * 信息流（原生模板）广告：加载模板视图，打开时放到屏幕上；加载未完成时打开的请求在加载完成后展示
 */
public class NativeMsgAgent {

    private static final String TAG = NativeMsgAgent.class.getSimpleName();

    private final SparseArray<VivoNativeExpressView> msgViews = new SparseArray<>();
    private final SparseArray<ActivityProvider> pendingOpens = new SparseArray<>();
    private final SparseArray<UnifiedVivoNativeExpressAd> msgAds = new SparseArray<>();

    public void loadMsg(final AdRequestParams params) {
        params.notifyLoadStart();
        UnifiedVivoNativeExpressAd msgAd = new UnifiedVivoNativeExpressAd(ContextHolder.getInstance().getActivity(),
                new AdParams.Builder(params.getPositionId()).build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                Logger.log(TAG, "ready " + params.getLogInfo());
                msgViews.put(params.getAdId(), view);
                params.markLoaded();
                params.notifyLoaded();
                // The pending provider is read and removed together, so a ready view is shown at
                // most once for a pending open.
                ActivityProvider provider = pendingOpens.get(params.getAdId());
                pendingOpens.remove(params.getAdId());
                // Shows when a non-null provider was waiting, or for ad id -1 even without one, in
                // which case show falls back to the AdManager container; a pending open stored
                // with a null provider is not shown here for other ids.
                if (provider != null || params.getAdId() == -1) {
                    show(params, provider, view);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                pendingOpens.remove(params.getAdId());
                msgAds.remove(params.getAdId());
                params.reportError("", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                params.notifyShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                params.notifyClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                ViewUtils2.detach(view);
                msgViews.remove(params.getAdId());
                msgAds.remove(params.getAdId());
                params.notifyClosed();
            }
        });
        msgAds.put(params.getAdId(), msgAd);
        msgAd.loadAd();
    }

    public void openSplash(AdRequestParams params, ActivityProvider provider) {
        VivoNativeExpressView view = msgViews.get(params.getAdId());
        if (view != null) {
            show(params, provider, view);
        } else {
            // A non-null msgAds entry means a load is underway, so the provider is only queued;
            // two opens before ready start one load, and the later provider replaces the first.
            boolean loading = msgAds.get(params.getAdId()) != null;
            pendingOpens.put(params.getAdId(), provider);
            if (!loading) {
                loadMsg(params);
            }
        }
    }

    /**
     * Without a provider the view goes to the AdManager container, tagged with this class name.
     */
    private void show(AdRequestParams params, ActivityProvider provider, VivoNativeExpressView view) {
        if (provider != null) {
            provider.addView(view, TAG);
        } else {
            AdManager.getInstance().addToContainer(view, TAG);
        }
    }

    /**
     * Detaches any ready view from its parent and drops all three entries, so a later open for
     * this id starts a fresh load.
     */
    public void clearTimeOutAd(AdRequestParams params) {
        VivoNativeExpressView view = msgViews.get(params.getAdId());
        if (view != null) {
            ViewUtils2.detach(view);
        }
        msgViews.remove(params.getAdId());
        msgAds.remove(params.getAdId());
        pendingOpens.remove(params.getAdId());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

/*
 * Loads and shows vivo unified interstitial ads, one per ad id, and reports each SDK callback back
 * through the request's AdRequestParams. loadPlaque stores the ad in plaqueArray and onAdReady
 * marks the request loaded. openPlaque shows the ad only when both the stored ad and the loaded
 * flag are present. Failure, close and the two clear methods drop the entry.
 */
package ad.nativeexpress.click;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import app.ads.base.ActivityProvider;
import app.ads.base.AdRequestParams;
import app.assets.config.Logger;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * 插屏广告：加载后在打开时展示，结果回传请求
 */
public class InterstitialAdManager {

    private static final String TAG = InterstitialAdManager.class.getSimpleName();

    /**
     * Keyed by getAdId; a second load for the same id replaces the earlier ad.
     */
    private final SparseArray<UnifiedVivoInterstitialAd> plaqueArray = new SparseArray<>();

    public void loadPlaque(final AdRequestParams params) {
        params.notifyLoadStart();
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(ContextHolder.getInstance().getActivity(),
                new AdParams.Builder(params.getPositionId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.log(TAG, "ready " + params.getLogInfo());
                params.markLoaded();
                params.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                plaqueArray.remove(params.getAdId());
                params.reportError("", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                params.notifyShow();
            }

            @Override
            public void onAdClick() {
                params.notifyClick();
            }

            @Override
            public void onAdClose() {
                plaqueArray.remove(params.getAdId());
                params.notifyClosed();
            }
        });
        // Stored before loadAd, so the ad can be found and removed by id while it is still
        // loading.
        plaqueArray.put(params.getAdId(), plaqueAd);
        plaqueAd.loadAd();
    }

    public void openPlaque(AdRequestParams params, ActivityProvider activityProvider) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueArray.get(params.getAdId());
        // An ad still loading is in the array but not yet marked loaded, so opening it early
        // reports not loaded and shows nothing.
        if (plaqueAd == null || !params.isLoaded()) {
            params.reportError("", "not loaded", "", "");
            return;
        }
        plaqueAd.showAd();
    }

    public void closePlaque(AdRequestParams params) {
        plaqueArray.remove(params.getAdId());
    }

    public void clearTimeOutAd(AdRequestParams params) {
        plaqueArray.remove(params.getAdId());
    }
}

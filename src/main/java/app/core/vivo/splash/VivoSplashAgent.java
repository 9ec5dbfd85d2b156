/*
 * Loads and shows a splash ad through UnifiedVivoSplashAd and reports what happens to it.
 * loadSplash may hold back only the very first request, until three seconds after the
 * initializer's recorded time; fetchSplashAD then builds the request, adds a loading view on the
 * direct path, and starts loading. Each listener callback goes one of two ways: when params
 * carries an ad id other than -1 it notifies params, otherwise it reports a static event by code
 * id. Ready views are kept per ad id in mAdViewArray so that openSplash can show them again, and
 * closeAd drops them and empties the container.
 */
package app.core.vivo.splash;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.common.android.view.SplashViewFactory;
import app.core.common.utils.screen.ScreenUtils;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import ads.vivo.bridge.VivoAdInitializer;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class VivoSplashAgent {

    private static final String TAG = null;
    /**
     * The ad object from the latest fetch; each fetch replaces it, so only the newest request is
     * referenced here.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * 类型广告有且只能保留上一次请求的广告
     */
    private View mAdView;
    /**
     * Ready views keyed by AdRequestParams ad id. onAdReady adds entries, openSplash reads them
     * and closeAd removes them, so an id can only be opened between its load and its close.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    /**
     * True only until the first loadSplash call; every later call fetches at once without the
     * startup wait.
     */
    private boolean isFirstTime = true;

    /**
     * Only the first call can wait. If the time since initialization is between 1 and 2999 ms, the
     * fetch is posted to the main thread after the remainder: for example, diff 1200 ms gives an
     * 1800 ms delay. The activity is taken from ContextHolder when the fetch actually runs, not
     * when loadSplash is called.
     */
    public void loadSplash(final String codeId, final AdRequestParams params, final ActivityProvider provider) {
        // 首次加载时，若距初始化不足 3 秒，则延迟到满 3 秒后再拉取
        if (isFirstTime) {
            Logger.log(StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 193));
            isFirstTime = false;
            long diff = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // A difference of 0 or less, such as an init time later than the current clock, and a
            // difference of 3000 ms or more both fall through to an immediate fetch.
            if (diff < 3000 && diff > 0) {

                MainThread.post(new Runnable() {
                    @Override
                    public void run() {

                        Logger.log(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 231));
                        fetchSplashAD(ContextHolder.getInstance().getActivity(), codeId, params, provider);
                    }
                }, 3000 - diff);

            } else {
                fetchSplashAD(ContextHolder.getInstance().getActivity(), codeId, params, provider);
            }
        } else {
            fetchSplashAD(ContextHolder.getInstance().getActivity(), codeId, params, provider);
        }
    }

    /**
     * Builds a request for codeId with a 3000 ms fetch timeout and an orientation that follows the
     * activity, attaches the listener, and then starts loading. The activity must be non-null
     * here, because both the orientation check and the ad constructor use it.
     */
    private void fetchSplashAD(final Activity activity, final String codeId, final AdRequestParams params, final ActivityProvider provider) {




        // Null params or ad id -1 selects the direct path that the whole listener uses; on that
        // path alone, a full-size loading view built from SplashViewFactory's config is added to
        // the ad container.
        if (params == null || params.getAdId() == -1) {
            View vivoLoadingView = SplashViewFactory.getInstance().createView(activity, SplashViewFactory.getInstance().getConfig());

            AdManager.getInstance().getContainer(StringDecryptor.decode(new byte[]{}, 156)).addView(vivoLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }

        Logger.log(StringDecryptor.decode(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 66) + (params != null ? params.getAdId() : -1));
        AdParams.Builder builder = new AdParams.Builder(codeId);
        builder.setFetchTimeout(3000);
        // Landscape activities request orientation 2 and portrait ones request 1.
        if (!ScreenUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.log(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 142));

                // With an ad id, the view is stored for openSplash, params is told it loaded, and
                // the view is shown through the provider. Without one, the view is kept in
                // mAdView, because on that path openAd ignores its view argument and adds mAdView
                // instead.
                if (params != null && params.getAdId() != -1) {
                    mAdViewArray.put(params.getAdId(), view);
                    params.notifyLoaded();
                    openAd(view, params, provider);
                } else {
                    mAdView = view;
                    AdRequestParams.reportEvent(StringDecoder.decode(new byte[]{}, 19), AdRequestParams.AdConstants.ACTION_READY, codeId);
                    openAd(view, params, null);
                }
            }

            @Override
            public void onAdShow() {
                Logger.log(StringDecryptor.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 10));
                if (params != null && params.getAdId() != -1) {
                    params.notifyShow();
                } else {
                    AdRequestParams.reportEvent(StringDecoder.decode(new byte[]{}, 252), AdRequestParams.AdConstants.ACTION_SHOW, codeId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // The error code and message go to the log; on the ad-id path they are passed on
                // through reportError.
                Logger.log(StringDecryptor.decode(new byte[]{}, 197), StringDecryptor.decode(new byte[]{}, 149) + error.getCode() + StringDecoder.decode(new byte[]{}, 16) + error.getMsg());

                if (params != null && params.getAdId() != -1) {
                    params.reportError(StringDecoder.decode(new byte[]{}, 42), "", error.getCode() + "", error.getMsg());
                } else {
                    AdRequestParams.reportEvent(StringDecryptor.decode(new byte[]{}, 245), AdRequestParams.AdConstants.ACTION_FAIL, codeId);
                }

                // Both paths end in closeAd, so a failed ad-id request also has its stored view
                // removed and its params recycled.
                closeAd(codeId, params);
            }

            @Override
            public void onAdClick() {

                Logger.log(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 73));
                if (params != null && params.getAdId() != -1) {
                    params.notifyClick();
                } else {
                    AdRequestParams.reportEvent(StringDecryptor.decode(new byte[]{}, 15), AdRequestParams.AdConstants.ACTION_CLICK, codeId);
                }}

            // Skip is handled exactly like time-over below: the direct path reports an end event
            // and then a dismiss event, the ad-id path notifies closed, and both paths close.
            @Override
            public void onAdSkip() {
                Logger.log(StringDecryptor.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 19));
                if (params != null && params.getAdId() != -1) {
                    params.notifyClosed();
                } else {
                    AdRequestParams.reportEvent(StringDecryptor.decode(new byte[]{}, 111), AdRequestParams.AdConstants.ACTION_END, codeId);
                    AdRequestParams.reportEvent(StringDecryptor.decode(new byte[]{}, 244), AdRequestParams.AdConstants.ACTION_DISMISS, codeId);
                }
                closeAd(codeId, params);
            }

            @Override
            public void onAdTimeOver() {
                Logger.log(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 51));
                if (params != null && params.getAdId() != -1) {
                    params.notifyClosed();
                } else {
                    AdRequestParams.reportEvent(StringDecryptor.decode(new byte[]{}, 146), AdRequestParams.AdConstants.ACTION_END, codeId);
                    AdRequestParams.reportEvent(StringDecoder.decode(new byte[]{}, 205), AdRequestParams.AdConstants.ACTION_DISMISS, codeId);
                }
                closeAd(codeId, params);
            }
        }, builder.build());
        vivoSplashAd.loadAd();
    }

    /**
     * Clears a container and then shows the ad. When adParams and provider are both given, the
     * view goes through provider.addView; otherwise mAdView is added full-size to the container.
     * If mAdView is null there, a warning is logged and nothing is shown, which also happens on
     * the ad-id path when provider is null.
     */
    private void openAd(View view, AdRequestParams adParams, ActivityProvider provider) {

        Logger.warn(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 108) + (adParams != null ? adParams.getAdId() : -1));
        AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 146)).removeAllViews();
        if (adParams != null && provider != null) {
            provider.addView(view, StringDecryptor.decode(new byte[]{}, 43));
        } else {
            if (mAdView != null) {
                try {
                    ViewGroup containerView = AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 173));
                    containerView.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.warn(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 107));
            }
        }
    }

    /**
     * 每次请求一条广告后就清除已经请求过的广告。下次请求广告时，加载和打开广告都需要重新掉接口
     */
    private void closeAd(final String posId, AdRequestParams adParams) {
        // The ad id is read for both map calls before recycle() runs on adParams. Either path then
        // empties the container and drops mAdView, so any later show needs a fresh load.
        Logger.log(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 61));

        if (adParams != null && adParams.getAdId() != -1) {
            mAdView = mAdViewArray.get(adParams.getAdId());
            mAdViewArray.remove(adParams.getAdId());
            adParams.recycle();
        } else {
            AdRequestParams.reportEvent(StringDecoder.decode(new byte[]{}, 177), AdRequestParams.AdConstants.ACTION_CLOSE, posId);
        }
        AdManager.getInstance().getContainer(StringDecryptor.decode(new byte[]{}, 169)).removeAllViews();
        mAdView = null;

    }

    /**
     * Shows a view already loaded for this ad id. If none is stored, for example after closeAd
     * removed it, an error is reported on adParams instead. Unlike the other methods, this one
     * dereferences adParams without a null check.
     */
    public void openSplash(AdRequestParams adParams, ActivityProvider provider) {

        View view = mAdViewArray.get(adParams.getAdId());
        if (view != null) {
            openAd(view, adParams, provider);
        } else {
            adParams.reportError(StringDecoder.decode(new byte[]{}, 65), StringDecryptor.decode(new byte[]{}, 108), "", "");
        }
    }

    /**
     * The timeout, pause and resume hooks are empty; this agent holds no state for them to act on.
     */
    public void clearTimeOutAd(AdRequestParams adParams) {
    }


    public void onPause() {


    }

    public void onResume() {

    }
}

/*
 * Runs one vivo banner from request to view. loadAd sends the position's request through
 * BaseAdWrap, which answers in doVivoAdLoad and then in this class's materialLoad. materialLoad
 * downloads the ad's first image on a worker thread and hands the bitmap back on the main thread.
 * onMaterialSuccess then builds, renders and passes the BaseBannerAdView to the listener. Failures
 * go through onFailed, which reports before telling the listener. The destroyed flag and the
 * bitmap field are the state shared between the worker callbacks and the media's calls.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Bitmap;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * The vivo banner: requests the position's banner ad, loads its image and gives the media the banner's view.
 */
public class BaseBannerAdWrap extends BaseAdWrap {
    public static final int AD_TYPE = 3;
    public Activity activity;
    public UnifiedVivoBannerAdListener bannerAdListener;
    public BaseBannerAdView bannerAdView;
    private Bitmap bitmap;
    /**
     * Written by destroy and read on the main thread in onMaterialSuccess; volatile makes a
     * destroy from another thread visible there.
     */
    private volatile boolean destroyed;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener listener) {
        this.bannerAdListener = listener;
    }

    @Override
    public int getAdType() {
        return AD_TYPE;
    }

    @Override
    public void loadAd() {
        // Becomes loadAd(1, 1, -1, false, null) in BaseAdWrap: material type 1, render style 1, no
        // render type, not bidding, no SDK tokens.
        loadAd(1, 1);
    }

    /** Loads the ad's first image before the banner is ready. */
    @Override
    public boolean materialLoad(long timeout) {
        final ADItemData data = adItemData;
        // A no-image ad, or a null first URL, fails at once with 40219 "no image" and never
        // reaches the executor.
        final String url = data.isNoImage() ? null : data.getAdMaterial().getImageUrls().get(0);
        if (url == null) {
            onMaterialFailed(new AdError(40219, "no image", reqId, data.getToken(), data.getShowPriority()));
            return false;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The bitmap is read only after download reports true, so a failed download yields
                // null rather than a stale cached image.
                final Bitmap image = MaterialHelper.from().download(url) ? MaterialHelper.from().getBitmap(url) : null;
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (image == null) {
                            onMaterialFailed(new AdError(40219, "image not loaded", reqId, data.getToken(), data.getShowPriority()));
                        } else {
                            // Stored on the main thread just before onMaterialSuccess, which reads
                            // it into the view.
                            bitmap = image;
                            onMaterialSuccess(data);
                        }
                    }
                });
            }
        });
        // True means only that the download started; the outcome arrives later through
        // onMaterialSuccess or onMaterialFailed.
        return true;
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData data) {
        // A wrap destroyed while its image was loading builds no view and tells the listener
        // nothing.
        if (destroyed) {
            return;
        }
        bannerAdView = new BaseBannerAdView(activity);
        bannerAdView.setBitmap(bitmap);
        bannerAdView.setBannerClickListener(new BaseBannerAdView.BannerClickListener() {
            @Override
            public void onBgClick(ADItemData item, Analysis analysis) {
                onClick(item, analysis);
            }

            @Override
            public void onBtnClick(ADItemData item, Analysis analysis) {
                onClick(item, analysis);
            }

            @Override
            public void onCloseClick() {
                // Close is reported with zero for all three trailing values, then passed to the
                // media.
                ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(), 0, 0, 0);
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClose();
                }
            }
        });
        bannerAdView.render(data, 0);
        // The show is reported when the view is attached, not when it is handed over, so a banner
        // that is never added reports no show.
        bannerAdView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                notifyShow();
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
            }
        });
        // Runs after render and the listeners are set, so the media gets a view that is fully
        // wired.
        notifySuccess();
    }

    private void onClick(ADItemData item, Analysis analysis) {
        // Both the background and the button click land here: jump first, then the click report,
        // then the media's callback.
        JumpUtil.dealClick(activity, item, analysis);
        ReportUtil.reportAdClick(item, getReportAdType(), adParams.getSourceAppend(), 0);
        if (bannerAdListener != null) {
            bannerAdListener.onAdClick();
        }
    }

    /** The banner is ready: the single vivo banner tells the media now. */
    @Override
    public void notifySuccess() {
        notifyAdReady();
    }

    public void notifyAdReady() {
        if (bannerAdListener != null) {
            if (bannerAdView != null) {
                bannerAdListener.onAdReady(bannerAdView);
            } else {
                // Reached only if notifyAdReady runs before a view exists; the media gets 40218
                // instead of a null view.
                bannerAdListener.onAdFailed(new VivoAdError(40218, "no banner view"));
            }
        }
    }

    /** Tells the media the banner has been shown, once it is on the screen. */
    public void notifyShow() {
        // The ad's mark flag is set before the report, so re-attaching the same view reports and
        // calls onAdShow only once per ad item.
        if (adItemData != null && bannerAdView != null && !adItemData.getADMarkInfo().isReportShow()) {
            adItemData.getADMarkInfo().setReportShow(true);
            ReportUtil.reportAdShow(adItemData, bannerAdView.getLeft(), bannerAdView.getTop(), bannerAdView.getRight(),
                    bannerAdView.getBottom(), getReportAdType(), adParams.getSourceAppend(), 0);
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // The base class records the token, reports the failure and tells any union callback
        // before the media hears of it.
        super.onFailed(error);
        notifyFailed(error);
    }

    public void notifyFailed(@NonNull AdError error) {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public void destroy() {
        // Set before the view is detached so that a pending image result, still queued for the
        // main thread, is dropped.
        destroyed = true;
        if (bannerAdView != null && bannerAdView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
    }
}

/*
 * loadAd starts the request through BaseAdWrap; once an ad arrives, materialLoad downloads its
 * images on a background thread and reports through notifyMaterialLoad, after which
 * onMaterialSuccess builds and renders SplashAdView and notifySuccess hands it to the media. The
 * view's events come back through splashClickListener: the show is reported once per ad through
 * ADMarkInfo flags and starts the countdown, every kind of click goes through onClick, and skip or
 * time over report the splash's end. With no splashAdListener set, readiness and failures reach no
 * one.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vivo splash: requests the position's splash ad, loads its images and gives the media the splash's view,
 * which counts down and tells of its show, clicks, skip and time over.
 */
public class BaseSplashAdWrap extends BaseAdWrap {
    public static final int AD_TYPE = 2;
    /**
     * Used to build the splash view and to handle click jumps.
     */
    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    public SplashAdView splashAdView;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        return AD_TYPE;
    }

    @Override
    public void loadAd() {
        loadAd(1, 1);
    }

    /** Loads the splash's image, logo and app icon before the splash is ready. */
    @Override
    public boolean materialLoad(long timeout) {
        final ADItemData data = adItemData;
        final List<String> urls = new ArrayList<>();
        // The list's order matters: only the first entry decides success. It is the first image,
        // or for an ad with no image the icon, so the list always holds at least one entry.
        if (!data.isNoImage()) {
            urls.add(data.getAdMaterial().getImageUrls().get(0));
        }
        // A type 20 ad with an image gets image, icon, logo; an ad with no image gets icon, then
        // logo if it has one.
        if (data.getMaterialType() == 20 || data.isNoImage()) {
            urls.add(AdItemDataUtil.getIconUrl(data));
        }
        if (!TextUtils.isEmpty(data.getAdLogo())) {
            urls.add(data.getAdLogo());
        }
        // The downloads run on another thread; the method returns true at once and the result
        // comes later through notifyMaterialLoad.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // An empty first URL fails without a download; the other entries are downloaded
                // but their results do not count.
                boolean loaded = !TextUtils.isEmpty(urls.get(0)) && MaterialHelper.from().download(urls.get(0));
                for (int i = 1; i < urls.size(); i++) {
                    MaterialHelper.from().download(urls.get(i));
                }
                notifyMaterialLoad(loaded, data, 40219, "image not loaded");
            }
        });
        return true;
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData data) {
        // The view is built only after the material is in; its events go to splashClickListener.
        splashAdView = new SplashAdView(activity, adParams);
        splashAdView.setSplashClickListener(splashClickListener);
        splashAdView.render(data, adParams.getSourceAppend());
        notifySuccess();
    }

    /** The splash is ready: the single vivo splash tells the media now. */
    @Override
    public void notifySuccess() {
        notifyAdReady();
    }

    public void notifyAdReady() {
        if (splashAdListener != null) {
            if (splashAdView != null) {
                // The skip control is shown just before the view is handed over, and showTime is
                // set after the media's onAdReady returns.
                splashAdView.showSkipView();
                splashAdListener.onAdReady(splashAdView);
                showTime = System.currentTimeMillis();
            } else {
                // Without a view the media gets failure 40218 instead of a ready ad.
                splashAdListener.onAdFailed(new VivoAdError(40218, "no splash view"));
            }
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // The base class handles the failure first, then the media hears it.
        super.onFailed(error);
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    private void onClick(ADItemData data, Analysis analysis) {
        JumpUtil.dealClick(activity, data, analysis);
        // The click report is sent once per ad through the ADMarkInfo flag, while every click
        // still jumps and tells the media.
        if (!data.getADMarkInfo().isReportClick()) {
            data.getADMarkInfo().setReportClick(true);
            ReportUtil.reportAdClick(data, getReportAdType(), adParams.getSourceAppend(), 0);
        }
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    private final SplashClickListener splashClickListener = new SplashClickListener() {
        @Override
        public void onAdShow() {
            // The show report is sent once per ad; the countdown start and the media's onAdShow
            // happen on each call.
            if (adItemData != null && !adItemData.getADMarkInfo().isReportShow()) {
                adItemData.getADMarkInfo().setReportShow(true);
                ReportUtil.reportAdShow(adItemData, splashAdView.getLeft(), splashAdView.getTop(), splashAdView.getRight(),
                        splashAdView.getBottom(), getReportAdType(), adParams.getSourceAppend(), 0);
            }
            splashAdView.startAdTick();
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        }

        @Override
        public void btnClick(ADItemData adItemData, Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void fiveClick(ADItemData adItemData, Analysis analysis, boolean isFive) {
            onClick(adItemData, analysis);
        }

        @Override
        public void onWipeClick(ADItemData adItemData, Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void onShake(Analysis analysis) {
            // Shake and slide give no item, so the wrap's current adItemData is used.
            onClick(adItemData, analysis);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void skipAd() {
            // Skip reports the splash's end with false, time over with true.
            splashAdView.reportSplashOver(false);
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void timeOver() {
            splashAdView.reportSplashOver(true);
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };

    @Override
    public void destroy() {
        if (splashAdView != null) {
            splashAdView.destory();
        }
    }
}

/*
 * Wraps one ad's data for the media's own layout; the getters read the ad's material and fall back
 * to empty values when it is absent. registerView binds the media's views. The container's shown
 * callback reports the show and tells the listener at most once per response. Each click goes
 * through the jump handling and is reported with its result. A given video view plays the ad's
 * video only when the material mode is video.
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-rendered native ad as the media draws it: its texts, images and kind; registerView makes the media's views
 * the ad's (its show is reported once on the screen, a click opens where the ad leads, a video view plays its video).
 */
public class NativeResponse {
    /**
     * Public so the media can compare getMaterialMode's result against them.
     */
    public static final int MATERIAL_IMAGE = 1;
    public static final int MATERIAL_VIDEO = 4;
    private final ADItemData adItemData;
    private final String reportAdType;
    private final NativeAdListener listener;
    /**
     * Set on the first shown callback and never cleared. A container shown again, or registered
     * again for this same response, therefore reports no second show.
     */
    private boolean shown;

    public NativeResponse(ADItemData adItemData, String reportAdType, NativeAdListener listener) {
        this.adItemData = adItemData;
        this.reportAdType = reportAdType;
        this.listener = listener;
    }

    public String getTitle() {
        AdMaterial material = adItemData.getAdMaterial();
        // Gives an empty string rather than null when the ad has no material.
        return material == null ? "" : material.getTitle();
    }

    public String getDesc() {
        AdMaterial material = adItemData.getAdMaterial();
        return material == null ? "" : material.getSummary();
    }

    public String getIconUrl() {
        return AdItemDataUtil.getIconUrl(adItemData);
    }

    public String getAdMarkUrl() {
        return adItemData.getAdLogo();
    }

    public List<String> getImgUrl() {
        AdMaterial material = adItemData.getAdMaterial();
        // Never null: a new empty list stands in when the material or its URL list is missing.
        return material == null || material.getImageUrls() == null ? new ArrayList<String>() : material.getImageUrls();
    }

    /** What the ad's button does: 0 download the app, 1 open the installed app, 2 open the ad's page. */
    public int getAPPStatus() {
        // Non-app ads, and app ads without app info, count as opening the page. For example, an
        // app ad whose package is installed gives 1, otherwise 0.
        if (!adItemData.isAppAd() || adItemData.getNormalAppInfo() == null) {
            return 2;
        }
        return CommonHelper.isAppInstalled(com.vivo.mobilead.manager.VivoAdHelper.from().getContext(),
                adItemData.getNormalAppInfo().getAppPackage()) ? 1 : 0;
    }

    /** The ad's material: its video (4), its images (1), or neither (0). */
    public int getMaterialMode() {
        // A video counts only with a non-empty URL, and it wins over images; for example, an ad
        // with a video URL and three images returns 4.
        if (adItemData.getVideo() != null && adItemData.getVideo().getVideoUrl() != null && !adItemData.getVideo().getVideoUrl().isEmpty()) {
            return MATERIAL_VIDEO;
        }
        return getImgUrl().isEmpty() ? 0 : MATERIAL_IMAGE;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        // Without a video view no video is played, even for a video ad.
        registerView(container, clickView, null);
    }

    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        // The container's bounds are read when the show happens, not at registration, and are sent
        // with the show report.
        container.setOnShownListener(() -> {
            if (!shown) {
                shown = true;
                ReportUtil.reportAdShow(adItemData, container.getLeft(), container.getTop(), container.getRight(),
                        container.getBottom(), reportAdType, adItemData.getSourceAppend(), 1);
                if (listener != null) {
                    listener.onAdShow(this);
                }
            }
        });
        // With a null click view the ad takes no clicks, but its show is still reported.
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                // Each click builds a new analysis. The jump handling acts on the click and its
                // outcome is stored in the analysis before the report, so the report carries that
                // result. The listener is told last.
                Analysis analysis = new Analysis().setAdType(reportAdType).setTriggerAction(Constants.TriggerAction.CLICK);
                analysis.setClickResponse(JumpUtil.dealClick(v.getContext(), adItemData, analysis));
                ReportUtil.reportAdClick(adItemData, analysis);
                if (listener != null) {
                    listener.onClick(this);
                }
            });
        }
        // The material mode is checked again, so a video view passed with an image ad stays idle.
        // The video starts here, at registration, not when the ad is shown.
        if (videoView != null && getMaterialMode() == MATERIAL_VIDEO) {
            videoView.play(adItemData.getVideo().getVideoUrl());
        }
    }
}

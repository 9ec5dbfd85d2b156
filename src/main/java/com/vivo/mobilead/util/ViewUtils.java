package com.vivo.mobilead.util;

import android.view.View;

/**
 * View helpers of the ad views built in code.
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Starts downloading the ad's images (its material images, app icon and video cover) for the screen that shows it. */
    public static void fetchMaterial(final com.vivo.ad.model.ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        final java.util.List<String> urls = new java.util.ArrayList<>();
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        if (adItemData.getNormalAppInfo() != null) {
            urls.add(adItemData.getNormalAppInfo().getIconUrl());
        }
        if (adItemData.getVideo() != null) {
            urls.add(adItemData.getVideo().getPreviewImgUrl());
        }
        com.vivo.mobilead.util.thread.ThreadUtils.commonExecute(new com.vivo.mobilead.util.thread.SafeRunnable() {
            @Override
            public void safelyRun() {
                for (String url : urls) {
                    com.vivo.mobilead.marterial.MaterialHelper.from().download(url);
                }
            }
        });
    }

    /** Loads the ad's logo mark image, then tells the listener (which may be null). */
    public static void fetchADMarkLogo(final com.vivo.ad.model.ADItemData adItemData,
                                       final com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        final String logo = adItemData == null ? null : adItemData.getAdLogo();
        com.vivo.mobilead.util.thread.ThreadUtils.commonExecute(new com.vivo.mobilead.util.thread.SafeRunnable() {
            @Override
            public void safelyRun() {
                final boolean loaded = logo != null && !logo.isEmpty() && com.vivo.mobilead.marterial.MaterialHelper.from().download(logo);
                if (listener == null) {
                    return;
                }
                MainHandlerManager.getInstance().runOnUIThread(new com.vivo.mobilead.util.thread.SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (loaded) {
                            listener.onSuccess();
                        } else {
                            listener.onFail(new com.vivo.ad.model.AdError(40219, "no logo", null, null));
                        }
                    }
                });
            }
        });
    }

    /** Whether at least the percent of the view's area is on the screen. */
    public static boolean checkExposureArea(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return (long) rect.width() * rect.height() * 100 >= (long) view.getWidth() * view.getHeight() * percent;
    }
}

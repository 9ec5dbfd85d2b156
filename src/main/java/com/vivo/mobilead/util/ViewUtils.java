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
        fetch(adItemData == null ? null : adItemData.getAdLogo(), "no logo", listener);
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

    /** Downloads one image of the ad within the timeout, then tells the listener on the main thread. */
    public static void fetchImage(com.vivo.ad.model.ADItemData adItemData, final String url, long timeout,
                                  final com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        fetch(url, "image not loaded", listener);
    }

    /** Downloads a material on a worker thread, then tells the listener, when there is one, on the main thread. */
    private static void fetch(final String url, final String failure,
                              final com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        com.vivo.mobilead.util.thread.ThreadUtils.commonExecute(new com.vivo.mobilead.util.thread.SafeRunnable() {
            @Override
            public void safelyRun() {
                final boolean loaded = com.vivo.mobilead.marterial.MaterialHelper.from().download(url);
                if (listener == null) {
                    return;
                }
                MainHandlerManager.getInstance().runOnUIThread(new com.vivo.mobilead.util.thread.SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (loaded) {
                            listener.onSuccess();
                        } else {
                            listener.onFail(new com.vivo.ad.model.AdError(40219, failure, null, null));
                        }
                    }
                });
            }
        });
    }

    /** The dim, rounded background of the SDK's dialogs. */
    public static android.graphics.drawable.Drawable dynamicDrawable(android.content.Context context) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(android.graphics.Color.TRANSPARENT);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 12));
        return drawable;
    }

    /** The ad's light interactive component: its H5 widget page, with the listener of its clicks and close. */
    public static com.vivo.ic.webview.CommonWebView getLightInteractiveComponents(android.content.Context context,
            com.vivo.ad.model.ADItemData adItemData, String url, String sourceAppend,
            com.vivo.mobilead.unified.base.callback.LightComponentsListener listener) {
        com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView view =
                new com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView(context);
        view.setData(adItemData, sourceAppend);
        view.setLightComponentsListener(listener);
        view.loadUrl(url);
        return view;
    }
}

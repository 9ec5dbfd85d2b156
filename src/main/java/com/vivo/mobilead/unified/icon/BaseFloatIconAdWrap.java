/*
 * Loads a floating-icon ad, fetches its icon, shows it in a FloatIconPopupWindow over an Activity
 * and reloads it on a timer while it stays visible. A load goes from loadAd through materialLoad
 * to onMaterialSuccess or one of the failure callbacks. The isRefresh flag decides where the
 * result goes: on the first load it reaches the listener, and on a timed reload it quietly swaps
 * the icon or reschedules. An exposure of the popup starts the timer through loop(), which posts
 * refreshRunnable to the main-thread handler. The static isShowing and lastCloseTime are shared by
 * every instance, so showAd refuses while an icon is marked as showing and waits a configured gap
 * after a close. A close or destroy() removes the popup, cancels the timer and sets destroy, so
 * late callbacks do nothing.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import app.assets.config.Logger;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class BaseFloatIconAdWrap extends BaseAdWrap {

    /**
     * Smallest refresh delay, in seconds; it is also the retry delay used when a refresh tick is
     * skipped.
     */
    public static final int MIN_MONITOR_INTERVAL = 5;

    private static final String TAG = StringDecoder2.client(new byte[]{}, 243);

    private UnifiedVivoFloatIconAdListener floaticonListener;
    private FloatIconPopupWindow popupWindow;
    private ADItemData currentItemData;
    private ADItemData lastItemData;

    private String iconUrl;

    /**
     * Set once a timer-driven reload starts; it sends load results to refreshIcon or loop()
     * instead of to the listener callbacks.
     */
    private boolean isRefresh = false;
    /**
     * Set only by onDestory and never cleared, so every callback, tick and later showAd on this
     * instance returns early.
     */
    private boolean destroy = false;
    /**
     * True while the feedback dialog is on screen; refresh ticks are skipped during that time.
     */
    private boolean showFeedback = false;

    /**
     * Seconds until the next refresh tick. Each material success replaces it with the ad config
     * value. For example, a value of 30 makes loop() post after 30 * 1000 = 30000 ms.
     */
    private int currentInterval = MIN_MONITOR_INTERVAL;

    /**
     * These two are static and volatile, so they are shared by all instances and seen across
     * threads; showAd reads both of them.
     */
    private static volatile boolean isShowing;
    private static volatile long lastCloseTime;

    /**
     * Forwards an app-store notification for the registered ad only when the context is an
     * Activity; otherwise it is dropped.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener floaticonListener) {
        super(context, adParams);
        this.floaticonListener = floaticonListener;
    }

    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (destroy) {
                Logger.d(StringDecoder.decode(new byte[]{}, 36),
                        StringDecoder.decode(new byte[]{}, 190));
                return;
            }
            // Reloads only while the popup exists, has focus and has no feedback dialog open.
            // Otherwise the tick is retried after MIN_MONITOR_INTERVAL seconds, so an open dialog
            // gives a 5 s retry.
            if (popupWindow != null && popupWindow.hasFocus() && !showFeedback) {
                isRefresh = true;
                loadAd();
            } else {
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the ad has feedback entries, the close waits for a feedback submission.
            // Dismissing the dialog without feedback leaves the icon up.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String sign) {
                                closeAd(currentItemData);
                            }
                        }).showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
            // Clicks are ignored when there is no current ad or no analysis. Accepted clicks are
            // marked as button clicks before they are handled.
            if (null == currentItemData) {
                return;
            }
            if (null == analysis) {
                return;
            }
            analysis.setBtnClick(true);
            onAdClick(currentItemData, analysis);
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // Set on every exposure, so from now on showAd on any instance refuses until onDestory
            // clears it.
            isShowing = true;
            // Runs only while the current ad is not marked as having its show reported. It hands
            // the previous ad back to the global handler, registers for notifications, reports the
            // exposure, reports the replaced ad's close with reason 11 and restarts the timer.
            if (!currentItemData.getADMarkInfo().isReportShow()) {
                PartAppStoreNofityHandler.part2Global(lastItemData);
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                reportClose(lastItemData, 11);
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };

    /**
     * Stores the close time for showAd's cooldown before tearing down, then notifies the listener
     * and reports reason 10.
     */
    private void closeAd(ADItemData item) {
        lastCloseTime = System.currentTimeMillis();
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        reportClose(item, 10);
        onDestory();
    }

    /**
     * Removing the runnable before posting keeps at most one tick pending; currentInterval is in
     * seconds, so it is multiplied by 1000 for the handler.
     */
    private void loop() {
        MainHandlerManager
                .getInstance()
                .getMainThreadHandler()
                .removeCallbacks(refreshRunnable);
        MainHandlerManager
                .getInstance()
                .getMainThreadHandler()
                .postDelayed(refreshRunnable, currentInterval * 1000);
    }

    /**
     * forceDismiss runs only on a popup that is still showing. Clearing the static isShowing lets
     * another instance show an icon, and cancelling the runnable stops further reloads.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        destroy = true;
        popupWindow = null;
        isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Puts the newly loaded ad's icon into the existing popup. URLs without the checked suffix
     * need a Bitmap already in MaterialHelper's cache, and nothing changes if it is missing. URLs
     * with the suffix are loaded as bytes or a file and applied on the UI thread.
     */
    private void refreshIcon() {
        if (popupWindow == null) {
            return;
        }
        final boolean isGif;
        if (TextUtils.isEmpty(iconUrl) || !iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 18))) {
            isGif = false;
        } else {
            isGif = true;
        }
        if (isGif) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String path, final byte[] imgBytes, final File imgFile) {
                    super.onSuccess(path, imgBytes, imgFile);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.refreshFloatIcon(currentItemData, null, imgBytes, imgFile);
                        }
                    });
                }
            });
        } else {
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
            }
        }
    }

    /**
     * Reports each ad's close at most once, guarded by its isReportClose flag. The reason codes
     * come from the callers: 10 from closeAd, 11 from the exposure that replaces an ad and 12 from
     * destroy().
     */
    private void reportClose(ADItemData data, int i) {
        if (data != null && data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClose()) {
            data.getADMarkInfo().setReportClose(true);
            ReportUtil.reportAdClosed(data, adParams.getSourceAppend(), getReportAdType(), -1, -1, i);
        }
    }

    @Override
    public void destroy() {
        // Does nothing after a teardown, so a repeated destroy() or a destroy() after a user close
        // sends no second report.
        if (!destroy) {
            reportClose(currentItemData, 12);
            onDestory();
        }
    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.client(new byte[]{}, 88);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public void loadAd() {
        loadAd(1, 3);
    }

    /**
     * Sets render type 3 and fails with 40219 when the ad has no icon URL. Otherwise it records
     * whether the icon is already cached, fetches the logo and the image within the timeout, and
     * finishes through onMaterialSuccess or onMaterialFailed. Returning true only means the fetch
     * was started.
     */
    @Override
    public boolean materialLoad(long timeout) {
        adItemData.getADMarkInfo().setRenderType(3);
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        if (TextUtils.isEmpty(iconUrl)) {
            onFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 171), reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }
        this.iconUrl = iconUrl;
        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));
        ViewUtils.fetchADMarkLogo(adItemData, null);
        ViewUtils.fetchImage(adItemData, this.iconUrl, timeout, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError error) {
                onMaterialFailed(error);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;
    }

    @Override
    public void callbackBidPriceError() {

    }

    /**
     * Registers for app-store notifications and fills in the analysis before dealClick. The click
     * is handled even without a listener, but the reports and onAdClick run only when there is a
     * listener and the item is not null.
     */
    public void onAdClick(ADItemData item, Analysis data) {
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        data.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);
        int clickResponse = JumpUtil.dealClick(context, item, data);
        if (floaticonListener != null && item != null) {
            data.setClickResponse(clickResponse);
            ReportUtil.reportAdClick(item, data);
            ReportUtil.reportAdThirdPartyEvent(item, Constants.AdEventType.CLICK, data.rawX, data.rawY, data.x, data.y, -999,
                    -999, -999, -999, adParams.getSourceAppend(), data.triggerAction);
            floaticonListener.onAdClick();
        }
    }

    public void onAdExposure(ADItemData data) {
        if (floaticonListener != null && data != null) {
            // The bounds stay at zero when there is no popup.
            int left = 0, top = 0, right = 0, bottom = 0;
            if (popupWindow != null) {
                Rect rect = popupWindow.getBounds();
                left = rect.left;
                top = rect.top;
                right = rect.right;
                bottom = rect.bottom;
            }
            // onAdShow is skipped once the ad is marked as reported, but the show reports below
            // are sent on every call.
            if (!data.getADMarkInfo().isReportShow()) {
                floaticonListener.onAdShow();
            }
            ReportUtil.reportAdShow(data, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 0);
            ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, -999,
                    -999, -999, -999, left, top, right, bottom, adParams.getSourceAppend(), null);
            AppStoreBroadcast.send();
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        if (destroy) {
            return;
        }
        // A first-load failure goes to the listener. A refresh failure only reschedules the timer,
        // so the icon keeps showing the previous ad.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(
                    error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        super.onMaterialFailed(error);
        if (destroy) {
            return;
        }
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(
                    error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData data) {
        super.onMaterialSuccess(data);
        if (destroy) {
            return;
        }
        // Keeps the previous ad so that, when the new one is exposed, the previous one can be
        // released and its close reported.
        lastItemData = currentItemData;
        currentItemData = data;
        currentInterval = data.getAdConfig().getIconRequestInterval();
        if (isRefresh) {
            refreshIcon();
        } else {
            currentItemData.setAdReadyTime(System.currentTimeMillis());
            if (floaticonListener != null) {
                floaticonListener.onAdReady();
            }
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, -1, -1);
    }

    /**
     * Returns silently when the activity is missing or finishing, no ad is loaded, this instance
     * is destroyed, any icon is marked showing, or there is no icon URL. The one-argument overload
     * passes -1 for both paddings.
     */
    public void showAd(Activity activity, int paddingTopDp, int paddingRightDp) {
        if (activity == null || activity.isFinishing() || currentItemData == null || destroy ||
                isShowing || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        final boolean isGif;
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.client(new byte[]{}, 181))) {
            isGif = true;
        } else {
            isGif = false;
        }
        final Bitmap iconBitmap;
        if (!isGif) {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        } else {
            iconBitmap = null;
        }
        // An icon without the checked suffix can only be shown from a Bitmap already in the cache;
        // a cache miss is reported as error 40219.
        if (iconBitmap == null && !isGif) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 216)));
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Integer division truncates the elapsed seconds. With an icon show interval of 60 and a
        // close 45.9 s ago, 45 < 60 gives error 402125. lastCloseTime starts at 0, so the first
        // show passes.
        if ((currentTime - lastCloseTime) / 1000 < FPSetting.getInstance().getIconShowInterval()) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(402125,
                            StringDecoder2.client(new byte[]{}, 96)));
            return;
        }
        // A new popup is made for each show. The exposureListener passed here is what sets
        // isShowing and starts the refresh timer.
        popupWindow = new FloatIconPopupWindow(activity, paddingTopDp, paddingRightDp);
        if (!isGif) {
            this.popupWindow.showFloatIcon(currentItemData, iconBitmap, null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String path, final byte[] imgBytes, final File imgFile) {
                    super.onSuccess(path, imgBytes, imgFile);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, iconBitmap, imgBytes, imgFile, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });
                }

                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                    super.onFail(error);
                    ErrorHelper.floaticonError(floaticonListener,
                            new VivoAdError(40219, StringDecoder2.client(new byte[]{}, 96)));
                }
            });
        }
    }

}

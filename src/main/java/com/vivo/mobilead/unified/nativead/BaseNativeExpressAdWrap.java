/*
 * Loads a native express ad, turns it into a rendered template view, and forwards every outcome to
 * the caller's listener. materialLoad checks the ad data and may start a style request on a worker
 * thread. If there are no image URLs it builds the template at once; otherwise it downloads them
 * first, and onMaterialSuccess builds the template. The template receives the listener objects
 * held in fields: renderCallcack keeps and wraps the rendered view, exposureListener reports
 * shows, onADWidgetItemClickListener handles clicks, and closeListener reports the close. Failure
 * and success callbacks are posted to the UI thread.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.vivo.secboxsdk.strings.StringDecryptor;
import secbox.runtime.support.strings.codec.StringDecoder;

public class BaseNativeExpressAdWrap extends BaseAdWrap {
    public static final String TAG = null;
    public UnifiedVivoNativeExpressAdListener nativeExpressListener;
    /**
     * Set the first time an exposure finds a bid price error while a listener exists, so
     * callbackBidPriceError fires at most once per wrapper even if onExposure runs repeatedly.
     */
    private boolean isCalledBiddingErrorExposure;

    /**
     * Stays null until renderCallcack receives a rendered view, which is why the click and
     * exposure handlers check it before use.
     */
    private BaseNativeExpressView nativeExpressView;
    /**
     * Created in onRender around nativeExpressView; this is the object handed to onAdReady,
     * onAdClick, onAdShow and onAdClose.
     */
    private VivoNativeExpressView expressViewWrap;

    /**
     * Slides go through the same click handling and reporting as taps, while shakes are ignored.
     */
    private InteractionListener interactionListener = new InteractionListener() {

        @Override
        public void onShake(Analysis analysis) {
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }

    };
    private OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (adItemData != null && analysis != null) {
                // Clicks that the compliance check flags by area stop here, so neither the click
                // report nor the listener's onAdClick happens.
                if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)) {
                    return;
                }
                // Registered before the jump so that app store notifications raised by this click
                // reach appStoreNotifyCallback.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                analysis.setAutoDownload(false)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdType(getReportAdType())
                        .setBackUrlInfo(adParams.getBackUrlInfo())
                        .setInterfaceVersion(0)
                        .setRenderType(renderType);
                // The jump result is stored in the analysis before reporting so that the click
                // report carries it.
                int clickResponse = JumpUtil.dealClick(context, adItemData, analysis);
                boolean isFiveClick = view instanceof FiveElementLinearLayoutView;
                boolean isSlide = nativeExpressView != null && nativeExpressView.isSlideClick();
                analysis.setClickResponse(clickResponse);
                ReportUtil.reportAdClick(adItemData, analysis, null, isFiveClick, isSlide, analysis.dynamicClickArea, analysis.dynamicMaterialType);
                // The -999 values fill the slots for show bounds, which do not apply to a click
                // event.
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                        analysis.rawX, analysis.rawY, analysis.x, analysis.y, null, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
            }
            // Reached even when adItemData or analysis is null, so the caller still hears about
            // the click without any report being sent.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(expressViewWrap);
            }
        }
    };
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // Jumps are only handled when the context is an Activity; otherwise the notification
            // is dropped.
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reportClose flag on the mark info keeps the close report to one per ad item,
            // while the listener callback below runs on every click.
            if (adItemData != null && null != adItemData.getADMarkInfo() && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
            }

            nativeExpressView.destroy();

            // 回调广告关闭
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(expressViewWrap);
            }
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // The bid price is only checked when bid mode is 2; other modes skip straight to
            // reporting the bidding result.
            if (adItemData != null && adItemData.getBidMode() == 2) {
                boolean bidError = !checkBidPrice(adItemData, biddingPrice);
                if (bidError && !isCalledBiddingErrorExposure) {
                    if (nativeExpressListener != null) {
                        isCalledBiddingErrorExposure = true;
                        callbackBidPriceError();
                    }
                }
            }
            // The bidding result is reported on every exposure, even when adItemData is null.
            reportBiddingResult(adItemData, 1, biddingPrice, 0);

            if (adItemData != null) {
                // The coordinates stay 0 when no view has rendered yet, and the show is still
                // reported with them.
                int x, y, w, h;
                x = y = w = h = 0;

                if (nativeExpressView != null) {
                    Rect bounds = nativeExpressView.getBounds();
                    x = bounds.left;
                    y = bounds.top;
                    // w and h carry the right and bottom edges of the bounds as given, not a width
                    // and height computed from them.
                    w = bounds.right;
                    h = bounds.bottom;
                    // If the visible area fails the 95 check, a container error is reported in
                    // addition to the show; it does not suppress the show report.
                    if (!ViewUtils.checkExposureArea(nativeExpressView, 95)) {
                        ReportUtil.reportContainerError(adItemData, 1, adParams.getSourceAppend());
                    }
                }
                ReportUtil.reportAdShow(adItemData, x, y, w, h, getReportAdType(), adParams.getSourceAppend(), 0);
                // The -999 values fill the click coordinate slots, which do not apply to a show
                // event.
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                        -999, -999, -999, -999, x, y, w, h, adParams.getSourceAppend(), null);

                // 回调广告曝光
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdShow(expressViewWrap);
                }
                AppStoreBroadcast.send();
            }
        }
    };

    private BaseNativeExpressView.RenderCallcack renderCallcack = new BaseNativeExpressView.RenderCallcack() {
        @Override
        public void onRender(BaseNativeExpressView view) {
            // Nothing happens without a listener. A non-null view is kept and wrapped and then
            // reported as ready; a null view becomes error 402126, sent both to notifyAdFailed and
            // to the listener.
            if (nativeExpressListener != null) {
                if (view != null) {
                    nativeExpressView = view;
                    // Gives the rendered view a reference back to this wrapper as its bidding
                    // implementation.
                    nativeExpressView.setBiddingImpl(BaseNativeExpressAdWrap.this);
                    expressViewWrap = new VivoNativeExpressView(context, nativeExpressView);
                    nativeExpressListener.onAdReady(expressViewWrap);
                    notifyAdSuccess();
                } else {
                    // Without an ad item, the error is built with an empty request id and a null
                    // show priority.
                    String reqId = "";
                    int[] sp = null;
                    if (adItemData != null) {
                        reqId = adItemData.getToken();
                        sp = adItemData.getShowPriority();
                    }
                    VivoAdError vivoAdError = new VivoAdError(402126,
                            StringDecoder.decrypt(new byte[]{}, 172));
                    notifyAdFailed(new AdError(vivoAdError.getCode(), vivoAdError.getMsg(), reqId, sp));
                    notifyError(vivoAdError);
                }
            }
        }
    };
    /**
     * When the view detaches, the ad item is handed to part2Global.
     */
    private DetachedListener detachedListener = new DetachedListener() {
        @Override
        public void onDetach() {
            // 部转全
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
    };

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams);
        this.nativeExpressListener = listener;
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecryptor.decode(new byte[]{}, 198);
    }

    /**
     * Both overloads delegate to the base loader with the fixed arguments 1, 1, -1 and false; the
     * map version also passes extra request parameters through.
     */
    @Override
    public void loadAd() {
        loadAd(1, 1, -1, false);
    }

    public void loadAd(HashMap<String, String> map) {
        loadAd(1, 1, -1, false, map);
    }

    @Override
    public boolean materialLoad(final long enableTime) {
        this.enableTime = enableTime;
        downloadActiveView();
        adItemData.getADMarkInfo().setRenderType(1);

        boolean check = checkMaterial(adItemData);
        if (!check) {
            AdError adError = new AdError(40219,
                    StringDecryptor.decode(new byte[]{}, 51),
                    reqId, adItemData.getToken(), adItemData.getShowPriority());
            onFailed(adError);
            return false;
        }
        List<String> materialUrls = new ArrayList<>();
        try {
            // Image URLs are collected only when there is no non-empty video URL. Exceptions from
            // missing material are swallowed, leaving the list empty. For example, an ad with a
            // video URL ends up with an empty list and takes the direct template branch.
            if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                materialUrls.addAll(adItemData.getAdMaterial().getFileUrls());
            }
        } catch (Exception ignore) {
        }
        // The style request only runs when style data exists and the SDK level is above
        // LOLLIPOP_MR1 (22); otherwise styleFuture is not set here.
        if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build()
                    .setAdItemData(adItemData)
                    .setOrientation(DensityUtils.getOrientation(context)));
        }
        if (materialUrls.isEmpty()) {
            //如果没有物料，直接使用adItemData创建模板
            final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
            // The template is built whether the logo fetch fails or succeeds, so a missing logo
            // does not block rendering.
            ViewUtils.fetchADMarkLogo(adItemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onFail(AdError error) {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                            onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }

                @Override
                public void onSuccess() {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                            onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }
            });
            // In this branch only the icon, if present, is downloaded, with a fixed 10000 ms
            // timeout and no callback, so template creation does not wait on it.
            List<String> fileUrls = new ArrayList<>();
            String iconUrl = AdDataUtil.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(iconUrl)) {
                fileUrls.add(iconUrl);
            }
            WorkerThread.runOnExecutor(MaterialRequestTask.build()
                    .setRequestMdTimeout(10000L)
                    .setAdItemData(adItemData)
                    .setMaterialUrls(fileUrls));
        } else {
            ViewUtils.fetchADMarkLogo(adItemData, null);
            // This wrapper is the request callback, so the download result comes back through
            // onMaterialSuccess or onMaterialFailed, with enableTime as the timeout. The UI-thread
            // callback is requested only when there is no style data.
            WorkerThread.runOnExecutor(MaterialRequestTask.build()
                    .setAdItemData(adItemData)
                    .setRequestMdTimeout(enableTime)
                    .setMaterialUrls(materialUrls)
                    .setUiThreadCallback(adItemData.getStyleData() == null)
                    .setRequestCallback(this));
        }
        return true;
    }

    /**
     * Null data fails. A non-empty video URL alone passes. Otherwise the material must have a
     * non-null, non-empty file URL list.
     */
    private boolean checkMaterial(ADItemData adItemData) {
        if (adItemData == null) {
            return false;
        }
        if (adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
            return true;
        }
        return adItemData.getAdMaterial() != null
                && adItemData.getAdMaterial().getFileUrls() != null
                && !adItemData.getAdMaterial().getFileUrls().isEmpty();
    }

    private void notifyError(VivoAdError vivoAdError) {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(vivoAdError);
        }
    }

    @Override
    public void callbackBidPriceError() {
        // Reported to the listener as error 402136; nothing happens without a listener.
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(new VivoAdError(402136,
                    StringDecryptor.decode(new byte[]{}, 7)));
        }
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        // Runs on the UI thread: the base failure handling goes first, and then the same code and
        // message reach the listener as a VivoAdError.
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onFailed(error);
                notifyError(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void onMaterialFailed(@NonNull final AdError error) {
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialFailed(error);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData data) {
        //回调上层加载成功
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The field adItemData, not the data parameter, is passed to the base success
                // handling.
                BaseNativeExpressAdWrap.super.onMaterialSuccess(adItemData);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
        // The dynamic info is fetched on the calling thread between the two posts, so template
        // creation is queued after the base success runnable.
        final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
        //创建模板view
        SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                        onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
    }

}

/*
 * Loads one express banner through the third-party ad SDK, renders it and puts the rendered view
 * into the inherited bannerView container. A load starts either plainly from loadAd or with a bid
 * parameter through handleBidResponse. Both paths go through loadAdWithBid, which checks that the
 * SDK is initialised, sizes the slot from the screen and reports the request. The load callback
 * keeps the first ad, sets its slide interval and attaches the two listener fields, then render()
 * leads to onRenderSuccess or onRenderFail. Those report the outcome through notifyExtend and
 * ReportUtil, while the dislike callback and destroy tear the ad down.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import com.vivo.secboxsdk.strings.StringDecryptor;
import stringguard.runtime.support.cipher.codec.StringDecoder;

/**
 * @描述：封装的穿山甲开发平台Banner类
 */

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {

    /**
     * Set only when a load returns at least one ad; destroy releases it if present.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Slide interval in seconds from AdParams; on a successful load, a value of zero or less is
     * replaced by the FPSetting default, and that replacement is kept.
     */
    private int refreshSeconds;

    // 穿山甲模板广告交互回调
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener =
            new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClick();
                    }
                    ReportUtil.reportThirdAdClick(StringDecryptor.decode(new byte[]{}, 135), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false,isBidding);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow();
                    }
                    // Elapsed milliseconds since notifyAdReady stamped adReadyTime, sent as the
                    // show latency.
                    long showTime = System.currentTimeMillis() - adReadyTime;
                    ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 142), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, showTime, 1, isBidding);
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    // The SDK's render error code is converted to this SDK's code for the extend
                    // callback, while the raw code goes into the response report.
                    notifyExtend(new ResponseBean().setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setError(message)
                            .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecryptor.decode(new byte[]{}, 204),
                            token, 1,
                            1, 2, code, message, ParserField.MediaSource.TT,isBidding);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // A null rendered view is treated as a failure with code 402114, so the
                    // container is changed only when there is a view to show.
                    if (view != null) {
                        // Clearing first keeps at most one rendered view in the container if this
                        // callback runs more than once.
                        bannerView.removeAllViews();
                        bannerView.addView(view);
                        notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.TT));
                        // A success report carries -10000 and an empty message in the code and
                        // message slots.
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 226),
                                token, 1,
                                1, 1, -10000, "", ParserField.MediaSource.TT,isBidding);
                    } else {
                        notifyExtend(new ResponseBean().setCode(402114).setError(StringDecoder.decode(new byte[]{}, 108))
                                .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 166),
                                token, 1,
                                1, 2, 402114, StringDecryptor.decode(new byte[]{}, 164), ParserField.MediaSource.TT,isBidding);
                    }
                }
            };

    /**
     * A dislike selection is handled as a user close: the listener is told and the wrapper
     * destroys itself, while show and cancel do nothing.
     */
    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {

        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            destroy();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 穿山甲banner广告构造函数
     *
     * @param activity Activity
     * @param adParams 广告参数
     */
    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        // Read once here; onNativeExpressAdLoad may overwrite it with the default.
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first, then the SDK ad is released and the container is emptied.
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }


    @Override
    public void handleBidResponse(ADItemData adItemData, long ecpm) {
        // Bidding needs both the item and its integration bidding info; otherwise failure 402114
        // is reported and nothing is loaded.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecryptor.decode(new byte[]{}, 176)).setCode(402114).setSuccess(false));
        } else {
            try {
                // Set before loading so the request and response reports sent during this load
                // carry the bidding flag.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception from reading the load parameter or starting the load is reported
                // as failure 402114 instead of being thrown on.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecryptor.decode(new byte[]{}, 164)).setCode(402114).setSuccess(false));

            }
        }

    }


    @Override
    public void loadAd() {
        // Passes null as the bid parameter, which is the non-bidding path.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String price) {
        // Without an initialised SDK manager, no slot is built and no request is reported; only a
        // failure goes to the extend callback.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecryptor.decode(new byte[]{}, 47)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        float minBorder = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        float density = DeviceInfo.getDeviceDensity();
        // The height is 17/108 of the shorter screen side. For example, a side of 1080 with
        // density 3 gives a height of 170, so the slot accepts 1080/3 = 360 by 170/3 rounded = 57.
        int computedHeight = Math.round(minBorder * 17 / 108);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Math.round(minBorder / density), Math.round(computedHeight / density))
                .setImageAcceptedSize(640, 100)
                .withBid(price)
                .build();

        // The request is reported before the asynchronous load begins.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 68), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, isBidding);
        TTAdManagerHolder.get().createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors pass the SDK code straight through, unlike render errors, which are
                // converted.
                notifyExtend(new ResponseBean().setError(message).setCode(code).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 186),
                        token, 1,
                        1, 2, code, message, ParserField.MediaSource.TT,isBidding);
            }

            /**
             * 广告加载成功后，会执行此回调
             * 先判断广告对象是否为空，缓存广告对象
             * 设置轮播间隔时间
             * 设置广告对象的不喜欢回调
             * 设置广告对象的交互回调，然后开始渲染广告
             *
             * @param ads 加载到的广告列表
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as failure 402114 and leaves bannerAd
                // unchanged.
                if (ads == null || ads.size() == 0) {
                    notifyExtend(
                            new ResponseBean().setCode(402114).setError(StringDecryptor.decode(new byte[]{}, 251))
                                    .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 46),
                            token, 1,
                            1, 2, 402114, StringDecoder.decode(new byte[]{}, 232), ParserField.MediaSource.TT,isBidding);
                    return;
                }
                // Only the first ad is used, which matches the slot's ad count of 1.
                bannerAd = ads.get(0);
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                // Converts seconds to milliseconds, so 30 becomes 30000.
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // Rendering comes after the listener is attached so the render result reaches
                // expressAdInteractionListener.
                bannerAd.render();
            }
        });
    }
}

/*
 * Loads a splash ad through the TT ad SDK and passes every outcome upstream. loadAd and
 * handleBidResponse both lead into loadAdWithBid. For a plain request the bid is null; for a
 * bidding request it is the load parameter from the item's integration bidding info. loadAdWithBid
 * builds an AdSlot and gives mSplashListener to the SDK. Each result (SDK not initialized, error,
 * null ad, timeout or success) becomes a ResponseBean sent through notifyExtend, and every SDK
 * callback also makes a ReportUtil call. On success the SDK's splash view goes into the inherited
 * splashView container, and mSplashAdInteractionListener forwards click, show, skip and time-over
 * events to splashAdListener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import secbox.strings.runtime.decoder.impl.StringDecoder;
import secbox.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 头条联盟开屏广告封装
 */
public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public TTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long bidUseTime) {
        // Bidding needs both the item and its integration bidding info; if either is null the SDK
        // is never contacted and the caller gets failure code 402114.
        if(adItemData != null && adItemData.getIntegrationBiddingInfo() != null){
            try {
                // Set before the load starts so the request and response reports made during this
                // load are tagged as bidding.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            }catch (Exception e){

                // An exception thrown while reading the load parameter or starting the load is not
                // rethrown; it is passed upstream as failure 402114.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder2.client(new byte[]{}, 183))
                        .setSuccess(false));

            }

        }else {

            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder2.client(new byte[]{}, 255))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {

        // A plain request passes a null bid, so the slot carries no bid.
        loadAdWithBid(null);

    }

    public void loadAdWithBid(String bid){

        // If the SDK has not been initialized, no request is made and the caller only receives
        // failure 402114.
        if (TTAdManagerHolder.isInit()) {
            try {
                // Any exception from the request report is swallowed so that reporting cannot stop
                // the ad load.
                ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId ,StringDecoder.decode(new byte[]{},34), 1, 1, 1,
                        ParserField.MediaSource.TT.intValue(), 1, FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{},252), 1),isBidding);

            }catch (Exception e){


            }


            int splashOri;

            // Orientation 1 is kept as 1; any other value, including 0, becomes 2.
            if (adParams.getSplashOrientation() == 1){
                splashOri = 1;
            }else {
                splashOri = 2;
            }

            // The accepted image size is the full device width and height.
            AdSlot adSlot = new AdSlot.Builder()
                    //填写正确的广告位id
                    .setCodeId(adParams.getPositionId())
                    // 是否支持DeepLink
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                    .setOrientation(splashOri)
                    //设置bid
                    .withBid(bid)
                    .build();

            // A new native loader is created for each call; the result arrives later in
            // mSplashListener.
            TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, mSplashListener);
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder.decode(new byte[]{},25))
                    .setSuccess(false));

        }

    }

    /**
     * 开屏广告加载回调
     */
    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String message) {
            // The SDK code is converted with Error.ttCodeConvert for the upstream bean, while the
            // report keeps the raw SDK code and message.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(message)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                    .setSuccess(false));

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{},188), token, 1, 1, 2, code, message, ParserField.MediaSource.TT ,isBidding);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {


            // A null ad is treated as a load failure with the same code 402114 used for other load
            // failures.
            if(ad==null){

                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder.decode(new byte[]{},179))
                        .setSuccess(false));

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{},213), token, 1, 1, 2, 402114, StringDecoder2.client(new byte[]{}, 149), ParserField.MediaSource.TT ,isBidding);

            }else{

                // Attaching the listener routes later show, click, skip and time-over events to
                // mSplashAdInteractionListener.
                ad.setSplashInteractionListener(mSplashAdInteractionListener);

                // If there is no container, the SDK view is not attached, but success is still
                // reported below.
                if (splashView != null) {
                    splashView.addView(ad.getSplashView());
                }

                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setSuccess(true));

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.client(new byte[]{}, 90), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT ,isBidding);


            }

        }

        @Override
        public void onTimeout() {

            // Timeout uses its own code, 402117, so callers can tell it apart from failure 402114.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402117)
                    .setError(StringDecoder.decode(new byte[]{},68))
                    .setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.client(new byte[]{}, 105), token, 1, 1, 2, 402117, StringDecoder.decode(new byte[]{},245), ParserField.MediaSource.TT ,isBidding);

        }
    };



    private TTSplashAd.AdInteractionListener mSplashAdInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {

            // The listener is optional; with none set, only the click report is sent.
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }

            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{},245),
                    String.valueOf(ParserField.MediaSource.TT),
                    token,
                    reqId,
                    puuid,
                    1,
                    false ,isBidding
            );
        }

        @Override
        public void onAdShow(View view, int type) {

            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // showTime is stamped by notifyAdReady in the parent, so this is the delay from
            // handing out the container to the SDK's show event, e.g. ready at 1000 ms and shown
            // at 1350 ms gives 350.
            long showDuration = System.currentTimeMillis() - showTime;

            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{},9),
                    String.valueOf(ParserField.MediaSource.TT),
                    token,
                    reqId,
                    puuid,
                    showDuration,
                    1 ,isBidding);

        }

        @Override
        public void onAdSkip() {
            // Skip and time-over are forwarded only and produce no report.
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };



}

/*
 * Wraps the SDK's UnifiedInterstitialAD so it can be loaded and shown either as a standard
 * interstitial or as a full-screen video interstitial, with or without a bidding load parameter.
 * loadAd, loadVideoAd and handleBidResponse all lead into loadAdWithBid or the String overloads.
 * Each of those destroys any previous ad before building a new one bound to the single shared
 * interstitialADListener. That listener turns SDK events into calls on the inherited
 * interstitialListener and mediaListener, into ResponseBean results passed to notifyExtend, and
 * into ReportUtil reports. Showing needs a prior load, and onADClosed tears everything down.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import protect.protect.protect.strings.strings.StringDecoder;
import protect.protect.protect.strings.strings.StringDecoder2;

public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    /**
     * Only one SDK ad is held at a time. It is replaced on every load and nulled by destroy, so
     * the show methods do nothing until a load has created it.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * Recorded by loadAdWithBid so both the success and failure response reports carry the
     * material type that was requested.
     */
    private int materialType;
    /**
     * One listener instance serves every ad this wrapper creates, so callbacks from any of them
     * reach the same handlers and shared inherited fields.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // The media listener is attached only once the ad is received, and only if it has not
            // been destroyed in the meantime, so video events before receipt are not forwarded.
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                        // The start report is sent even when no media listener is set.
                        ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 189), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, isBidding);
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (mediaListener != null) {
                            // SDK error codes are passed through Error.gdtCodeConvert, so callers
                            // see the converted code rather than the raw SDK value.
                            mediaListener.onVideoError(new VivoAdError(
                                    Error.gdtCodeConvert(adError.getErrorCode()),
                                    adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }
            // Success is reported even if unifiedInterstitialAD was null and no media listener
            // could be attached.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 178), token, 1, materialType, 1, 0 - 10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // The show report carries the milliseconds elapsed since the inherited adReadyTime.
            long time = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 194), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, time, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 30), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
            // The ad is destroyed first and then the listener, activity and context references are
            // dropped, so later events skip forwarding. A later showAd stays a no-op because
            // unifiedInterstitialAD is already null, and the check short-circuits before the null
            // activity is used.
            destroy();
            interstitialListener = null;
            mediaListener = null;
            activity = null;
            context = null;
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onVideoCached() {
            // Cache completion is handed to the inherited dealCache; no result is reported here.
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // A load failure is reported as a converted error code plus the SDK message, then
            // logged with result 2 and the raw SDK code.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(adError.getErrorMsg())
                    .setCode(Error.gdtCodeConvert(adError.getErrorCode()))
                    .setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 107), token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {
            // Render failure uses the fixed code 402126 and, unlike onNoAD, sends no ad-response
            // report.
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 30)).setCode(402126).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    };

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }


    /**
     * Video starts with sound, user control is enabled and autoplay policy is 2. Only loadVideoAd
     * uses these options, alongside setVideoPlayPolicy(2).
     */
    private VideoOption getFullVideoOption(){
        return new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setEnableUserControl(true)
                .setAutoPlayPolicy(2)
                .build();
    }

    /**
     * Standard interstitial video starts muted with autoplay policy 0.
     */
    private VideoOption getVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setEnableUserControl(true)
                .setAutoPlayPolicy(0)
                .build();
    }

    @Override
    public void destroy() {
        // close runs before destroy. The null check makes repeated calls, such as from onADClosed
        // or each reload, do nothing once the ad is gone.
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }


    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long priceConver) {
        // Both the item and its bidding info are required. If either is missing, or the load
        // throws, the error code 402116 is reported and no ad is requested. isBidding is set first
        // so the request report is flagged as bidding.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                isBidding = true;
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setError(StringDecoder2.decode(new byte[]{}, 233))
                        .setCode(402116)
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 140))
                    .setCode(402116)
                    .setSuccess(false));
        }
    }


    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    /**
     * The request is reported before loading. materialType 2 picks the full-screen video path; any
     * other value, for example 1, picks the standard interstitial path.
     */
    public void loadAdWithBid(int materialType, String loadParam) {
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 174), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        if (materialType == 2) {
            loadVideoAd(loadParam);
        } else {
            loadAd(loadParam);
        }
    }


    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showAd() {
        // Uses the activity field. A finished activity blocks showing, and a pending ad is kept
        // for a later call.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.show(activity);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Uses the passed activity rather than the field, so the caller must supply a non-null
        // one.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }


    @Override
    public void loadAd() {
        loadAd(null);
    }

    public void loadVideoAd(String loadParam) {
        destroy();
        // A null or empty loadParam builds a plain request. Otherwise the parameter goes to the
        // five-argument constructor with a null fourth argument.
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        // The play policy and options are set before loadFullScreenAD so they apply to this load.
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        unifiedInterstitialAD.loadFullScreenAD();
    }

    public void loadAd(String loadParam) {
        destroy();
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        // The muted options must be set before loadAD starts the standard load.
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        unifiedInterstitialAD.loadAD();
    }
}

/*
 * Loads a splash ad through the KsAdSDK and turns the outcome into inherited notifyExtend
 * callbacks plus ReportUtil reports. loadAd and handleBidResponse both lead into loadAdWithBid.
 * loadAdWithBid checks KSAdManagerHolder initialization, reports the request, builds a KsScene
 * from the numeric position id and hands screenAdListener to the load manager. screenAdListener
 * either attaches the returned view to the inherited splashView container or reports a 402130
 * failure. screenAdInteractionListener then relays show, skip, end, error and click events to
 * splashAdListener, and every report carries the isBidding flag.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import strings.codec.runtime.decoder.impl.StringDecoder;
import strings.codec.runtime.decoder.impl.TextDecoder;

public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    public KsThirdSplashAdWrap(Activity activity, AdParams params) {
        super(activity, params);
    }

    @Override
    public void loadAd() {
        // Non-bid path: the null parameter means the KsScene carries no bid response, and
        // isBidding is not touched here.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData response, long bidFloor) {
        // A null response and a response without bidding info both end in the same 402130 failure,
        // and no load is attempted.
        if (response != null && response.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report and every later response, show and
                // click report carry the bidding flag. It stays set on this instance even if the
                // load fails.
                isBidding = true;
                loadAdWithBid(response.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.KS)
                        .setCode(402130)
                        .setError(StringDecoder.decode(new byte[]{}, 199))
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(TextDecoder.decode(new byte[]{}, 8))
                    .setSuccess(false));
        }
    }

    public void loadAdWithBid(String bidLoadParam) {
        // Without an initialized SDK this fails at once with 402130 and returns before the request
        // report, so no request is counted.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(TextDecoder.decode(new byte[]{}, 91))
                    .setSuccess(false));
            return;
        }

        try {
            // The request is reported before the id is parsed, so it is counted even when parsing
            // then fails. The FPSetting lookup falls back to 1 when the key has no value.
            ReportUtil.reportThirdAdRequest(this.vivoPosID,
                    this.reqId,
                    StringDecoder.decode(new byte[]{}, 76),
                    1,
                    1,
                    1,
                    ParserField.MediaSource.KS.intValue(),
                    1,
                    FPSetting.getInstance().getInt(TextDecoder.decode(new byte[]{}, 174), 1),
                    isBidding);
            // vivoPosID must be decimal digits that fit in a long. For example, "123abc" throws
            // NumberFormatException, which the catch below turns into a 402130 failure.
            long posid = Long.parseLong(vivoPosID);

            // setBidResponseV2 receives null on the non-bid path.
            KsScene scene = new KsScene.Builder(posid)
                    .setBidResponseV2(bidLoadParam)
                    .build();

            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            // The load result arrives later through the callbacks of screenAdListener.
            loadManager.loadSplashScreenAd(scene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(TextDecoder.decode(new byte[]{}, 134))
                    .setSuccess(false));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Assigned as a field initializer, which runs after the super constructor returns.
     * loadAdWithBid passes it to the SDK by reference.
     */
    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        public void onError(final int err, final String msg) {
            // The SDK error code is converted by kwaiCodeConvert for the callback, while the
            // response report below keeps the raw err.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setError(msg)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(err))
                    .setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID,
                    reqId,
                    StringDecoder.decode(new byte[]{}, 45),
                    token,
                    1,
                    1,
                    2,
                    err,
                    msg,
                    ParserField.MediaSource.KS, isBidding);
        }

        // The ad count is ignored; only onSplashScreenAdLoad decides between success and failure.
        public void onRequestResult(int adNumber) {

        }

        public void onSplashScreenAdLoad(@Nullable final KsSplashScreenAd ksSplashScreenAd) {
            // A null ad counts as a failure, with code 402130 in both the callback and the
            // response report.
            if (ksSplashScreenAd == null) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.KS)
                        .setCode(402130)
                        .setError(TextDecoder.decode(new byte[]{}, 147))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID,
                        reqId,
                        StringDecoder.decode(new byte[]{}, 240),
                        token,
                        1,
                        1,
                        2,
                        402130,
                        StringDecoder.decode(new byte[]{}, 249),
                        ParserField.MediaSource.KS, isBidding);
            } else {
                try {
                    // Passing screenAdInteractionListener here is how later show, skip and click
                    // events reach splashAdListener.
                    View splashView = ksSplashScreenAd.getView(activity, screenAdInteractionListener);
                    if (splashView != null) {
                        // The outer-instance qualifier is required because the local splashView
                        // shadows the inherited container field.
                        KsThirdSplashAdWrap.this.splashView.addView(splashView);
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setSuccess(true));
                        // On success the report gets -10000 and an empty message in its error-code
                        // and error-text slots.
                        ReportUtil.reportThirdAdResponse(vivoPosID,
                                reqId,
                                TextDecoder.decode(new byte[]{}, 2),
                                token,
                                1,
                                1,
                                1,
                                -10000,
                                "",
                                ParserField.MediaSource.KS, isBidding);
                    } else {
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setCode(402130)
                                .setError(TextDecoder.decode(new byte[]{}, 199))
                                .setSuccess(false));
                        ReportUtil.reportThirdAdResponse(vivoPosID,
                                reqId,
                                StringDecoder.decode(new byte[]{}, 150),
                                token,
                                1,
                                1,
                                2,
                                402130,
                                StringDecoder.decode(new byte[]{}, 249),
                                ParserField.MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    // Exceptions from getView, addView or the success path become a 402130 failure
                    // with its own report.
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.KS)
                            .setCode(402130)
                            .setError(TextDecoder.decode(new byte[]{}, 239))
                            .setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID,
                            reqId,
                            StringDecoder.decode(new byte[]{}, 144),
                            token,
                            1,
                            1,
                            2,
                            402130,
                            TextDecoder.decode(new byte[]{}, 254),
                            ParserField.MediaSource.KS, isBidding);
                }
            }
        }
    };

    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        public void onSkippedAd() {
            // Each callback null-checks splashAdListener, so events are dropped silently when no
            // listener is set.
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        public void onAdShowStart() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // The duration is measured from the inherited showTime. For example, a showTime of
            // 1000 and a current time of 1800 give 800 ms.
            long showDuration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 13),
                    String.valueOf(ParserField.MediaSource.KS),
                    token,
                    reqId,
                    puuid,
                    showDuration,
                    1,
                    isBidding);
        }

        public void onAdShowError(int code, String extra) {
            if (splashAdListener != null) {
                // The SDK code and extra text pass unchanged into VivoAdError, unlike onError,
                // which converts the code.
                splashAdListener.onAdFailed(new VivoAdError(code, extra));
            }
        }

        // The SDK's end-of-display event is surfaced as onAdTimeOver.
        public void onAdShowEnd() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        public void onAdClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            // The click is reported after the listener is notified, always with the boolean
            // argument set to false.
            ReportUtil.reportThirdAdClick(TextDecoder.decode(new byte[]{}, 249),
                    String.valueOf(ParserField.MediaSource.KS),
                    token,
                    reqId,
                    puuid,
                    1,
                    false,
                    isBidding);
        }

        // The three download-tips dialog events are deliberately ignored.
        public void onDownloadTipsDialogShow() {

        }

        public void onDownloadTipsDialogDismiss() {

        }

        public void onDownloadTipsDialogCancel() {

        }
    };
}

/*
 * Loads one reward video through KsAdSDK, either plainly (loadAd) or with the load param of a
 * bidding answer (handleBidResponse), reports the request and its outcome, and tells the union's
 * filter through notifyExtend whether it succeeded. Every failure path goes through fail. showAd
 * plays the kept ad only while no reward video is playing: it claims the shared RequestLimit flag,
 * which onPageDismiss releases. The SDK's play events are passed to rewardVideoAdListener and
 * mediaListener and reported.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * The Kuaishou source's reward video in a union request: loads it through the Kuaishou SDK and plays it there.
 */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    /**
     * The first ad of the last successful load; null until then, and showAd does nothing while it
     * is null.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // A plain load passes a null load param, so the scene carries no bid response, and
        // isBidding keeps its current value.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long enableTime) {
        // Without bidding info there is nothing to load with, so the filter hears of a failure
        // instead of a plain load starting.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            fail(402130, "no bidding answer");
            return;
        }
        // Set before loading so the request and response reports, and later the show and click
        // reports, are marked as bidding.
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String loadParam) {
        // Checked in order: SDK init, then the position id; either failure ends the load through
        // fail before any request report is sent.
        if (!KSAdManagerHolder.isInit()) {
            fail(402130, "ks sdk not init");
            return;
        }
        long posId;
        try {
            // The scene needs a numeric position: "123" parses to 123L, while a non-numeric id
            // ends here with code 402130.
            posId = Long.parseLong(adParams.getPositionId());
        } catch (NumberFormatException e) {
            fail(402130, "bad position " + adParams.getPositionId());
            return;
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), 2, isBidding);
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).setBidResponseV2(loadParam).build(),
                new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The SDK's error code is mapped by kwaiCodeConvert before the filter and
                        // the report get it.
                        fail(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code), msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                        // A null or empty list fails with code 402130, just as a load error does.
                        if (ads == null || ads.isEmpty()) {
                            fail(402130, "no ad");
                            return;
                        }
                        // Only the first ad is kept. The filter hears of the success before the
                        // success report is sent.
                        rewardVideoAd = ads.get(0);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 1,
                                -10000, "", ParserField.MediaSource.KS, isBidding);
                    }
                });
    }

    /**
     * The filter gets a failed ResponseBean with the code and message, and the same code and
     * message go into a response report that differs from the success one by passing 2 where that
     * passes 1.
     */
    private void fail(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(code).setError(msg).setSuccess(false));
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 2, code, msg,
                ParserField.MediaSource.KS, isBidding);
    }

    @Override
    public void showAd(Activity activity) {
        // RequestLimit is a single shared instance, so a showAd while any reward video is playing,
        // this one or another, is ignored.
        if (rewardVideoAd == null || RequestLimit.from().isPlaying()) {
            return;
        }
        // The flag is claimed before the ad is shown and is given back in onPageDismiss.
        RequestLimit.from().setPlaying(true);
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1,
                        false, isBidding);
            }

            @Override
            public void onPageDismiss() {
                // Frees the playing flag first, so the next reward video can be shown.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Play errors go only to the media listener; the playing flag stays set until the
                // page is dismissed.
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code),
                            "video error " + code + "/" + extra));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // The media's onAdShow comes at video start; the show report carries the
                // milliseconds since adReadyTime, e.g. a start 1500 ms after it gives 1500.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid,
                        System.currentTimeMillis() - adReadyTime, 1, isBidding);
            }

            @Override
            public void onRewardVerify() {
                // The reward is passed on as the SDK reports it; the end of the video is not
                // checked here.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
            }
        });
        // The interaction listener is set before the show, so the events of this play reach it.
        rewardVideoAd.showRewardVideoAd(activity);
    }
}

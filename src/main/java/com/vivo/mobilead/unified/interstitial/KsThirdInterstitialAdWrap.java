/*
 * Loads a Kuaishou interstitial for a union request and shows it through the Kuaishou SDK. Plain
 * loads and bid responses both go through loadAdWithBid. That method reports the request, loads
 * with an optional bid parameter, keeps the first ad returned and tells the union's filter through
 * notifyExtend. Each failure goes through fail, which both notifies the filter and reports. showAd
 * and showVideoAd share show, which hooks the ad's events to the media's listeners just before
 * showing.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * The Kuaishou source's interstitial in a union request: loads it through the Kuaishou SDK and shows it there (an image
 * or a video interstitial alike).
 */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    private KsInterstitialAd interstitialAd;

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int loadType) {
        this.loadType = loadType;
        // A plain load passes no bid parameter, so the scene is built without a bid response.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long biddingFloorPrice) {
        // A bid without integration bidding info cannot be loaded, so it is reported as a failure
        // before any SDK call.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            fail(402130, "no bidding answer");
            return;
        }
        // Set before loading so that the request and response reports carry the bidding flag, with
        // the material type as the load type.
        isBidding = true;
        loadType = materialType;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String loadParam) {
        // Each early exit goes through fail, so the filter still gets an answer for this source.
        if (!KSAdManagerHolder.isInit()) {
            fail(402130, "ks sdk not init");
            return;
        }
        long posId;
        try {
            // Kuaishou scenes take a numeric position. For example, "12345" parses, while a
            // non-numeric id fails with code 402130 and no request report is sent.
            posId = Long.parseLong(adParams.getPositionId());
        } catch (NumberFormatException e) {
            fail(402130, "bad position " + adParams.getPositionId());
            return;
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), loadType, isBidding);
        KsAdSDK.getLoadManager().loadInterstitialAd(new KsScene.Builder(posId).setBidResponseV2(loadParam).build(),
                new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Kuaishou's error code is converted to this SDK's own code before it is
                        // passed on.
                        fail(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code), msg);
                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            fail(402130, "no ad");
                            return;
                        }
                        // Only the first ad of the list is kept. The filter hears of the success
                        // before the response report is sent.
                        interstitialAd = ads.get(0);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, loadType, 1,
                                -10000, "", ParserField.MediaSource.KS, isBidding);
                    }
                });
    }

    private void fail(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(code).setError(msg).setSuccess(false));
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, loadType, 2, code, msg,
                ParserField.MediaSource.KS, isBidding);
    }

    @Override
    public void showAd() {
        show(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        show(activity);
    }

    private void show(Activity activity) {
        // Without a loaded ad or an activity nothing happens, and no listener is told.
        if (interstitialAd == null || activity == null) {
            return;
        }
        // The interaction listener is set on every show, just before showing, so events go to the
        // listeners held at that moment.
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1,
                        false, isBidding);
            }

            @Override
            public void onAdShow() {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
                // The show report carries the milliseconds elapsed since adReadyTime.
                ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid,
                        System.currentTimeMillis() - adReadyTime, 1, isBidding);
            }

            @Override
            public void onAdClosed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        interstitialAd.showInterstitialAd(activity);
    }
}

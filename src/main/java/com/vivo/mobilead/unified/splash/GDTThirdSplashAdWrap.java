/*
 * Loads a GDT splash ad for the union and reports its request, response, show and click. loadAd or
 * a bid result calls loadAdWithBid, which builds a SplashAD that only fetches, and its listener
 * passes success or failure back through notifyExtend. The ad is drawn only when notifyAdReady is
 * called later, into splashView. The listener then forwards show, click and dismiss to the media's
 * splashAdListener, and isBidding, set before loading, goes with every report.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * The GDT splash of a union splash: loads GDT's splash into the splash view, and shows it when the union chose it.
 */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {
    private static final String REPORT_TYPE = "2";
    /**
     * Null until loadAdWithBid passes the init check; each load replaces it, and notifyAdReady
     * shows whichever one was fetched last.
     */
    private SplashAD splashAD;

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        // A null token loads with no bidding data.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long bidUseTime) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            // Set before loading, so the request report and the later callbacks' reports carry it.
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } else {
            // Without the bidding info there is nothing to load, so the union hears a failure at
            // once.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402114)
                    .setError("no bid").setSuccess(false));
        }
    }

    public void loadAdWithBid(String token) {
        if (!GDTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402114)
                    .setError("gdt not init").setSuccess(false));
            return;
        }
        // The request is reported once the init check passes, before the SplashAD exists.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, REPORT_TYPE, 1, 1, 1,
                ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        splashAD = new SplashAD(activity, adParams.getPositionId(), splashADListener, adParams.getFetchTimeout(), token);
        // fetchAdOnly fetches without showing; showAd in notifyAdReady draws it.
        splashAD.fetchAdOnly();
    }

    /** The union chose GDT: its splash goes into the splash view before the media gets it. */
    @Override
    public void notifyAdReady() {
        // The show is skipped if no fetch was made or no view is set, but the union is still told
        // below.
        if (splashAD != null && splashView != null) {
            splashAD.showAd(splashView);
        }
        super.notifyAdReady();
    }

    private final SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, REPORT_TYPE, token, 1, 1, 1, -10000, "",
                    ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            // The media-facing code is converted from GDT's, while the report below keeps GDT's
            // raw code and message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(Error.gdtCodeConvert(adError.getErrorCode())).setError(adError.getErrorMsg()).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, REPORT_TYPE, token, 1, 1, 2,
                    adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADPresent() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onADExposure() {
            // The show report's duration is the milliseconds since showTime.
            ReportUtil.reportThirdAdShow(REPORT_TYPE, String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid,
                    System.currentTimeMillis() - showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(REPORT_TYPE, String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1,
                    false, isBidding);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onADDismissed() {
            // Any dismissal reaches the media as onAdTimeOver; onAdSkip is never called here.
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };
}

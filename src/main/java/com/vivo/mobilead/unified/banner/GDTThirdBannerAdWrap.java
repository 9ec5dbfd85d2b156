/*
 * Wraps the SDK's UnifiedBannerView behind the ThirdBannerAdWrap base class. loadAd or
 * handleBidResponse builds the view, sets its refresh interval, reports the request and starts the
 * load. The anonymous listener carries results back: a received ad is placed into bannerView and
 * success is notified, while no ad becomes a failure with a converted code. Close, exposure and
 * click are forwarded to bannerAdListener and reported. The isBidding flag, set before loading,
 * tags every report.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import stringguard.runtime.codec.cipher.strings.StringDecoder;
import stringguard.runtime.codec.cipher.strings.StringDecoder2;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap{

    /**
     * Replaced by each loadAdWithBid call and null until the first one, which is why destroy and
     * onADReceive check it.
     */
    private UnifiedBannerView gdtBannerView;
    /**
     * Seeded from the ad params; if it is not positive, the first load overwrites it with the
     * global setting, which later loads then reuse.
     */
    private int refreshSeconds;

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        // Runs even when gdtBannerView is null, so the container is always emptied.
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData data, long rewardTime) {
        // Only a response carrying bidding info starts a bid load; anything else is reported as
        // failure code 402116 without loading.
        if (data != null && data.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report in loadAdWithBid and the later callback
                // reports are all flagged as bidding.
                isBidding = true;
                loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setError(StringDecoder2.client(new byte[]{}, 149))
                        .setCode(402116)
                        .setSuccess(false));
            }
            return;
        }
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.GDT)
                .setError(StringDecoder.decrypt(new byte[]{}, 20))
                .setCode(402116)
                .setSuccess(false));
    }

    @Override
    public void loadAd() {
        // A null bid takes the plain constructor branch below.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bid) {
        // TextUtils.isEmpty treats null and "" alike, so an empty bid token also builds a
        // non-bidding view.
        if (TextUtils.isEmpty(bid)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener,
                    null, bid);
        }
        // Example: params gave 0 and the setting returns 30, so 30 is stored and passed to
        // setRefresh.
        refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
        gdtBannerView.setRefresh(refreshSeconds);
        // Reported before loadAD so the request report precedes any response report from the
        // listener.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder2.client(new byte[]{}, 80), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        gdtBannerView.loadAD();
    }

    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            if (gdtBannerView != null) {
                // Clearing first means a repeated receive still leaves the container with a single
                // child.
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.client(new byte[]{}, 7), token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            String errorMsg;
            int code;
            if (adError != null) {
                errorMsg = adError.getErrorMsg();
                // The SDK error code is mapped to this module's codes; a null adError falls back
                // to 402116.
                code = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                errorMsg = StringDecoder.decrypt(new byte[]{}, 103);
                code = 402116;
            }
            notifyExtend(new ResponseBean().setError(errorMsg).setCode(code).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.client(new byte[]{}, 254), token, 1, 1, 2, code, errorMsg, ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Closing tears down both the SDK view and the container through destroy.
            destroy();
        }

        @Override
        public void onADExposure() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds from adReadyTime to exposure; ready at 1000 and exposed at 3500 gives
            // 2500.
            long showTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.client(new byte[]{}, 152), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder2.client(new byte[]{}, 6), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADCloseOverlay() {

        }
    };
}

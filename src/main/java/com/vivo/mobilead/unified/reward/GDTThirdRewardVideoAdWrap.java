/*
 * Adapts the third-party RewardVideoAD SDK to the reward-video wrap. loadAd or handleBidResponse
 * builds a RewardVideoAD bound to the shared rewardVideoADListener, reports the request and starts
 * loading. That listener turns SDK events into notifyExtend results, report calls and calls on
 * rewardVideoAdListener and mediaListener. showAd only works after a load has created
 * rewardVideoAD, and an instance that has already been shown is not shown again. isBidding, set on
 * the bid path, goes with every report.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

import com.vivo.secboxsdk.strings.StringDecryptor;
import protect.strings.runtime.crypto.decode.StringDecoder;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;
    private RewardVideoAD rewardVideoAD;

    public GDTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long enableTime) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setCode(402116)
                        .setError(StringDecoder.client(new byte[]{}, 155))
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116)
                    .setError(StringDecryptor.decode(new byte[]{}, 90))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    /**
     * A null or empty loadParam builds a plain request; otherwise the bid's load parameter goes to
     * the constructor. The request is reported before loadAD is called.
     */
    public void loadAdWithBid(String loadParam) {
        if (TextUtils.isEmpty(loadParam)) {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, loadParam);
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.client(new byte[]{}, 68), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 2, isBidding);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        if (rewardVideoAD != null && !rewardVideoAD.hasShown() && !RequestLimit.from().isPlaying()) {
            // At least one second must remain before expiry, on the elapsedRealtime clock. With
            // expiry at 60000 ms, a call at 58999 shows the ad, but a call at 59000 reports error
            // 402113 instead. The playing flag is set only when the ad is actually shown.
            if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                RequestLimit.from().setPlaying(true);
                rewardVideoAD.showAD(activity);
            } else {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402113, StringDecoder.client(new byte[]{}, 8)));
                }
            }
        }
    }

    /**
     * Created with the instance, so it exists before any load passes it to RewardVideoAD.
     */
    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // A successful load is passed on with no show priority, then reported as a response
            // with code -10000 and an empty message.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null)
                    .setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                    reqId, StringDecryptor.decode(new byte[]{}, 89), token, 1, 2, 1, -10000, "",
                    ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            dealCache();
        }

        @Override
        public void onADShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            // Show cost is the wall-clock milliseconds since adReadyTime.
            long cost = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecryptor.decode(new byte[]{}, 76), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, cost, 1, isBidding);
        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            ReportUtil.reportThirdVideoStart(StringDecoder.client(new byte[]{}, 35), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, isBidding);
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.client(new byte[]{}, 119), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onADClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            // A null error is replaced by a default AdError so its code and message can still be
            // read.
            if (adError == null) {
                adError = new AdError();
            }
            final AdError finalAdError = adError;
            // Codes 5002 and 5003 count as playback errors: they go only to mediaListener,
            // converted by gdtCodeConvert, with no load result and no response report. Any other
            // code is passed on as a failed load, with notifyExtend getting the converted code and
            // the report getting the raw one.
            if (finalAdError.getErrorCode() == 5002 || finalAdError.getErrorCode() == 5003) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(finalAdError.getErrorCode()), finalAdError.getErrorMsg()));
                }
            } else {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                        .setError(adError.getErrorMsg()));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                        reqId, StringDecryptor.decode(new byte[]{}, 157), token, 1, 2, 2, adError.getErrorCode(),
                        adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
            }
        }
    };
}

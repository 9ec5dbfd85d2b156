/*
 * Adapts the TT reward video SDK to the wrapper contract used by the unified reward flow. Both
 * loadAd and handleBidResponse lead into loadAdWithBid, which checks SDK init, requests an ad, and
 * reports each outcome through notifyExtend and the report utility. A loaded ad is kept in
 * ttRewardVideoAd with the shared interaction listener attached. showAd plays that ad once the
 * activity is usable and no reward video is marked playing. The listener forwards playback events
 * to the reward and media listeners and clears the stored ad after close or error.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import textguard.runtime.core.strings.decoder.StringDecoder;
import textguard.runtime.core.strings.decoder.StringDecoder2;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    private AdSlot.Builder builder;

    private TTRewardVideoAd ttRewardVideoAd;

    /**
     * Attached to each ad that loads successfully; it turns SDK playback events into calls on the
     * reward and media listeners and into third-party reports.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener =
            new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdShow();
                    }
                    if (null != mediaListener) {
                        mediaListener.onVideoStart();
                    }
                    // Delay from readiness to display: with adReadyTime at 1000 ms and the show at
                    // 3500 ms, 2500 ms is reported, so adReadyTime must be set before the ad is
                    // shown.
                    long showTime = System.currentTimeMillis();
                    long durationToShow = showTime - adReadyTime;
                    ReportUtil.reportThirdAdShow(StringDecoder2.client(new byte[]{},184) ,
                            ParserField.MediaSource.TT + "", token, reqId, puuid,
                            durationToShow, 1, isBidding);
                    ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{},252),
                            ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);
                }

                @Override
                public void onAdVideoBarClick() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }
                    ReportUtil.reportThirdAdClick(StringDecoder2.client(new byte[]{},152),
                            ParserField.MediaSource.TT + "", token, reqId, puuid, 1,
                            false, isBidding);
                }

                @Override
                public void onAdClose() {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClose();
                    }
                    // Dropping the reference makes a later showAd return early until another ad
                    // loads.
                    ttRewardVideoAd = null;
                }

                @Override
                public void onVideoComplete() {
                    if (null != mediaListener) {
                        mediaListener.onVideoCompletion();
                    }
                }

                @Override
                public void onVideoError() {
                    if (null != mediaListener) {
                        mediaListener.onVideoError(new VivoAdError(
                                402119, StringDecoder2.client(new byte[]{},164)));
                    }
                    // As on close, the ad can no longer be shown after a playback error.
                    ttRewardVideoAd = null;
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                           String rewardName, int errorCode, String errorMsg) {
                    // Only a verified reward reaches the listener; the SDK's amount, name and
                    // error details are not passed on.
                    if (rewardVerify && rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRewardVerify();
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            };

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // Screen size in pixels is offered as the accepted image size, and the orientation follows
        // the device's current orientation.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Kept as a field so loadAdWithBid can add a bid before each build.
        builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())  //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long adReadyTime) {
        // Missing bidding info fails the request at once with code 402114 instead of loading.
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder2.client(new byte[]{},100))
                        .setSuccess(false));
        } else {
            try {
                // Set before loading so the request and response reports made during the load
                // carry the bidding flag.
                isBidding = true;
                loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder2.client(new byte[]{},179))
                        .setSuccess(false));
            }
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidPrice) {
        // Without an initialized SDK no request is made, and the failure goes straight to the
        // extend callback.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                        .setError(StringDecoder.decode(new byte[]{},229))
                        .setCode(402114)
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        // Null and empty strings both skip withBid, so loadAd and a blank load parameter build the
        // same kind of request.
        if (!TextUtils.isEmpty(bidPrice)) {
            builder.withBid(bidPrice);
        }
        //上报聚合层请求tt广告
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder.decode(new byte[]{},24), 1, 1,
                1, ParserField.MediaSource.TT.intValue(), 2, isBidding);
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        ttAdNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // SDK error codes are converted for the callback, while the report keeps the raw
                // SDK code and message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(errorCode))
                        .setError(message));
                //上报聚合层收到tt广告结果
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder2.client(new byte[]{},43), token,
                        1, 2, 2, errorCode, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Only this variant, which receives the ad, signals the cache; the no-argument
                // variant does nothing.
                dealCache();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad counts as failure with code 402114, sent both to the callback and to
                // the response report.
                if (ad == null) {
                    notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.TT)
                                .setShowPriority(null)
                                .setSuccess(false)
                                .setCode(402114)
                                .setError(StringDecoder2.client(new byte[]{},192)));
                    //上报聚合层收到tt广告结果
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                            StringDecoder2.client(new byte[]{},110), token,
                            1, 2, 2, 402114,
                            StringDecoder2.client(new byte[]{},65) , ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // The listener is attached and the ad stored before success is signalled, so the
                // owner can show it as soon as notifyExtend returns.
                ad.setRewardAdInteractionListener(rewardAdInteractionListener);
                ttRewardVideoAd = ad;
                notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.TT)
                                .setShowPriority(null)
                                .setSuccess(true));
                //上报聚合层收到tt广告结果
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder2.client(new byte[]{},134), token, 1, 2, 1,
                        -10000, "" , ParserField.MediaSource.TT, isBidding);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when the activity is gone or finishing, or when no ad is loaded or the last
        // one was closed or failed.
        if (activity == null || activity.isFinishing() || ttRewardVideoAd == null) {
            return;
        }
        // RequestLimit serves as a shared playing flag. A call made while a reward video is marked
        // playing is ignored. The flag is set before showing, so a second call in the meantime is
        // ignored too.
        if (RequestLimit.from().isPlaying()) {
            return;
        }
        RequestLimit.from().setPlaying(true);
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

}

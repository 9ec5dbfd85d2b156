/*
 * Loads one feed ad through the KsAdSDK load manager for a numeric position id, with an optional
 * bidding load parameter. Each outcome goes to the base wrapper through notifyExtend and to
 * ReportUtil request and response reports. handleBidResponse and loadAd both lead into
 * loadAdWithBid, and the first ad returned is kept in mKsFeedAd. updateView must run after a
 * successful load: it sets the video config, attaches the interaction listener and wraps the ad's
 * feed view in mNativeExpressView. The listener then passes that view to the media listener on
 * click, show and dislike.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import obfuscation.support.strings.codec.decoder.StringDecoder;
import obfuscation.support.strings.codec.decoder.StringDecoder2;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Set only when onFeedAdLoad gets a non-null first ad that yields a feed view; it stays null
     * after failures, so updateView then does nothing.
     */
    private KsFeedAd mKsFeedAd;

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long expireTime) {
        // Only bid data carrying integration bidding info can be loaded; without it a 402130
        // failure is sent at once.
        if (itemData != null && itemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so every report made during this load is tagged as a bidding
                // request.
                mIsBidding = true;
                loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // An exception thrown while reading the bid info or starting the load becomes a
                // failed response instead of propagating.
                notifyExtend(new ResponseBean()
                        .setError(StringDecoder2.decode(new byte[]{}, 1)).setCode(402130).setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.KS));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 118))
                    .setCode(402130)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // A plain load passes null, so no bid response is set on the scene, and mIsBidding is not
        // touched here.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // The SDK holder must be initialised, and a context, params and a non-empty position id
        // must exist; any miss ends in a 402130 failure with no request report.
        if (!KSAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(StringDecoder.decode(new byte[]{}, 115))
                    .setSuccess(false));
            return;
        }
        try {
            // The position id must be numeric: "123" builds a scene for 123, while "abc" throws
            // NumberFormatException, which the outer catch turns into a 402130 failure.
            long posIdNumber = Long.parseLong(mAdParams.getPositionId());
            KsScene.Builder sceneBuilder = new KsScene.Builder(posIdNumber);

            // A null or empty loadParam leaves the scene as a normal, non-bid request.
            if (!TextUtils.isEmpty(loadParam)) {
                sceneBuilder.setBidResponseV2(loadParam);
            }
            KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    // SDK error codes are mapped through kwaiCodeConvert, and the SDK's message is
                    // passed on unchanged.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(i)).setError(s).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 154), mReport.token, 0, 1, 2,
                            i, s, ParserField.MediaSource.KS, mIsBidding);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAds) {
                    // The result is accepted only when the first entry exists and can produce a
                    // feed view for mContext; later entries are ignored.
                    if (ksFeedAds == null || ksFeedAds.size() <= 0 || ksFeedAds.get(0) == null || ksFeedAds.get(0).getFeedView(mContext) == null) {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                                .setCode(402130)
                                .setError(StringDecoder.decode(new byte[]{}, 144))
                                .setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 68), mReport.token,
                                0, 1, 2, 402130,
                                StringDecoder2.decode(new byte[]{}, 61),
                                ParserField.MediaSource.KS, mIsBidding);
                        return;
                    }
                    mKsFeedAd = ksFeedAds.get(0);
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                    // A success report puts -10000 and an empty message in the code and error
                    // slots.
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 175), mReport.token, 0,
                            1, 1, -10000, "",
                            ParserField.MediaSource.KS, mIsBidding);
                }
            });
            // Sent after loadConfigFeedAd returns, whichever callback fires.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 220),
                    1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(StringDecoder2.decode(new byte[]{}, 119))
                    .setSuccess(false));
        }
    }

    @Override
    public void updateView() {
        // Without a loaded ad or a feed view, no express view is built and mNativeExpressView
        // keeps its prior value.
        if (mKsFeedAd == null) {
            return;
        }
        View view = mKsFeedAd.getFeedView(mContext);
        if (view == null) {
            return;
        }
        int videoPolicy = mAdParams.getVideoPolicy();
        // Policy 0 auto-starts video only when NetUtils reports network type 100, policy 1 always
        // auto-starts, and any other value disables it; for example, policy 2 gives false on any
        // network.
        boolean dataFlowAutoStart = (videoPolicy == 0) ? NetUtils.getNetType(mContext) == 100 : videoPolicy == 1;
        //动态构建视频配置
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(dataFlowAutoStart)
                .build();
        mKsFeedAd.setVideoPlayConfig(config);//设置视频播放配置
        // The listener's click and show callbacks check mNativeExpressView for null, so events
        // before the next line runs reach no media listener.
        mKsFeedAd.setAdInteractionListener(adInteractionListener);
        mNativeExpressView = new KsNativeExpressView(mContext, view);
    }

    /**
     * Sends SDK interaction events to mAdListener, cast to UnifiedVivoNativeExpressAdListener, and
     * sends third-party click and show reports.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            // The click report is sent even when no media listener or view exists.
            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 147), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId,
                    mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Show latency is measured from mAdReadyTime; for example, ready at 1000 ms and shown
            // at 1600 ms reports 600.
            long currentTime = (System.currentTimeMillis()) - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 148), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId,
                    mReport.posId, currentTime, 0, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike click and show, dislike checks only the listener, and no report is sent.
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        // Download tip dialog events are accepted but produce no callback or report.
        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };
}

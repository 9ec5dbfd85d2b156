/*
 * Loads one express-style native ad through the TT openadsdk library and turns its callbacks into
 * unified native-express events. Either loadAd or handleBidResponse reaches loadAdWithBid, which
 * builds an AdSlot and starts an asynchronous load. The load callback keeps the first ad, attaches
 * mAdInteractionListener and the dislike callback, and calls render. Load and render outcomes go
 * to notifyExtend as a ResponseBean and to ReportUtil. updateView wraps the ad stored by the load
 * callback, which stays null until a load succeeds.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import secbox.sdk.core.strings.codec.StringDecoder;
import secbox.sdk.core.strings.codec.StringDecoder2;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Set only in onNativeExpressAdLoad, destroyed on render failure, and read by updateView to
     * build the view.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context mContext, AdParams mAdParams) {
        super(mContext, mAdParams);
    }

    /**
     * Relays SDK events to mAdListener, cast to UnifiedVivoNativeExpressAdListener, passing
     * mNativeExpressView rather than the SDK's view. The listener call is skipped when either is
     * null, but click and show reports are still sent.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 159), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);

        }

        @Override
        public void onAdDismiss() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onAdShow(View view, int i) {

            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Milliseconds from mAdReadyTime to the show event; for example, ready at 1000 and
            // shown at 1450 gives 450.
            long showTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 156), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, showTime, 0, mIsBidding);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // The SDK error code is converted with Error.ttCodeConvert before it is reported as a
            // failed response, and the ad is then destroyed.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(i)).setError(s).setSuccess(false));
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }
            // Same report call as onRenderSuccess, but with 2 where that call passes 1, and with
            // the SDK code and message in place of -10000 and an empty string.
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.client(new byte[]{}, 236), mReport.token, 0, 1, 2, i, s, ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            // Success is notified only once rendering finishes, not when the ad loads.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));

            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.client(new byte[]{}, 144), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.TT, mIsBidding);

        }
    };

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    /**
     * loadAd passes null. A null or empty bidfloor sends a plain request, and any other value is
     * attached with withBid.
     */
    public void loadAdWithBid(String bidfloor) {
        // Fails with code 402114 when the SDK is not initialised or the context, params or
        // position id is missing. Because it returns here, no request report is sent.
        if (!TTAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder2.client(new byte[]{}, 204)).setSuccess(false));
            return;
        }

        int policy = mAdParams.getVideoPolicy();
        // policy 0 autoplays only on net type 100, policy 1 always autoplays
        boolean isAutoPlay = (policy == 0) ? (NetUtils.getNetType(mContext) == 100) : (policy == 1);
        // Only one ad is requested, which matches onNativeExpressAdLoad using only the first list
        // entry.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mAdParams.getPositionId()).setIsAutoPlay(isAutoPlay).setAdCount(1);
        if (!TextUtils.isEmpty(bidfloor)) {
            builder.withBid(bidfloor);
        }
        // An accepted size is set only when getWidth returns a positive value, and the height is
        // always passed as 0.
        int apiAdSize = getWidth(mContext, mAdParams.getNativeExpressWidth());
        if (apiAdSize > 0) {
            builder.setExpressViewAcceptedSize(apiAdSize, 0);
        }
        AdSlot adSlot = builder.build();

        TTAdManagerHolder.get().createAdNative(mContext).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(errorCode)).setError(errorMsg).setSuccess(false));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.client(new byte[]{}, 219), mReport.token, 0, 1, 2, errorCode, errorMsg, ParserField.MediaSource.TT, mIsBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list, an empty list and a null first entry are all reported as the same
                // 402114 failure.
                if (list == null || list.size() <= 0 || null == list.get(0)) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder.decode(new byte[]{}, 206)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 119), mReport.token, 0, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 97), ParserField.MediaSource.TT, mIsBidding);
                    return;
                }
                mNativeExpressAd = list.get(0);

                // The listener and dislike callback are attached before render so that the render
                // outcome reaches onRenderSuccess or onRenderFail.
                mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                dislike(mNativeExpressAd);
                mNativeExpressAd.render();

            }
        });

        // The request report is sent once the load call has been issued, without waiting for its
        // result.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 83), 1, 0, 1, ParserField.MediaSource.TT.intValue(), 1, mIsBidding);
    }

    /**
     * A dislike callback is registered only when mContext is an Activity. Choosing an option
     * closes through onAdClose without the null check on mNativeExpressView that the interaction
     * listener makes.
     */
    private void dislike(TTNativeExpressAd ad) {
        if (null != ad && null != mContext && mContext instanceof Activity) {
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (mAdListener != null) {
                        ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
                    }

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    public void updateView() {
        // Builds the view from the most recently loaded ad and the current report token, request
        // id and position id.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long netCost) {
        // A missing item or missing bidding info fails with 402114 before any request is made.
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.client(new byte[]{}, 224))
                    .setCode(402114)
                    .setSuccess(false));
            return;
        }

        try {
            // Set before loading so that the request report and every later callback report carry
            // the bidding flag.
            mIsBidding = true;
            loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 71))
                    .setCode(402114)
                    .setSuccess(false));
        }
    }


}

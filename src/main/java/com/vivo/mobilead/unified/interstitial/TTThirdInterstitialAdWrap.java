/*
 * Loads and shows full-screen video ads from the TT SDK for the interstitial flow. Requests enter
 * through loadAdWithBid, either from loadAd(int) or from handleBidResponse with the bid load
 * parameter; it reports the request, records the orientation as materialType, and picks the video
 * loader for 2 or the plain loader otherwise. Both loaders check SDK and activity state, build an
 * AdSlot and call loadFullScreenVideoAd; on success they keep the ad, attach the interaction
 * listener and notify success through notifyExtend, and on error they notify with a converted
 * code. showAd or showVideoAd then display the stored ad, and its events are relayed to
 * interstitialListener and mediaListener and reported.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import encoded.encoded.encoded.strings.strings.StringDecoder;
import encoded.encoded.encoded.strings.strings.StringDecoder2;

/**
 * 穿山甲sdk
 */
public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    
    /**
     * Set only by the load callbacks; both show methods do nothing while it is null.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private TTAdNative vExpandAdHelper;

    /**
     * Holds the orientation given to loadAdWithBid and is sent as the material type in every
     * response report.
     */
    private int materialType;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int code, ADItemData itemData, long biddingFloorPrice) {
        // Without bidding info there is no load parameter, so failure code 402114 is sent and
        // nothing is requested.
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 32)).setCode(402114).setSuccess(false));
            return;
        }
        try {
            // Set before loading so the request and response reports flag this load as bidding;
            // code is passed on as loadAdWithBid's orientation argument.
            isBidding = true;
            loadAdWithBid(code, itemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 228)).setCode(402114).setSuccess(false));
        }
    }

    @Override
    public void loadAd(int orientation) {
        loadAdWithBid(orientation, null);
    }

    @Override
    public void loadVideoAd() {
        // Goes straight to the video loader with no bid, so no request report is sent and
        // materialType keeps its previous value.
        loadVideoAd(null);
    }

    public void loadAdWithBid(int orientation, String bid) {
        // The request is reported before either loader checks its preconditions, so it is sent
        // even when the load then fails immediately.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder2.decode(new byte[]{}, 15),
                1, 1, 1, ParserField.MediaSource.TT, orientation, isBidding);
        this.materialType = orientation;
        // Example: orientation 2 goes to loadVideoAd(bid); 1 or any other value goes to
        // loadAd(bid).
        if (orientation == 2) {
            loadVideoAd(bid);
        } else {
            loadAd(bid);
        }
    }

    @Override
    public void showAd() {
        // Nothing is shown before a load has succeeded, or once the activity is finishing.
        if (ttFullScreenVideoAd != null && !activity.isFinishing()) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void showVideoAd(final Activity activity) {
        // Unlike showAd, this uses the caller's activity and does not check whether it is
        // finishing.
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void destroy() {
        // After this the ad callbacks find null listeners; each one null-checks before forwarding,
        // so only the reports still run.
        super.destroy();
        this.interstitialListener = null;
        this.mediaListener = null;
        this.activity = null;
        this.context = null;
    }

    public void loadAd(String bid) {
        // Needs an initialised SDK and a live activity; otherwise it fails with 402118 without
        // making a request.
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 111)).setCode(402118).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        //step2:创建TTAdNative对象
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260, 0)
                .setImageAcceptedSize(750, 750)
                .withBid(bid)
                .build();

        //step4:请求全屏视频广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure goes out twice: to notifyExtend with the SDK code mapped by
                // Error.ttCodeConvert, and to the response report with the raw code and message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(Error.ttCodeConvert(code))
                        .setSuccess(false));

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 45),
                        token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad must be stored first, because setFullScreenVideoAdInteractionListener
                // returns early when the field is null.
                ttFullScreenVideoAd = ad;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                // Success is reported with status 1, the fixed code -10000 and an empty message,
                // where failures report status 2 with the SDK code.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decode(new byte[]{}, 86), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Only the overload that receives the ad triggers dealCache; the no-argument
                // variant is left empty.
                dealCache();
            }
        });
    }

    public void loadVideoAd(String bid) {
        //step1:检查sdk是否已初始化
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            // Same precondition as loadAd(String), but this path reports code 402114 instead of
            // 402118.
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 166)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        //step2:创建TTAdNative对象
        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setOrientation(DensityUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .withBid(bid)
                .build();

        //step4:请求全屏视频广告
        vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(Error.ttCodeConvert(code))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 228),
                        token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                TTThirdInterstitialAdWrap.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decode(new byte[]{}, 84), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                dealCache();
            }
        });
    }

    private void setFullScreenVideoAdInteractionListener() {
        // Guards callers that run before any ad has been stored.
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (null != interstitialListener) {
                    interstitialListener.onAdShow();
                }
                // et is the time in milliseconds from adReadyTime to this show event and is sent
                // with the show report.
                long et = System.currentTimeMillis() - adReadyTime;
                ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 29), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, et, 1, isBidding);
                ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 49), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                if (null != interstitialListener) {
                    interstitialListener.onAdClick();
                }
                // Only the video bar click is forwarded as a click and reported.
                ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 1), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
            }

            @Override
            public void onAdClose() {
                // Close is forwarded without any report.
                if (null != interstitialListener) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Video completion is sent to mediaListener, not to the interstitial listener.
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

}

/*
 * Wraps a GDT SDK native express ad so the host SDK can load it, optionally as a bidding result,
 * and surface its events. Loading builds a NativeExpressAD with mNativeExpressADListener, which
 * stores the first returned view and renders it. Success or failure then reaches the host through
 * notifyExtend, and each request and response is reported through ReportUtil. The shared fields
 * mIsBidding, mReport and mAdReadyTime feed every report. updateView can build a wrapper only
 * after onADLoaded has stored a view, and exposure, click and close reach mAdListener only once
 * that wrapper exists.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import com.vivo.secboxsdk.strings.decoder.StringDecoder;
import com.vivo.secboxsdk.strings.decoder.StringDecoder2;

/**
 * 广点通原生模板广告包装
 */
public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first view from the most recent onADLoaded and is null until then; updateView
     * reads it to build mNativeExpressView.
     */
    private NativeExpressADView mNativeExpressADView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Takes the bidding path: the bid's load parameter is passed to loadAdWithBid, and a missing
     * item or missing bidding info fails at once with code 402116 and no SDK request.
     */
    @Override
    public void handleBidResponse(ADItemData adItemData, long loadAdTime) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request report at the end of loadAdWithBid and
                // all later reports carry the bidding flag.
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception ex) {
                // Any exception thrown while loading is turned into a failure notification instead
                // of propagating.
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 217)).setCode(402116)
                        .setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            }
        } else {
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 169)).setCode(402116)
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    /**
     * Non-bidding load; mIsBidding is not reset here, so it keeps whatever value an earlier
     * handleBidResponse set.
     */
    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // Without a context, params or position id, failure is notified and neither the SDK
        // request nor the request report happens.
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116).setError(StringDecoder.decode(new byte[]{}, 176)).setSuccess(false));
            return;
        }
        // Width is -1 unless getWidth returns a positive value; for example 300 gives ADSize(300,
        // -2), and height stays -2 in both cases.
        int w = getWidth(mContext, mAdParams.getNativeExpressWidth());
        ADSize adSize = new ADSize(-1, -2);
        if (w > 0) {
            adSize = new ADSize(w, -2);
        }
        NativeExpressAD nativeExpressAD;
        // A null or empty loadParam selects the constructor without a bid parameter, so an empty
        // bid value behaves like loadAd.
        if (!TextUtils.isEmpty(loadParam)) {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(), mNativeExpressADListener, loadParam);
        } else {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(), mNativeExpressADListener);
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Videos allow user control and autoplay muted, with the autoplay policy taken from the
        // params.
        builder.setEnableUserControl(true).setAutoPlayPolicy(mAdParams.getVideoPolicy()).setAutoPlayMuted(true);
        VideoOption videoOption = builder.build();
        nativeExpressAD.setVideoOption(videoOption);
        // Requests a single ad, which matches onADLoaded using only the first list element.
        nativeExpressAD.loadAD(1);
        // Reported right after the request is issued, whatever its later outcome.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 170), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    @Override
    public void updateView() {
        // If no view has loaded yet, mNativeExpressView is left as it was.
        if (mNativeExpressADView != null) {
            mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
        }
    }

    /**
     * Translates SDK callbacks into host listener calls, notifyExtend results and reports.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // The host callback is skipped while there is no listener or no wrapper yet, but the
            // show report below is still sent.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Time since the ad was marked ready; for example, ready at 1000 ms and exposed at
            // 3500 ms gives 2500.
            long interval = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 136), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, interval, 0, mIsBidding);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            // The click report is sent even when the host callback was skipped.
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 243), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        // Leaving the app and overlay open or close events are ignored.
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A null list, an empty list or a null first element all count as a failed load with
            // code 402116.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 47)).setCode(402116).setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.GDT));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 116), mReport.token, 0, 1, 2, 402116, StringDecoder2.decode(new byte[]{}, 17), ParserField.MediaSource.GDT, mIsBidding);
                return;
            }
            mNativeExpressADView = list.get(0);
            // Loading alone does not report success; the result comes through onRenderFail or
            // onRenderSuccess.
            mNativeExpressADView.render();
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 117)).setCode(402116).setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            // Frees the view that failed to render.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 144), mReport.token, 0, 1, 2, 402116, StringDecoder2.decode(new byte[]{}, 231), ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // Success carries no error code, and its report uses -10000 with an empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 97), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            // Defaults of -1 and an empty message are used when the SDK passes no error object.
            int code = -1;
            String msg = "";
            if (adError != null) {
                code = adError.getErrorCode();
                msg = adError.getErrorMsg();
            }
            // The host receives the converted code from gdtCodeConvert, while the report below
            // keeps the raw SDK code.
            notifyExtend(new ResponseBean().setError(msg).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(code))
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 16), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.GDT, mIsBidding);
        }
    };


}

/*
 * Handles the VIVO result in a bidding round and, once that result wins, optionally preloads its
 * video. handleBidResponse passes the bid item to doVivoAdLoad. Results go to the app listener
 * when one is set; otherwise they are sent to the extend callback as ResponseBeans tagged VIVO.
 * After notifyAdReady, if the video option flag is on, the video URL is loaded through
 * VideoProxyManager with a CustomCacheLister. That listener posts dealCache once to the UI thread
 * when the cache is complete, and reports the first source info it receives. destroy shuts down
 * the proxy for the stored URL.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import app.assets.config.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import stringguard.runtime.core.codec.decode.StringDecoder;
import stringguard.runtime.core.codec.decode.StringDecoder2;

public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    /**
     * Set by preLoadVideo and used by destroy; it stays null if preLoadVideo never ran.
     */
    private String mVideoUrl;
    /**
     * Time the proxy load started, used to work out the preload duration.
     */
    private long mStartTime;
    /**
     * Ensures dealCache is posted at most once.
     */
    private boolean isCacheNotify;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long biddingFloorPrice) {
        doVivoAdLoad(adItemData, biddingFloorPrice);
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // The union wrap sets the app listener only on the winner, so before winning a failure
        // goes to the filter task and afterwards to the app.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setError(adError.getErrorMsg()));
        }
    }

    @Override
    public void notifySuccess() {
        // Without an ad item nothing is reported.
        if (adItemData == null) {
            return;
        }
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        if (FPSetting.getInstance().getVideoOptFlag()) {
            preLoadVideo();
        }
    }
    public void preLoadVideo() {
        Video adVideo = adItemData.getVideo();
        // The URL is taken before the early returns, so destroy still shuts down the proxy for it
        // even when no load was started.
        mVideoUrl = null;
        if (adVideo != null) {
            mVideoUrl = adVideo.getVideoUrl();
        }
        // No preload when dynamic info is present.
        if (getDynamicInfo() != null) {
            Logger.d(StringDecoder2.client(new byte[]{}, 112), StringDecoder2.client(new byte[]{}, 97));
            return;
        }
        // Proceeds only when NetUtils.getNetType returns 100.
        if (NetUtils.getNetType(context) != 100) {
            Logger.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 30));
            return;
        }
        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));
    }

    public static class CustomCacheLister implements CacheListener {

        /**
         * Held weakly so the proxy, which keeps this listener, does not keep the wrap alive.
         */
        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;
        private boolean isReportVideoPreload;

        public CustomCacheLister(VivoThirdRewardVideoAdWrap object) {
            wrapRef = new WeakReference<>(object);
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Logger.d(StringDecoder.decode(new byte[]{}, 203), String.format(StringDecoder2.client(new byte[]{}, 45), percentsAvailable, file, url));
            VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            if (wrap != null) {
                // Acts only on a full cache, with a media listener present, and only the first
                // time, because of the isCacheNotify check.
                if (percentsAvailable == 100) {
                    if (wrap.mediaListener != null && !wrap.isCacheNotify) {
                        wrap.isCacheNotify = true;
                        // dealCache runs on the UI thread because this callback comes from the
                        // proxy.
                        WorkerThread.runOnUiThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (wrap != null) {
                                    wrap.dealCache();
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            // Only the first non-null source info is reported per listener. For example, a start
            // time of 1000 and a current time of 1350 give a totalTime of 350 ms.
            if (sourceInfo != null && !isReportVideoPreload) {
                isReportVideoPreload = true;
                VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
                if (wrap != null) {
                    long totalTime = System.currentTimeMillis() - wrap.mStartTime;
                    ReportUtil.reportVideoPreload(wrap.adItemData, wrap.getReportAdType(), wrap.adItemData.getToken(), wrap.adItemData.getPositionId(),
                            wrap.adItemData.getRequestID(), totalTime, sourceInfo.time, sourceInfo.length);
                }
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Called with mVideoUrl even when it is null because no preload happened.
        VideoProxyManager.from().shutdown(mVideoUrl);
    }
}

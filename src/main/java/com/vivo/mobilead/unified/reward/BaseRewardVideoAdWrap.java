/*
 * Wraps one reward-video ad from the SDK's own ad source, from loaded material to the playback
 * screen. materialLoad fetches the material and, for items that are not the legacy kind, waits for
 * dynamic style info, then reports readiness on the UI thread. showAd later passes the ad item,
 * both listeners and that dynamic info to RewardVideoActivity. Listeners hear of success and
 * failure only through notifySuccess and notifyFailed. Playback state is shared with other wraps
 * through RequestLimit, so showAd will not start while a video is already marked as playing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import com.vivo.secboxsdk.strings.StringDecryptor;
import protect.strings.runtime.crypto.decode.StringDecoder;

public class BaseRewardVideoAdWrap extends BaseAdWrap {
    private static final String TAG = null;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public MediaListener mediaListener;
    public boolean mZkDownLoadSuccess;
    /**
     * Set by materialLoad and handed to the activity in showAd; stays null for legacy reward-video
     * items or when showAd runs before materialLoad.
     */
    private DynamicInfo mDynamicInfo;

    public BaseRewardVideoAdWrap(Context context, AdParams params) {
        super(context, params);
        materialType = 2;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public float styleScaleRatio() {
        return 1;
    }

    @Override
    public void callbackBidPriceError() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(402136, StringDecryptor.decode(new byte[]{}, 79)));
        }
    }

    /**
     * Returns true on every path. Style is requested only when the item is not the legacy kind,
     * has style data and the device runs above API 22.
     */
    @Override
    public boolean materialLoad(long enableTime) {
        this.enableTime = enableTime;
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);
        // Items whose interaction info flags a control-center URL return here without calling
        // notifySuccess; zkDownLoadSuccess reports their readiness instead.
        boolean zkRewardVideoAdActive = (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl);
        // 中控素材不需要加载样式.
        if (zkRewardVideoAdActive) {
            return true;
        }
        boolean isZkRewardVideoAd = AdItemDataUtil.isOldOfRewardVideo(adItemData);
        // 版本low，不申请样式
        if (!isZkRewardVideoAd && adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build()
                    .setAdItemData(adItemData)
                    .setOrientation(DensityUtils.getOrientation(context)));
        }
        // Legacy reward-video items never get dynamic info, so mDynamicInfo stays null for them.
        if (!isZkRewardVideoAd) {
            mDynamicInfo = waitDynamicInfo(true, styleFuture, enableTime, materialLoadStart);
        }
        // Reporting to third parties runs before the listeners hear that the ad is ready, and both
        // run on the UI thread.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                thirdReport();
                notifySuccess();
            }
        });
        return true;
    }

    /**
     * Records the ready time before calling either listener; each listener is optional.
     */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyFailed(@NonNull AdError e) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(e.getErrorCode(), e.getErrorMsg()));
        }
    }

    /**
     * Posting to the UI thread keeps the order: the base class handles the failure first, then the
     * listener is told.
     */
    @Override
    public void onFailed(@NonNull final AdError error) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseRewardVideoAdWrap.super.onFailed(error);
                notifyFailed(error);
            }
        });
    }

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    @Override
    public int getAdType() {
        return 9;
    }

    /**
     * For material types 44 and 45, interaction-info orientation 2 gives landscape, and any other
     * value or missing interaction info gives portrait; all other items use the base class
     * orientation.
     */
    @Override
    public int getOrientation() {
        if (adItemData != null &&
                (adItemData.getMaterialType() == 44 || adItemData.getMaterialType() == 45)) {
            if (adItemData.getInteractInfo() != null &&
                    adItemData.getInteractInfo().getScreenOrientation() == 2) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        return super.getOrientation();
    }

    /**
     * Does nothing when no ad is loaded or another video is playing.
     */
    public void showAd(final Activity activity) {
        if (adItemData == null || RequestLimit.from().isPlaying()) {
            return;
        }
        // In bid mode 2 the bidding price must be above zero and no higher than the item price.
        // With price 100, a bid of 0 or 150 reports error 402136 and no activity starts.
        if (adItemData.getBidMode() == 2) {
            int biddingPrice = this.biddingPrice;
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                ErrorHelper.rewardVideoError(rewardVideoAdListener, new VivoAdError(402136, StringDecryptor.decode(new byte[]{}, 193)));
                return;
            }
        }
        // The playing flag is set before launching, so a second showAd call returns at the check
        // above.
        RequestLimit.from().setPlaying(true);
        final String reqId = this.reqId;
        // The listeners and dynamic info are stored under reqId, which also goes into the intent,
        // so the activity can fetch these entries.
        RewardVideoCallbackManager.from().putRewardVideoCallBack(reqId, rewardVideoAdListener);
        RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
        RewardVideoCallbackManager.from().putDynamicInfo(reqId, mDynamicInfo);
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra(StringDecoder.client(new byte[]{}, 46), adItemData);
        intent.putExtra(StringDecoder.client(new byte[]{}, 75), adParams.getSourceAppend());
        intent.putExtra(StringDecoder.client(new byte[]{}, 114), getReportAdType());
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 138), adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder.client(new byte[]{}, 209),
                Utils.getProcessName(activity));
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 247), reqId);
        activity.startActivity(intent);
    }

    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public String getReportAdType() {
        return StringDecryptor.decode(new byte[]{}, 82);
    }

    @Override
    public void zkDownLoadFailed(DataLoadError error) {
        notifyFailed(new AdError(error.getErrorCode(), error.getErrorMsg(), null, null));
    }

    @Override
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse activeView) {
        mZkDownLoadSuccess = true;
        notifySuccess();
    }
}

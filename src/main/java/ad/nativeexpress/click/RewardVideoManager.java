/*
 * Loads and shows vivo unified rewarded video ads for AdRequestParams requests, keeping each ad in
 * a SparseArray keyed by the request's ad id. loadVideo builds the ad with a listener that
 * forwards ready, failure, show, click and close events to the request, stores it, then starts
 * loading. openVideo later fetches the same ad by id, attaches a media listener and shows it in
 * the provider's activity. A single rewardVerified flag is shared by all ads: openVideo clears it,
 * the SDK's reward callback sets it, and handleClose reads it to choose between a reward report
 * and an error report.
 */
package ad.nativeexpress.click;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import ad.core.base.state.shared.SharedState;
import app.assets.config.Logger;

/**
 * Manager for rewarded video ads.
 */
public class RewardVideoManager {

    /**
     * An entry lives from loadVideo until handleClose, closeVideo or clearTimeOutAd removes it; a
     * second load with the same id replaces the earlier ad.
     */
    public SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * One flag for the whole manager rather than per ad, so it only reflects the ad most recently
     * opened.
     */
    public boolean rewardVerified = false;

    public RewardVideoManager() {
    }

    /**
     * Reached from the SDK close callback. A reward is reported only if onRewardVerify fired since
     * the last openVideo; otherwise an error is reported. Either way the close is notified and the
     * ad leaves videoAds, so it cannot be shown again.
     */
    public void handleClose(final AdRequestParams params) {
        if (rewardVerified) {
            params.reportRewarded();
        } else {
            params.reportError(StringDecryptor.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 3), "", "");
        }
        params.notifyClosed();
        videoAds.remove(params.getAdId());
    }

    public void loadVideo(final AdRequestParams request) {
        // Only the request's position id goes into the ad parameters; the ad id serves solely as
        // the map key.
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(AdManager.getInstance().getApplication(), new AdParams.Builder(request.getPositionId()).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Logger.info(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 50) + request.getAdId());
                request.markLoaded();
                request.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.info(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 203) + error.getCode() + StringDecryptor.decode(new byte[]{}, 89) + error.getMsg());
                // The numeric error code becomes a string by concatenation with an empty string;
                // the failed ad stays in videoAds.
                request.reportError(StringDecryptor.decode(new byte[]{}, 229), "", error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                Logger.info(StringDecryptor.decode(new byte[]{}, 251), StringDecryptor.decode(new byte[]{}, 142));
                request.markShown();
                // The start time from the request's timer is kept in the public static SharedState
                // field, where code outside this class can read it.
                SharedState.showStartTime = request.startTimer();
                Logger.log(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 77) + SharedState.showStartTime);
            }

            @Override
            public void onAdClose() {
                Logger.info(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 10));
                handleClose(request);
            }

            @Override
            public void onAdClick() {
                Logger.info(StringDecoder.decode(new byte[]{}, 126), StringDecryptor.decode(new byte[]{}, 194));
                request.notifyClick();
            }

            @Override
            public void onRewardVerify() {
                // Only sets the flag; the reward itself is reported later, when the ad closes and
                // handleClose runs.
                rewardVerified = true;
            }
        });
        // Stored before loadAd, so openVideo can find the ad by id once onAdReady has notified the
        // request.
        videoAds.put(request.getAdId(), ad);
        ad.loadAd();
    }

    public boolean isLoaded() {
        // Always false, whatever videoAds holds; readiness reaches callers through
        // request.notifyLoaded instead.
        return false;
    }

    public void openVideo(final AdRequestParams params, final ActivityProvider activityProvider) {
        // Cleared before showing, so a reward verified for an earlier ad does not count for this
        // one.
        rewardVerified = false;
        Logger.log(StringDecryptor.decode(new byte[]{}, 227), StringDecryptor.decode(new byte[]{}, 129) + params.getAdId());
        UnifiedVivoRewardVideoAd ad = videoAds.get(params.getAdId());
        if (ad != null) {
            ad.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    Logger.info(StringDecryptor.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 109));
                }

                @Override
                public void onVideoPause() {
                    Logger.info(StringDecryptor.decode(new byte[]{}, 67), StringDecryptor.decode(new byte[]{}, 15));
                }

                @Override
                public void onVideoPlay() {
                    Logger.info(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 143));
                }

                @Override
                public void onVideoCompletion() {
                    Logger.info(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 177));
                    Logger.info(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 134) + params.getAdId());
                }

                @Override
                public void onVideoError(VivoAdError error) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decode(new byte[]{}, 109) + error.toString());
                    // A playback error ends the show with an error report and a close notice, but
                    // the entry is not removed from videoAds here.
                    params.reportError(StringDecryptor.decode(new byte[]{}, 46), "", error.getCode() + StringDecryptor.decode(new byte[]{}, 212), error.getMsg());
                    params.notifyClosed();
                }

                @Override
                public void onVideoCached() {
                }
            });
            ad.showAd(activityProvider.getActivity());
        } else {
            // No ad is stored for this id, because it was never loaded or was already closed or
            // cleared. The request gets an error and a close notice at once, and nothing is shown.
            params.reportError(StringDecryptor.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 1), "", "");
            params.notifyClosed();
        }
    }

    /**
     * Only forgets the ad; no SDK call is made and the request is not notified.
     */
    public void closeVideo(final AdRequestParams params) {
        videoAds.remove(params.getAdId());
    }

    /**
     * A timed-out ad is handled exactly like closeVideo: its map entry is removed.
     */
    public void clearTimeOutAd(final AdRequestParams params) {
        closeVideo(params);
    }

    /** 视频页自行处理返回键 */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * This hook and onPause do nothing; the SDK ad is not paused or resumed here.
     */
    public void onResume() {

    }

    public void onPause() {

    }
}

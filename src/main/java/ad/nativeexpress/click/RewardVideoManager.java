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

    public SparseArray<UnifiedVivoRewardVideoAd> started = new SparseArray<>();
    public boolean payTypeMap = false;

    public RewardVideoManager() {
    }

    public void handleClose(final AdRequestParams params) {
        if (payTypeMap) {
            params.reportRewarded();
        } else {
            params.reportError(StringDecryptor.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 3), "", "");
        }
        params.finish();
        started.remove(params.getId());
    }

    public void loadAd(final AdRequestParams request) {
        AdParams.Builder builder = new AdParams.Builder(request.getPositionId());
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(AdManager.getInstance().getApplication(), builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Logger.info(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 50) + request.getId());
                request.markLoaded();
                request.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.info(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 203) + error.getCode() + StringDecryptor.decode(new byte[]{}, 89) + error.getMsg());
                request.reportFailed(StringDecryptor.decode(new byte[]{}, 229), "", error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                Logger.info(StringDecryptor.decode(new byte[]{}, 251), StringDecryptor.decode(new byte[]{}, 142));
                request.markShown();
                SharedState.timer = request.startTimer();
                Logger.log(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 77) + SharedState.timer);
            }

            @Override
            public void onAdClose() {
                Logger.info(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 10));
                handleClose(request);
            }

            @Override
            public void onAdClick() {
                Logger.info(StringDecoder.decode(new byte[]{}, 126), StringDecryptor.decode(new byte[]{}, 194));
                request.reportClick();
            }

            @Override
            public void onRewardVerify() {
                payTypeMap = true;
            }
        });
        started.put(request.getId(), ad);
        ad.loadAd();
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(final AdRequestParams params, final ActivityProvider activityProvider) {
        payTypeMap = false;
        Logger.log(StringDecryptor.decode(new byte[]{}, 227), StringDecryptor.decode(new byte[]{}, 129) + params.getId());
        UnifiedVivoRewardVideoAd ad = started.get(params.getId());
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
                    Logger.info(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 134) + params.getId());
                }

                @Override
                public void onVideoError(VivoAdError error) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 148), StringDecryptor.decode(new byte[]{}, 109) + error.toString());
                    params.reportError(StringDecryptor.decode(new byte[]{}, 46), "", error.getCode() + StringDecryptor.decode(new byte[]{}, 212), error.getMsg());
                    params.finish();
                }

                @Override
                public void onVideoCached() {
                }
            });
            ad.showAd(activityProvider.getActivity());
        } else {
            params.reportError(StringDecryptor.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 1), "", "");
            params.finish();
        }
    }

    public void removeAd(final AdRequestParams params) {
        started.remove(params.getId());
    }

    public void resume() {

    }

    public void pause() {

    }
}

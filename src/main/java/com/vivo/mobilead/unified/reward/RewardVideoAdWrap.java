/*
 * Shows a reward video through the base wrapper and turns any Exception thrown while showing into
 * a failure callback to the listener passed to the constructor, after clearing the shared playing
 * flag in RequestLimit.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import secbox.strings.decoder.impl.codec.StringDecoder2;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap{

    public RewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener
            nativeVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener= nativeVideoAdListener;
    }

    @Override
    public void showAd(Activity activity) {
        try{
            super.showAd(activity);
        }catch (Exception e){
            // Clears the playing flag first, so a failed show does not leave it set.
            RequestLimit.from().setPlaying(false);
            if (rewardVideoAdListener!=null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(402129, StringDecoder2.decode(new byte[]{}, 126)));
            }
        }
    }
}

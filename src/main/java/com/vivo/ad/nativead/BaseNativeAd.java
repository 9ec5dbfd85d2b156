/*
 * Base for native ads: it keeps the caller's NativeAdListener in a public field for subclasses and
 * fixes the ad type values sent to BaseAd. Subclasses supply loadAd and may override
 * handleVivoResponse to use the parsed ad items.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

import protect.protect.protect.strings.strings.StringDecoder;

public abstract class BaseNativeAd extends BaseAd {

    public NativeAdListener mAdListener;

    public BaseNativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams);
        mAdListener = adListener;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 189);
    }

    @Override
    public int getAdType() {
        // Native ads report ad type 5 to BaseAd.
        return 5;
    }

    public abstract void loadAd();

    /**
     * Empty by default, so a subclass that does not override it ignores the ad items.
     */
    public void handleVivoResponse(List<ADItemData> adItemDatas) {
    }
}

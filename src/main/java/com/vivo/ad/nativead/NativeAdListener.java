package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * What the media hears of a self-rendered native ad: its ads to draw, their shows and clicks, or no ad.
 */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);
}

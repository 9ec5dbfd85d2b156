package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/**
 * Clicks on an ad's card: its background or its button.
 */
public interface OnBannerExpandClickListener {
    void onBgClick(ADItemData adItemData, Analysis analysis, int dspId);

    void onBtnClick(ADItemData adItemData, Analysis analysis, int dspId);
}

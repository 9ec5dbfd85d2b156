package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

/**
 * The end of an ad's material download.
 */
public interface MaterialRequestCallback {
    void onMaterialSuccess(ADItemData adItemData);

    void onMaterialFailed(AdError error);
}

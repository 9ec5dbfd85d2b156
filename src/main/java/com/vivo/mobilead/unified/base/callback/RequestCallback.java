package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * The result of a RequestTask: the valid ads and the time left, or the error.
 */
public interface RequestCallback {
    void onSuccess(List<ADItemData> adItemDatas, long remainingTime);

    void onFailed(AdError adError);
}

package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/**
 * The choice of a FilterTask or BiddingFilterTask among the sources.
 */
public interface FilterCallback {
    void onAdReady(Integer sourceType);

    void onFailed(int code, String msg);

    void onReport(UnionReportData reportData);
}

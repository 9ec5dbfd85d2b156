package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One source of a union request for an ad drawn by the source's own SDK: what the reports of the request need, the
 * media's listener, and the union's filter it tells how its load went.
 */
public abstract class ThirdBaseAdWrap {
    public Context mContext;
    public AdParams mAdParams;
    public Object mAdListener;
    public boolean mIsBidding;
    public long mAdReadyTime;
    public final Report mReport = new Report();
    private IExtendCallback mExtendCallback;

    /** The union request's ids that the source's reports carry. */
    public static class Report {
        public String posId;
        public String reqId;
        public String token;
    }

    public ThirdBaseAdWrap(Context context, AdParams adParams) {
        mContext = context;
        mAdParams = adParams;
    }

    public abstract void loadAd();

    /** A bidding answer for this source: its ad, and the time left to load it. */
    public abstract void handleBidResponse(ADItemData adItemData, long enableTime);

    public void setPosId(String posId) {
        mReport.posId = posId;
    }

    public void setReqId(String reqId) {
        mReport.reqId = reqId;
    }

    public void setToken(String token) {
        mReport.token = token;
    }

    public void setAdListener(Object listener) {
        mAdListener = listener;
    }

    public void setAdReadyTime(long adReadyTime) {
        mAdReadyTime = adReadyTime;
    }

    public void setExtendCallback(IExtendCallback callback) {
        mExtendCallback = callback;
    }

    /** The source is not used: it tells no one anything more. */
    public void destroy() {
        mExtendCallback = null;
        mAdListener = null;
    }

    public void notifyExtend(ResponseBean response) {
        if (mExtendCallback != null) {
            mExtendCallback.onAdLoad(response);
        }
    }

    /** The width (dp) the media asks the ad for, within the screen; -1 for the full width. */
    public int getWidth(Context context, int widthDp) {
        if (widthDp <= 0) {
            return -1;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(widthDp, (int) (metrics.widthPixels / metrics.density));
    }
}

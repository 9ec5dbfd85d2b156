package com.vivo.mobilead;

import android.app.Activity;

/**
 * The base of the SDK's native ad wraps (nativead.BaseNativeAdWrap): the activity and the position that a wrap
 * loads its ads for.
 */
public abstract class BaseAdWrap {
    protected Activity mActivity;
    protected String mPosId;
    protected String mSourceAppend;

    public BaseAdWrap(Activity activity, String posId, String sourceAppend) {
        mActivity = activity;
        mPosId = posId;
        mSourceAppend = sourceAppend;
    }
}

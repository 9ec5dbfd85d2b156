/*
 * Serves native express ads from the VIVO media source by handing loading to a
 * BaseNativeExpressAdWrap built in the constructor. Load results from the inner wrapper come back
 * through its extend callback into notifyExtend. Its listener events are relayed to mAdListener,
 * except onAdReady, which only stores the view. Ready time and request id are passed on to the
 * inner wrapper rather than kept here.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

import secbox.sdk.core.strings.codec.StringDecoder;

public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * The inner wrapper that performs every load for this instance; it is created once and never
     * replaced.
     */
    private final BaseNativeExpressAdWrap mNativeExpressAdWrap;

    public VivoThirdNativeExpressAdWrap(Context mContext, AdParams mAdParams) {
        super(mContext, mAdParams);
        // mNativeExpressAdListener is already non-null at this point, because field initializers
        // run after super() and before the constructor body, whatever their position in the
        // source.
        mNativeExpressAdWrap = new BaseNativeExpressAdWrap(this.mContext, this.mAdParams, mNativeExpressAdListener);
        mNativeExpressAdWrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean adBean) {
                notifyExtend(adBean);
            }
        });
    }

    private UnifiedVivoNativeExpressAdListener mNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // The ready view is kept as mNativeExpressView and is not forwarded to mAdListener.
            mNativeExpressView = view;
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(view);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(view);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdFailed(error);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(view);
            }
        }

    };

    @Override
    public void loadAd() {
        // When these checks fail, code 40218 is reported with the VIVO source and the inner
        // wrapper is never called.
        if (!VivoAdHelper.from().isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {

            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setCode(40218).setError(StringDecoder.decode(new byte[]{}, 179)).setSuccess(false));
            return;
        }

        mNativeExpressAdWrap.loadAd();
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long netCost) {
        // The bid path skips loadAd's initialisation and parameter checks and hands the item
        // straight to doVivoAdLoad.
        mNativeExpressAdWrap.doVivoAdLoad(itemData, netCost);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        // These overrides pass the values to the inner wrapper, since that wrapper does the
        // loading and reporting.
        mNativeExpressAdWrap.setAdReadyTime(adReadyTime);
    }

    @Override
    public void setReqId(String reqId) {
        mNativeExpressAdWrap.setReqId(reqId);
    }
}

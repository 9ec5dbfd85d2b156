/*
 * Public entry point for an exit-float ad: each instance loads once and shows once, guarded by two
 * volatile flags. loadAd resolves a context, checks that the SDK is initialised and only then
 * creates a VivoExitFloatAdWrap with empty AdParams and a forwarding listener; both failure paths
 * report through that listener and LinkReportUtil. The forwarding listener reads mAdListener when
 * each event fires, so setAdListener takes effect even if called after loadAd.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LinkReportUtil;

import strings.secure.runtime.codec.decoder.StringDecoder;
import strings.secure.runtime.codec.decoder.StringDecoder2;

public class UnifiedVivoExitFloatAd {

    private Context mContext;
    private String mAppPackage;
    private volatile boolean mHasLoad = false;
    private volatile boolean mHasShow = false;
    private BaseExitFloatAdWrap mFloatAdWrap;
    private UnifiedVivoExitAdListener mAdListener;

    public UnifiedVivoExitFloatAd(Context context) {
        mContext = context;
    }

    /**
     * Stays false until loadAd has created the wrap, including after either failure path.
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return mFloatAdWrap.isValid();
        }
        return false;
    }

    /**
     * Each event goes to the app's listener at the time it fires; exceptions thrown by that
     * listener are swallowed.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClick(int position) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClick(position);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(adError);
                }
            } catch (Exception e) {
            }
        }
    };

    public void loadAd() {
        // The flag is set before any checks, so a failed load still blocks every later attempt on
        // this instance.
        if (!mHasLoad) {
            mHasLoad = true;
            if (mContext == null) {
                // Falls back to the SDK helper's context when the constructor got null.
                mContext = VivoAdHelper.from().getContext();
            }
            mAppPackage = (mContext == null) ? "" : mContext.getPackageName();
            if (mContext == null) {
                mVivoExitAdListener.onAdFailed(new VivoAdError(40211, StringDecoder2.client(new byte[]{}, 41)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder.decrypt(new byte[]{}, 1), String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decrypt(new byte[]{}, 117));
                return;
            }

            // When the SDK is not initialised no wrap is created, so the null check below skips
            // loading and isValid stays false.
            if (!VivoAdHelper.from().isInit()) {
                mVivoExitAdListener.onAdFailed(new VivoAdError(402111, StringDecoder.decrypt(new byte[]{}, 92)));
                LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder2.client(new byte[]{}, 167), String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder2.client(new byte[]{}, 136));
            } else {
                AdParams adParams = new AdParams.Builder("").build();
                mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
            }
            if (mFloatAdWrap != null) {
                mFloatAdWrap.loadAd();
            }
        } else {
            // A repeat call only sends a link report and never calls the listener.
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder2.client(new byte[]{}, 73), String.valueOf(1), String.valueOf(0), String.valueOf(5), StringDecoder.decrypt(new byte[]{}, 74));
        }
    }

    public void setAdListener(UnifiedVivoExitAdListener adListener) {
        mAdListener = adListener;
    }

    public void showAd(Activity activity) {
        if (!mHasShow) {
            // The flag is set even when the wrap is null, so calling showAd before a successful
            // load consumes the single show.
            mHasShow = true;
            if (mFloatAdWrap != null) {
                mFloatAdWrap.showAd(activity);
            }
        }
    }
}

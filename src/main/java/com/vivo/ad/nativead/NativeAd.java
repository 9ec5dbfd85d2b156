/*
 * Loads self-rendered ads for the media. loadAd fetches ads of this object's ad type, and
 * fetchADSuccess or fetchADFailure receives the outcome. On success, each ad's request is reported
 * first. A worker thread then wraps the ads in NativeResponses and starts their image and icon
 * downloads, and the listener gets the whole list on the UI thread. On failure, the error is
 * reported and passed to onNoAD on the UI thread.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vivo self-rendered native ad: asks for the position's ads, loads their images and gives them to the media
 * as NativeResponses to draw.
 */
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
    }

    @Override
    public void loadAd() {
        fetchAd(getAdType());
    }

    @Override
    public void fetchADSuccess(final List<ADItemData> ads) {
        // The reports run on the calling thread, before any response is built, one per ad, all
        // with the same request id.
        for (ADItemData ad : ads) {
            ReportUtil.reportAdRequestSuccess(ad, reqId, getReportAdType(), null);
        }
        // The responses are built and downloads started off the calling thread. onADLoaded is
        // posted only after the loop, so the media gets every response in one list, in the order
        // of the ads.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final List<NativeResponse> responses = new ArrayList<>();
                for (ADItemData ad : ads) {
                    NativeResponse response = new NativeResponse(ad, getReportAdType(), mAdListener);
                    // getImgUrl returns an empty list when the ad has no material or no image
                    // URLs, so this loop then does nothing.
                    for (String url : response.getImgUrl()) {
                        MaterialHelper.from().download(url);
                    }
                    // The icon is requested for every ad, including ads without images.
                    MaterialHelper.from().download(response.getIconUrl());
                    responses.add(response);
                }
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // With a null listener the responses are dropped, after the reports and
                        // downloads have already happened.
                        if (mAdListener != null) {
                            mAdListener.onADLoaded(responses);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fetchADFailure(final AdError adError) {
        // The failure is reported on the calling thread before the listener hears of it.
        ReportUtil.reportAdRequestFailed(adError, mPosID, reqId, getReportAdType(), null);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }
}

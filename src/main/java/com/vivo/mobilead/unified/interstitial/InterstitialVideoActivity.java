/*
 * Hosts a full-screen interstitial video. onCreate reads the ad item, the request id and other
 * values from the launching intent. It builds an InterstitalVideoAdView with the callbacks
 * registered for that request id and starts the video. The lifecycle methods pass resume, pause,
 * back and release on to the view.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import secured.strings.runtime.decoder.impl.StringDecoder;
import secured.strings.runtime.decoder.impl.StringDecoder2;

/**
 * The full-screen interstitial video's screen: hosts the ad's video view with the listeners its wrap handed over.
 */
public class InterstitialVideoActivity extends Activity {
    private InterstitalVideoAdView adView;
    private String reqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder2.decode(new byte[]{}, 33));
        reqId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 152));
        // Without an ad item there is nothing to show, so the screen closes at once. This is why
        // the later methods check adView for null.
        if (adItemData == null) {
            finish();
            return;
        }
        adView = new InterstitalVideoAdView(this, adItemData, intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 71)),
                intent.getStringExtra(StringDecoder.decode(new byte[]{}, 6)),
                (BackUrlInfo) intent.getSerializableExtra(StringDecoder2.decode(new byte[]{}, 156)), 1,
                RewardVideoCallbackManager.from().getInterstitialCallBack(reqId),
                RewardVideoCallbackManager.from().getMediaListener(reqId));
        setContentView(adView.getVideoView());
        adView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The view handles back first, and the activity closes only when the view returns false.
        if (adView == null || !adView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onRelease();
        }
        // The callbacks registered for this request are removed here, even when onCreate finished
        // early, in which case reqId may be null.
        RewardVideoCallbackManager.from().remove(reqId);
    }
}

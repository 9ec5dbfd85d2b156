/*
 * Shows a native ad full screen for a fixed 15 seconds. onCreate reads the ad id from the intent,
 * looks up its data through NativeAdProxy, and has a BlurredBannerView place the ad in the top
 * container and its content layout in the bottom one. setupCountdown then runs a 15-second
 * CountdownView and, after the same delay, swaps it for the close button. Clicking that button
 * closes the banner and the ad and finishes the activity.
 */
package com.welnonex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obrora.CountdownView;
import com.jh.xckp.vivo.R;

import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.NativeAdProxy;
import app.ad.view.card.AdViewModel;
import app.core.ad.view.banner.BlurredBannerView;
import app.support.base.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class CountdownAdActivity extends Activity {

    public static final String TAG = CountdownAdActivity.class.getSimpleName();
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public CountdownView countdownView;
    public ImageView closeButton;
    public BlurredBannerView bannerView;
    public int adId;
    public AdViewModel adViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, StringDecryptor.decode(new byte[]{}, 115));
        setContentView(R.layout.d5);

        // -1 is the default when the extra is missing and means there is no ad, so the activity
        // ends before any view lookup.
        adId = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 205), -1);

        if (adId == -1) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 33));
            finish();
            return;
        }

        // The cast assumes that the native data stored for this id is an AdViewModel.
        adViewModel = (AdViewModel) NativeAdProxy.getInstance().getNativeData(adId);

        bannerView = new BlurredBannerView(this, adViewModel);
        topContainer = findViewById(R.id.ib0);
        bottomContainer = findViewById(R.id.s1o);
        countdownView = findViewById(R.id.z1u);
        closeButton = findViewById(R.id.jww);

        bannerView.show(new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return CountdownAdActivity.this;
            }

            @Override
            public void addView(View adView, String adViewType) {
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                // An ad view with no layout params is given match_parent in both directions;
                // otherwise its own params are set again before it is added.
                if (layoutParams == null) {
                    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    adView.setLayoutParams(layoutParams);
                }
                // Both containers are cleared first, so a repeated addView call replaces the
                // previous ad and banner content instead of stacking them.
                topContainer.removeAllViews();
                topContainer.addView(adView);

                bottomContainer.removeAllViews();
                bottomContainer.addView(bannerView.getContentLayout());
            }
        });
        setupCountdown();
    }

    public final void setupCountdown() {
        // The close button appears only after 15000 ms, the same length as the countdown, so the
        // button replaces the ring at about the time it completes.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15000);

        countdownView.setVisibility(View.VISIBLE);
        // Posting to the view runs this setup on the main thread once the view is attached; 15 is
        // the number of milliseconds treated as already elapsed, not seconds.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // 设置倒计时持续时间
                countdownView.setDurationMillis(15000);
                // 启动倒计时
                countdownView.startCountdown(15);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (bannerView != null) {
                        bannerView.close();
                        NativeAdProxy.getInstance().closeNativeAd(adId);

                        // Clearing bannerView makes later clicks do nothing, so the ad is closed
                        // only once.
                        bannerView = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen is left through the close button.
    }
}

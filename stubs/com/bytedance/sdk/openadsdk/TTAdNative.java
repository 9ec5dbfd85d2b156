// Stand-in for Pangle's TTAdNative: each load answers on the main thread through the given listener with one
// placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /**
     * Every load here posts exactly one ad to the main thread, whatever the slot's ad count, and
     * never calls onError or onTimeout. Pangle fetches ads from its servers, so its loads can fail
     * or time out.
     */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                // The ad is reported cached straight after loading; in Pangle, caching follows
                // once the video has downloaded.
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    static View placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff2e7d32);
        return view;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(
                        new TTNativeExpressAd(placeholder(context, "TT feed ad " + slot.getCodeId()))));
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(
                        new TTNativeExpressAd(placeholder(context, "TT ad " + slot.getCodeId()))));
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(placeholder(context, "TT splash " + slot.getCodeId())));
            }
        });
    }
}

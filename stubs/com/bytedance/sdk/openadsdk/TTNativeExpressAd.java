// Stand-in for Pangle's TTNativeExpressAd: render() gives its placeholder view to the interaction listener,
// which then hears of the view's show and clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The feed ad's listener: the express events and the user's "not interested" close. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * setSlideIntervalTime, setDislikeCallback and destroy do nothing here, unlike Pangle, where
     * they set carousel timing, the dislike dialog and release the ad.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }


    public void render() {
        if (listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 1);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Reports a 0 by 0 size, where Pangle gives the rendered size.
        listener.onRenderSuccess(view, 0, 0);
    }

    public void destroy() {
    }
}

// Stand-in for Lottie's LottieAnimationView (repackaged under com.vivo.mobilead.lottie): an ImageView that keeps
// its animation's state (playing, progress, loop) without drawing the animation.
package com.vivo.mobilead.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private LottieComposition composition;
    private boolean animating;
    private boolean loop;
    private float progress;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the delegate, unlike Lottie, which fetches the text's fonts through it.
     */
    public void setFontAssetDelegate(FontAssetDelegate delegate) {
    }

    public void setTextDelegate(TextDelegate delegate) {
    }

    /**
     * Keeps only the name, while Lottie loads and parses the asset file of that name.
     */
    public void setAnimation(String assetName) {
        composition = new LottieComposition(assetName);
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }


    public void playAnimation() {
        animating = true;
    }

    public void resumeAnimation() {
        animating = true;
    }

    public void pauseAnimation() {
        animating = false;
    }

    public void cancelAnimation() {
        animating = false;
    }


    public void loop(boolean loop) {
        this.loop = loop;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}

// Stand-in for Lottie's TextDelegate: replaces an animation's texts.
package com.vivo.mobilead.lottie;

public class TextDelegate {
    private final LottieAnimationView view;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView view) {
        this.view = view;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}

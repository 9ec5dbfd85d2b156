// Stand-in for Lottie's LottieComposition (repackaged under com.vivo.mobilead.lottie): a parsed animation.
package com.vivo.mobilead.lottie;

public class LottieComposition {
    private final String name;

    public LottieComposition(String name) {
        this.name = name;
    }
}

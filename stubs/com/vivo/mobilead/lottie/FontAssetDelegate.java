// Stand-in for Lottie's FontAssetDelegate: the typeface of an animation's text.
package com.vivo.mobilead.lottie;

import android.graphics.Typeface;

public class FontAssetDelegate {

    public Typeface fetchFont(String fontFamily) {
        return Typeface.DEFAULT;
    }
}

/*
 * Finds a picture's dominant colour by sampling about 32 by 32 of its pixels, bucketing near
 * colours together and keeping the bucket seen most often; the Builder does the counting and
 * Palette only holds the answer.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The dominant colour of a picture: its most frequent colour, counted on a coarse grid of its pixels.
 */
public class Palette {
    private final Integer dominantColor;

    private Palette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    public int getDominantColor(int defaultColor) {
        // Null when no sampled pixel was opaque enough, as with a fully transparent or empty
        // bitmap; then the caller's default is returned.
        return dominantColor == null ? defaultColor : dominantColor;
    }

    /** Hears the palette once it is made. */
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            Map<Integer, Integer> counts = new HashMap<>();
            // For a 100 by 50 bitmap stepX is 3 and stepY is 1, giving 34 columns by 50 rows; the
            // max keeps bitmaps under 32 pixels from a zero step that would never advance.
            int stepX = Math.max(1, bitmap.getWidth() / 32);
            int stepY = Math.max(1, bitmap.getHeight() / 32);
            Integer best = null;
            int bestCount = 0;
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    // 5 bits a channel, so near colours count together
                    int key = Color.rgb(Color.red(pixel) & 0xf8, Color.green(pixel) & 0xf8, Color.blue(pixel) & 0xf8);
                    int count = counts.containsKey(key) ? counts.get(key) + 1 : 1;
                    counts.put(key, count);
                    // Strict greater-than means that on a tie the colour that reached the count
                    // first stays the answer.
                    if (count > bestCount) {
                        bestCount = count;
                        best = key;
                    }
                }
            }
            return new Palette(best);
        }

        public void generate(PaletteAsyncListener listener) {
            listener.onGenerated(generate());
        }
    }
}

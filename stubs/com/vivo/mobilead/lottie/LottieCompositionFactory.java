// Stand-in for Lottie's LottieCompositionFactory: reads an animation file (json, or a zip holding one) into a
// composition that keeps only its name; the animation itself is not played.
package com.vivo.mobilead.lottie;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class LottieCompositionFactory {

    public static LottieTask<LottieComposition> fromJsonInputStream(InputStream stream, String cacheKey) {
        return read(stream, cacheKey);
    }

    public static LottieTask<LottieComposition> fromZipStream(ZipInputStream stream, String cacheKey) {
        return read(stream, cacheKey);
    }

    private static LottieTask<LottieComposition> read(InputStream stream, String cacheKey) {
        try {
            byte[] buffer = new byte[4096];
            while (stream.read(buffer) != -1) {
                // read to the end: a broken file fails here
            }
            stream.close();
            return new LottieTask<>(new LottieComposition(cacheKey), null);
        } catch (Exception e) {
            return new LottieTask<>(null, e);
        }
    }
}

/*
 * Translates native ad objects from four ad sources into one shared integer material mode,
 * returning -1 for a null object or any unrecognised type. Each method is stateless and
 * independent. The ADItemData mapping derives the mode from its own video and image data, while
 * the others remap each SDK's type code. Some mappings also compare width with height, so
 * taller-than-wide content picks 6 or 5 instead of 2 or 4.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class NativeStreamInfoUtil {

    private NativeStreamInfoUtil() {
    }

    public static int getMaterialModeByGDT(NativeUnifiedADData bean) {
        if (bean != null) {
            switch (bean.getAdPatternType()) {
                case 1:
                    // Pattern 1 picks 6 when the picture is taller than wide and otherwise 2, so a
                    // square picture gives 2.
                    return bean.getPictureWidth() < bean.getPictureHeight() ? 6 : 2;
                case 2:
                    // Pattern 2 uses the same comparison but maps to 5 or 4, the same codes
                    // getMaterialModeByVivo gives for video.
                    return bean.getPictureWidth() < bean.getPictureHeight() ? 5 : 4;
                case 3:
                    return 1;
                case 4:
                    return 3;
            }
        }
        return -1;
    }

    public static int getMaterialModeByVivo(ADItemData bean) {
        if (bean == null) return -1;

        Video video = bean.getVideo();
        // A video with a non-empty URL takes priority over images; width 1280 and height 720 give
        // 4, and the reverse gives 5.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            return video.getWidth() >= video.getHeight() ? 4 : 5;
        }

        if (bean.getAdMaterial() != null && bean.getAdMaterial().getFileUrls() != null && bean.getAdMaterial().getFileUrls().size() > 0) {
            int size = bean.getAdMaterial().getFileUrls().size();
            // More than two file URLs give 1 regardless of dimensions, while one or two fall
            // through to the dimension check.
            if (size > 2) {
                return 1;
            }

            if (!TextUtils.isEmpty(bean.getAdMaterial().getDimensions()) && bean.getAdMaterial().getDimensions().contains(StringDecoder2.decrypt(new byte[]{-12}, 222))) {
                String[] s = bean.getAdMaterial().getDimensions().split(StringDecoder2.decrypt(new byte[]{}, 236));
                // The first field is compared with 240. Fields 300 and 500 give 6, because 300
                // exceeds 240 and is smaller than 500. Fields 300 and 200 give 2. A first field of
                // 200 gives 3 whatever the second is.
                if (NumberUtils.intValue(s[0]) > 240)
                    return NumberUtils.intValue(s[0]) < NumberUtils.intValue(s[1]) ? 6 : 2;
                else
                    return 3;
            }
        }
        // Reached when there is no usable video, no file URLs, or dimensions that lack the
        // expected marker.
        return -1;
    }

    public static int getMaterialModeByTT(TTNativeAd bean) {
        if (bean == null) {
            return -1;
        }
        // Image modes are remapped one to one, and any other mode returns -1.
        switch (bean.getImageMode()) {
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 15:
                return 5;
            case 16:
                return 6;
        }
        return -1;
    }

    public static int getMaterialModeByKs(KsNativeAd bean) {
        if (bean == null) {
            return -1;
        }
        switch (bean.getMaterialType()) {
            case 1:
                // Type 1 compares the video size yet returns the image codes 6 or 2.
                return bean.getVideoWidth() < bean.getVideoHeight() ? 6 : 2;
            case 2:
                // Type 2 uses only the first image in the list to decide orientation.
                KsImage img = bean.getImageList().get(0);
                return img.getWidth() < img.getHeight() ? 6 : 2;
            case 3:
                return 1;
        }
        return -1;
    }

}

/*
 * Decides, per ad format, whether a third-party ad SDK of the gdt, tt or ks family can be used,
 * relying on reflection alone. Each public check runs three gates in order: the private version
 * probe for its family, then Class.forName on one or two class names produced by StringDecoder or
 * StringDecoder2, then the VivoAdHelper third-SDK flags for that family together with isThird. Any
 * failed gate yields false, and class loading is tested before the flags are read, so a missing
 * class skips the flag lookup entirely. The class keeps no state, so the checks can be called in
 * any order, and every call repeats its lookups.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

/**
 * Every member is static, so callers never need an instance.
 */
public class PackageCheckUtil {

    /**
     * Returns true only when the gdt version probe passes, one decoded class loads, and the helper
     * reports both isGdt and isThird. The other gdt checks below follow the same shape and differ
     * only in which names they decode and whether they load one class or two.
     */
    public static boolean gdtInitCheck() {
        if (!isGdtVersion()) {
            return false;
        }

        // The decoder is called with an empty array and an index, and its result is used only as
        // the class name passed to Class.forName.
        String sdkServiceName = StringDecoder2.client(new byte[]{}, 134);
        boolean result = false;

        try {
            // Class.forName also initializes the class, so its static initializer runs here. Only
            // ClassNotFoundException is caught, so an Error raised while linking or initializing
            // the class reaches the caller.
            Class.forName(sdkServiceName);
            // The && short-circuits, so isThird is read only when isGdt is true. For example, with
            // the class present, isGdt true and isThird false, the result stays false.
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            // A missing class turns into a false result instead of an exception for the caller.
            result = false;
        }

        return result;
    }

    /**
     * Needs two classes, and both must load before the flags are consulted.
     */
    public static boolean gdtNativeCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 199) ;
        String sdkConfigName = StringDecoder.client(new byte[]{}, 45);
        boolean result = false;

        try {
            // If the first lookup throws, the second is never tried. If the first class loads but
            // the second is missing, the catch still returns false and the helper flags are never
            // read.
            Class.forName(sdkServiceName);
            Class.forName(sdkConfigName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Follows the two-class pattern of gdtNativeCheck, taking one name from StringDecoder2 and the
     * other from StringDecoder.
     */
    public static boolean gdtNativeExpressCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 247) ;
        String sdkConfigName = StringDecoder.client(new byte[]{},193) ;
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            Class.forName(sdkConfigName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class gdt check: one decoded name, then the gdt flags.
     */
    public static boolean gdtSplashCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 158);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class gdt check, with its name taken from StringDecoder2.
     */
    public static boolean gdtBannerCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 200);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class gdt check, with its name taken from StringDecoder.
     */
    public static boolean gdtRewardCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 28);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class gdt check, with its name taken from StringDecoder2.
     */
    public static boolean gdtInterstitialCheck() {

        if (!isGdtVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 23) ;
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Applies the same gates to the tt family: isTTVersion, then two classes, then isTt together
     * with isThird.
     */
    public static boolean ttInitCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 197);
        String configName = StringDecoder.client(new byte[]{}, 212);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            // Reached only after the first class has loaded. A failure here still discards the
            // first success and returns false.
            Class.forName(configName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class tt check, with its name taken from StringDecoder2.
     */
    public static boolean ttSplashCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 116);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class tt check, with its name taken from StringDecoder.
     */
    public static boolean ttBannerCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 84);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class tt check, with its name taken from StringDecoder.
     */
    public static boolean ttRewardCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 177);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Two-class tt check, with both names taken from StringDecoder2.
     */
    public static boolean ttInterstitialCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 73);
        String configName = StringDecoder2.client(new byte[]{}, 201) ;
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            Class.forName(configName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Unlike ttInterstitialCheck, this check loads only one class before reading the tt flags.
     */
    public static boolean ttOldInterstitialCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 189);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class tt check, with its name taken from StringDecoder2.
     */
    public static boolean ttNativeCheck() {
        if (!isTTVersion()) {
            return false;
        }
        
        String sdkServiceName = StringDecoder2.client(new byte[]{}, 254);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class tt check, with its name taken from StringDecoder.
     */
    public static boolean ttNativeExpressCheck() {

        if (!isTTVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 248);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Applies the same gates to the ks family: isKsVersion, then two classes taken from
     * StringDecoder2, then isKs together with isThird.
     */
    public static boolean ksInitCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{}, 255);
        String sdkConfigName = StringDecoder2.client(new byte[]{},5);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            Class.forName(sdkConfigName);
            // Both classes have loaded by this point, so the outcome depends only on the two ks
            // flags.
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder2.
     */
    public static boolean ksSplashCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{},253);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder.
     */
    public static boolean ksNativeCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{}, 112);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder2.
     */
    public static boolean ksNativeExpressCheck() {

        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{},54);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder.
     */
    public static boolean ksRewardCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{},251) ;
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder.
     */
    public static boolean ksInterstitialCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder.client(new byte[]{},158);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }

        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Single-class ks check, with its name taken from StringDecoder2. It shares the shape of
     * ksInterstitialCheck but draws its name from the other decoder.
     */
    public static boolean ksInterstitialVideoCheck() {
        if (!isKsVersion()) {
            return false;
        }

        String sdkServiceName = StringDecoder2.client(new byte[]{},199);
        boolean result = false;

        try {
            Class.forName(sdkServiceName);
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                result = true;
            }

        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Loads a decoded class first, so when that class is absent GdtSdkVersion.isGdtVersion is
     * never called. The catch on Exception maps both ClassNotFoundException and any runtime
     * exception from the version helper to false, while Errors still reach the caller.
     */
    private static boolean isGdtVersion() {
        boolean result = false;
        try {
            String sdkVersionName = StringDecoder.client(new byte[]{}, 126);
            Class.forName(sdkVersionName);
            // The returned value comes entirely from GdtSdkVersion. The forName call above only
            // guards whether this line is reached.
            result = GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Follows the same probe-then-ask order as isGdtVersion, but for tt, with its name taken from
     * StringDecoder2 and the answer delegated to TTSdkVersion.
     */
    private static boolean isTTVersion() {
        boolean result = false;
        try {
            String sdkVersionName = StringDecoder2.client(new byte[]{}, 83);
            Class.forName(sdkVersionName);
            result = TTSdkVersion.isTTVersion();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Follows the same probe-then-ask order for ks, with its name taken from StringDecoder and the
     * answer delegated to KsSdkVersion.
     */
    private static boolean isKsVersion() {
        boolean result = false;
        try {
            String sdkVersionName = StringDecoder.client(new byte[]{}, 105);
            Class.forName(sdkVersionName);
            result = KsSdkVersion.isKsVersion();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Public, and unlike the other probes it tests presence only: it returns true as soon as the
     * decoded class loads, with no version helper and no VivoAdHelper flags. It returns false on
     * any Exception.
     */
    public static boolean isWxSdkVersion() {
        try {
            String moduleName = StringDecoder.client(new byte[]{}, 50);
            Class.forName(moduleName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

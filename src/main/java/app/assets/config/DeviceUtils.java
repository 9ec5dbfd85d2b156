/*
 * Static Android helpers that each stand alone: they set immersive window flags, test the screen
 * size class, read manifest meta-data, label the active network connection, look up resource ids
 * by name and divide doubles with decimal rounding. No state is shared between calls, and the only
 * internal dependency is getPresetResourceId delegating to getResourceId.
 */
package app.assets.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.math.BigDecimal;

/**
 * Holds only static methods and no fields, so calls may come in any order.
 */
public final class DeviceUtils {
    /**
     * On versions before KitKat the window is left unchanged.
     */
    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // hide navigation and status bars with sticky immersive layout flags
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
    
    /**
     * Undefined, small and normal size classes all compare below the large constant and give
     * false.
     */
    public static boolean isLargeScreen(Context context) {
        // screen size bits of screenLayout: large or xlarge
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * Returns an empty string when the key is absent or the lookup throws, so callers cannot tell
     * a missing key from an empty value.
     */
    public static String getMetaData(Context context, String name) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest declares no meta-data, metaData is null, and the resulting
            // exception is caught below, giving "".
            if (applicationInfo.metaData.get(name) != null) {
                // String concatenation turns non-string values into text, so an integer meta-data
                // value 42 comes back as "42".
                value = "" + applicationInfo.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Returns "" for a null context or when nothing is connected or connecting; otherwise returns
     * a label chosen by type name first, then by subtype.
     */
    public static String getNetworkType(Context context) {
        String defaultNetwork;
        if (context != null) {
            NetworkInfo active = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 250))).getActiveNetworkInfo();
            if (active == null || !active.isConnectedOrConnecting()) {
                return "";
            }
            // toLowerCase uses the default locale, so the match depends on the device language
            // settings.
            if (active.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 181))) {
                return StringDecoder.decode(new byte[]{}, 245);
            }
            // Subtypes not listed in the switch keep this default label.
            defaultNetwork = StringDecryptor.decode(new byte[]{}, 7);
            switch (active.getSubtype()) {
                case 3:
                    defaultNetwork = StringDecoder.decode(new byte[]{}, 136);
                    break;
                case 5:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 76);
                    break;
                case 6:
                    defaultNetwork = StringDecoder.decode(new byte[]{}, 32);
                    break;
                case 7:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 75);
                    break;
                case 8:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 111);
                    break;
                case 9:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 120);
                    break;
                case 10:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 22);
                    break;
                // Cases 12 and 14 decode the same argument, so both subtypes report one label.
                case 12:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 203);
                    break;
                case 13:
                    defaultNetwork = StringDecoder.decode(new byte[]{}, 143);
                    break;
                case 14:
                    defaultNetwork = StringDecryptor.decode(new byte[]{}, 203);
                    break;
                case 15:
                    defaultNetwork = StringDecoder.decode(new byte[]{}, 28);
                    break;
            }
        } else {
            defaultNetwork = "";
        }
        return defaultNetwork;
    }
    
    /**
     * Returns 0 for a null context, for an unknown package, or when getIdentifier finds no match,
     * since 0 is never a valid resource id.
     */
    public static int getResourceId(Context context, String resourceName, String className) {
        if (context != null) {
            PackageManager localPackageManager = context.getPackageManager();
            int identifier = 0;
            try {
                identifier = localPackageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(resourceName, className, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return identifier;
        }
        return 0;
    }
    
    public static double divide2(double av, double bv, int scale) {
        // Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 instead of its
        // long binary expansion.
        BigDecimal a = new BigDecimal(Double.toString(av));
        BigDecimal b = new BigDecimal(Double.toString(bv));
        // Half-up rounding at the given scale: 2.0 / 3.0 with scale 2 gives 0.67; a zero divisor
        // throws ArithmeticException.
        return a.divide(b, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    /**
     * Uses a fixed name and resource type, returning 0 under the same conditions as getResourceId.
     */
    public static int getPresetResourceId(Context context) {
        if (context != null) {
            return getResourceId(context, StringDecryptor.decode(new byte[]{}, 44), StringDecryptor.decode(new byte[]{}, 45));
        }
        return 0;
    }
}

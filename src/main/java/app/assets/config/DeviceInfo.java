/*
 * Gathers device facts for ad requests. These are telephony identifiers behind a permission check
 * on Android 9 and below, a secure setting, a device type from the screen class, the visible
 * screen size, the first usable IP address with its interface's hardware address, the orientation
 * and the cutout data. Every permission name, service name, lookup key and fallback value comes
 * from StringDecoder or StringDecryptor at call time. getMacAddress relies on getLocalIpAddress to
 * choose the interface, and the cutout and safe-area calls pass straight through to CutoutCompat.
 */
package app.assets.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import ads.splash.manager.CutoutCompat;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceID = "";
        // Identifiers are read only through Android 9 (API 28); on newer versions the empty
        // default is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // The permission is named by a decoded string, and without it the empty default is
            // returned.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decodeString(new byte[] {}, 70))
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[] {}, 233));
                    // On every version the branch below overwrites this value, so it is kept only
                    // when that later read throws.
                    if (telManager.getDeviceId() != null) {
                        deviceID = telManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        deviceID = telManager.getDeviceId() != null ? telManager.getDeviceId() : deviceID;
                    } else {
                        // On Android 8 and 9 the IMEI is preferred and the MEID is the fallback,
                        // so when both are null the method returns null.
                        deviceID = telManager.getImei() != null ? telManager.getImei() : telManager.getMeid();
                    }
                } catch (Exception ignored) { }
            }
        }

        return deviceID;
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        // Uses the same version and permission gate as getDeviceId, and returns the subscriber ID
        // when it is non-null, otherwise an empty string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decodeString(new byte[] {}, 202))
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[] {}, 240));
                    if (telManager.getSubscriberId() != null) {
                        return telManager.getSubscriberId();
                    }
                } catch (Exception e) {
                    // A failure is printed to standard output and falls through to the empty
                    // result.
                    System.out.println(e.toString());
                }
            }
        }

        return "";
    }

    /**
     * Both cutout helpers declare the reflection exceptions of CutoutCompat, so callers must catch
     * them.
     */
    public static Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutCompat.getSafeAreaRect(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getSecureSetting(Context context) {
        // Reads one Settings.Secure value whose name is a decoded string, and returns whatever the
        // resolver gives, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decodeString(new byte[] {}, 237));
    }

    public static String getDeviceType(Context context) {
        // Picks one of two decoded labels, depending on DeviceUtils.isLargeScreen.
        if (DeviceUtils.isLargeScreen(context)) {
            return StringDecryptor.decode(new byte[] {}, 205);
        }
        return StringDecryptor.decode(new byte[] {}, 247);
    }

    public static AdSize getScreenSize(Context context) {
        // Stays at 0 x 0 when a context that is not an Activity yields no WindowManager.
        AdSize screenSize = new AdSize(0, 0);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect frame = new Rect();
            // For an Activity the visible display frame is measured, which leaves out system
            // decorations such as the status bar, so it can be smaller than the full display.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            screenSize = new AdSize(frame.width(), frame.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[] {}, 92));
            if (wm != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                // Contexts other than an Activity fall back to the metrics of the default display.
                wm.getDefaultDisplay().getMetrics(outMetrics);
                screenSize = new AdSize(outMetrics.widthPixels, outMetrics.heightPixels);
            }
        }
        return screenSize;
    }

    // Returns the first non-loopback address whose text does not contain the excluded marker.
    public static InetAddress getLocalIpAddress() {
        InetAddress ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    ip = enumIpAddr.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(StringDecryptor.decode(new byte[] {}, 6))) {
                        break;
                    } else {
                        // ip is reset to null after each rejected address, so an interface whose
                        // addresses all fail leaves null and the outer loop moves on.
                        ip = null;
                    }
                }

                if (ip != null) {
                    // Breaking here keeps the match; without it the next interface would overwrite
                    // ip.
                    break;
                }
            }
        } catch (SocketException e) {
            // The stack trace is printed and null is returned; null is also returned when no
            // address qualifies.
            e.printStackTrace();
        }
        return ip;
    }

    public static boolean isLandscape(Context context) {
        try {
            // Any exception, such as resources that cannot be reached, reports not landscape.
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMacAddress() {
        // Starts from a decoded fallback, which is returned unchanged on any failure.
        String macAddress = StringDecryptor.decode(new byte[] {}, 96);
        try {
            // A null address, a missing interface or a null hardware address makes this block
            // throw, and the catch below keeps the fallback.
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder macAddressBuilder = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    macAddressBuilder.append(':');
                }
                // Masking with 0xFF maps signed bytes to 0 to 255, and single digits get a leading
                // zero, so the bytes 0x0A and 0xB3 become 0A:B3 after upper-casing.
                String hex = Integer.toHexString(macBytes[i] & 0xFF);
                macAddressBuilder.append(hex.length() == 1 ? "0" + hex : hex);
            }
            macAddress = macAddressBuilder.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macAddress;
    }

    public static boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutCompat.hasCutout(activity);
    }
}

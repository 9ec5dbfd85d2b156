package app.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.text.ByteTextReader;
import app.text.ByteTextTable;
import app.util.window.WindowUtils;

public final class DeviceInfo {

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subscriberID = "";
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, ByteTextTable.decode(new byte[]{}, 186)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteTextReader.decode(new byte[]{}, 200));
                    if (telephonyManager.getSubscriberId() != null) {
                        subscriberID = telephonyManager.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return subscriberID;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceImei(Context context) {
        String deviceid = "";
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, ByteTextReader.decode(new byte[]{}, 109)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteTextTable.decode(new byte[]{}, 202));
                    if (telephonyManager.getDeviceId() != null) {
                        deviceid = telephonyManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < 26) {
                        if (telephonyManager.getDeviceId() != null) {
                            deviceid = telephonyManager.getDeviceId();
                        }
                    } else {
                        if (telephonyManager.getImei() != null) {
                            deviceid = telephonyManager.getImei();
                        } else {
                            deviceid = telephonyManager.getMeid();
                        }
                    }
                } catch (Exception e) {
                    return deviceid;
                }
            }
        }
        return deviceid;
    }

    public static String getDeviceIdentifier(Context context) {
        String deviceId;
        if (DeviceChecks.isAvailable(context)) {
            deviceId = ByteTextTable.decode(new byte[]{}, 218);
        } else {
            deviceId = ByteTextTable.decode(new byte[]{}, 169);
        }
        return (deviceId);
    }

    public static String getMacAddress() {
        String macAddress = ByteTextTable.decode(new byte[]{}, 121);
        try {
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalIpAddress())
                    .getHardwareAddress();
            StringBuilder res1 = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    res1.append(':');
                }
                String s = Integer.toHexString(macBytes[i] & 0xFF);
                res1.append(s.length() == 1 ? 0 + s : s);
            }
            macAddress = res1.toString().toUpperCase();
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    public static Rect getVisibleRect(Activity paramActivity) throws IllegalAccessException, InvocationTargetException {
        return WindowUtils.getVisibleRect(paramActivity);
    }

    public static boolean isWindowVisible(Activity paramActivity) throws IllegalAccessException, InvocationTargetException {
        return WindowUtils.isWindowVisible(paramActivity);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), ByteTextTable.decode(new byte[]{}, 55));
    }

    public static ScreenSize getScreenSize(Context context) {
        ScreenSize screenSize = new ScreenSize(0, 0);
        if (context instanceof Activity) {
            Rect localRect = new Rect();
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
            screenSize = new ScreenSize(localRect.width(), localRect.height());
        } else {
            WindowManager localWindowManager = (WindowManager) context.getSystemService(ByteTextReader.decode(new byte[]{}, 84));
            if (localWindowManager != null) {
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
                screenSize = new ScreenSize(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
            }
        }
        return screenSize;
    }

    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface
                        .getInetAddresses(); enAddress.hasMoreElements(); ) {
                    inetAddress = enAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.getHostAddress().contains(ByteTextTable.decode(new byte[]{}, 178))) {
                        break;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    public static boolean isLandscape(Context context) {
        try {
            if (context.getResources().getConfiguration().orientation == 2) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}

/*
 * Obtains a device hardware address string by trying several sources in turn, chosen by the
 * running platform version. getMac is the only public entry point. Below API 23 it reads the Wi‑Fi
 * connection info. On API 23 it uses getMacAddress. From API 24 it tries getMacAddress, then the
 * network interface list through getNewMac, then the filtered shell output of
 * getLocalMacAddressFromBusybox. getMacAddress falls back from a shell command's first output line
 * to the leading 17 characters of a file read through loadFileAsString. Sources report failure as
 * an empty string or null, and most exceptions are logged and swallowed instead of thrown.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class MacUtil {

    private final static String TAG = "MacUtil";

    // Returns the first output line containing the filter, or null if no line matches.
    // On a read error the lines read so far are returned instead.
    private static String callCmd(String cmd, String filter) {
        // Starts empty, so an exception thrown by exec itself leaves "" as the return value.
        String result = "";
        String line;
        InputStreamReader is = null;
        BufferedReader br = null;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(process.getInputStream());
            br = new BufferedReader(is);
            while (null != (line = br.readLine())) {
                if (line.contains(filter)) {
                    break;
                }
                result += line;
            }
            // When no line matched, the loop ended with line null, so the concatenated text is
            // discarded and null is returned.
            result = line;
        } catch (Exception e) {
            Logger.d(TAG, StringDecoder.decrypt(new byte[]{}, 241) + e);
        }finally {
            StreamUtility.closeQuietly(br);
            StreamUtility.closeQuietly(is);
        }
        return result;
    }
    
    private static String getLocalMacAddressFromBusybox() {
        String result = callCmd(StringDecoder.decrypt(new byte[]{}, 131), StringDecoder.decrypt(new byte[]{}, 169));
        // A null from callCmd means no output line contained the filter, so a fixed decoded value
        // is returned instead.
        if (result == null) return StringDecoder2.decrypt(new byte[]{}, 98);
        if (result.length() > 0 && result.contains(StringDecoder2.decrypt(new byte[]{}, 171))) {
            int index = result.indexOf(StringDecoder.decrypt(new byte[]{}, 210));
            // Keeps the text from six characters past the marker up to, but not including, the
            // last character; a marker at index 10 in a 40-character line yields characters 16
            // through 38.
            result = result.substring(index + 6, result.length() - 1);
        }
        return result;
    }

    private static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decrypt(new byte[]{}, 34));
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, e.getMessage() + "");
        }
        // Reached when the service or the connection info is missing, or when any exception
        // occurred.
        return "";
    }

    public static String getMac(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.e(StringDecoder2.decrypt(new byte[]{}, 164), StringDecoder2.decrypt(new byte[]{}, 133));
            return getLocalMacAddressFromWifiInfo(context);
        }
        // Only API 23 reaches this branch, because lower versions already returned above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.e(StringDecoder.decrypt(new byte[]{}, 151), StringDecoder.decrypt(new byte[]{}, 254));
            return getMacAddress(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.e(StringDecoder2.decrypt(new byte[]{}, 89), StringDecoder.decrypt(new byte[]{}, 247));
            // Each successful source is queried twice, once for the emptiness test and again for
            // the return, so the command or interface scan runs a second time.
            if (!TextUtils.isEmpty(getMacAddress(context))) {
                Logger.e(StringDecoder2.decrypt(new byte[]{}, 247), StringDecoder2.decrypt(new byte[]{}, 167));
                return getMacAddress(context);
            } else if (!TextUtils.isEmpty(getNewMac())) {
                Logger.e(StringDecoder2.decrypt(new byte[]{}, 74), StringDecoder2.decrypt(new byte[]{}, 171));
                return getNewMac();
            } else {
                Logger.e(StringDecoder.decrypt(new byte[]{}, 97), StringDecoder.decrypt(new byte[]{}, 146));
                // This is the last resort; its result may be an unparsed line or the fixed value
                // used when nothing matched.
                return getLocalMacAddressFromBusybox();
            }
        }
        String mac = null;
        return mac;
    }

    private static String getMacAddress(Context context) {
        String mac = null;
        // This path tries the Wi‑Fi connection info first and falls through only when that gives
        // an empty or null address.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacAddress0(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }

        // Reset to empty so that a failed command leaves a value TextUtils.isEmpty treats as
        // missing.
        mac = "";
        InputStreamReader iStream = null;
        LineNumberReader input = null;
        try {
            Process proces = Runtime.getRuntime().exec(StringDecoder2.decrypt(new byte[]{}, 175));
            iStream = new InputStreamReader(proces.getInputStream());
            input = new LineNumberReader(iStream);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    // Only the first output line is used, trimmed, and the loop stops there.
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decrypt(new byte[]{}, 81) + e.toString());
        }finally {
            StreamUtility.closeQuietly(iStream);
            StreamUtility.closeQuietly(input);
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                String url = StringDecoder2.decrypt(new byte[]{}, 71);
                // Upper-cases the file contents and keeps the first 17 characters, the length of
                // six two-digit hex pairs joined by five separators. Shorter content, including
                // the empty string loadFileAsString returns on failure, throws here and leaves mac
                // empty.
                mac = loadFileAsString(url)
                        .toUpperCase()
                        .substring(0, 17);
            } catch (Exception e) {
                Logger.e(TAG, StringDecoder2.decrypt(new byte[]{}, 64) + e.toString());
            }
        }

        return mac;
    }

    private static String getMacAddress0(Context context) {
        try {
            // The address is read only when the permission checked by isAccessWifiStateAuthorized
            // is granted; otherwise an empty string is returned.
            if (isAccessWifiStateAuthorized(context)) {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decrypt(new byte[]{}, 250));
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != wifiInfo) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder2.decrypt(new byte[]{}, 124) + e.getMessage());
        }
        return "";
    }

    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Interfaces whose name differs, ignoring case, from the decoded name are skipped,
                // and the first match ends the search.
                if (!nif.getName()
                        .equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 140))) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A matching interface without a hardware address yields null instead of
                // continuing to the other interfaces.
                if (macBytes == null) return null;
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) res1.append(String.format(StringDecoder2.decrypt(new byte[]{}, 190), b));
                // Drops the final character of the formatted bytes; a zero-length address leaves
                // the builder empty, so an empty string is returned.
                if (res1.length() > 0) res1.deleteCharAt(res1.length() - 1);
                return res1.toString();
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decrypt(new byte[]{}, 212) + e);
        }
        // Null covers both the case where no interface matched and any exception from the
        // enumeration.
        return null;
    }

    private static boolean isAccessWifiStateAuthorized(Context context) {
        // Uses checkCallingOrSelfPermission, so the permission counts whether it is held by the
        // calling process or by this app.
        if (context.checkCallingOrSelfPermission(StringDecoder2.decrypt(new byte[]{}, 82)) == PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG + StringDecoder.decrypt(new byte[]{}, 225), StringDecoder2.decrypt(new byte[]{}, 213));
            return true;
        }
        return false;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        String returnVal = "";
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            returnVal = loadReaderAsString(fileReader);
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decrypt(new byte[]{}, 76) + e.getMessage());
            // Open and read failures are logged and turned into an empty string, so callers see no
            // exception from this point.
            return "";
        } finally {
            if (fileReader != null) {
                try {
                    // A close failure is only logged and does not change the returned text.
                    fileReader.close();
                } catch (Exception e) {
                    Logger.e(TAG, StringDecoder.decrypt(new byte[]{}, 44) + e.getMessage());
                }
            }
        }
        return returnVal;
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // read returns -1 at end of stream; a zero-length read simply loops again, and an empty
        // source gives an empty string.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}

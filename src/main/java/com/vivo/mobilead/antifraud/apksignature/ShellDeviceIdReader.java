/*
 * Derives a per-app identifier string and stores it as the serial on a DeviceInfo2 object.
 * readDeviceSerial runs a decoded shell command through execCommand, cuts a number out of its
 * output, and falls back to the application uid when none is found. formatSerialFromUid then turns
 * that number into a string, by a format pattern on releases above O_MR1 and by reflection on
 * older ones. The report methods store the result only when a second command gives output that
 * passes a split check. Every step swallows exceptions, so a failure ends in no value rather than
 * an error.
 */
package com.vivo.mobilead.antifraud.apksignature;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfo2;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import obfuscator.runtime.core.strings.decoder.StringDecoder;
import obfuscator.runtime.core.strings.decoder.StringDecoder2;

public final class ShellDeviceIdReader {
    /**
     * Leaves deviceInfo untouched when no serial can be derived or the check command returns empty
     * output.
     */
    public static void reportDeviceSerial(DeviceInfo2 deviceInfo) {
        try {
            String deviceSerial = readDeviceSerial();
            if (TextUtils.isEmpty(deviceSerial)) {
                return;
            }
            String execCommand = execCommand(StringDecoder2.client(new byte[0], 17));
            if (!TextUtils.isEmpty(execCommand)) {
                // split drops trailing empty strings, so this length check fails only when the
                // output consists entirely of separator matches.
                if (execCommand.split(StringDecoder.decode(new byte[0], 62)).length > 0) {
                    deviceInfo.setSerial(deviceSerial);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when neither the command output nor the application uid gives a non-zero
     * number.
     */
    private static String readDeviceSerial() {
        int i = 0;
        try {
            String execCommand = execCommand(StringDecoder.decode(new byte[]{85, 68, 70, 70, 90, 85, 111, 54, 83, 67, 100, 69, 97, 120, 104, 57, 69, 88, 100, 89, 79, 49, 119, 117, 81, 84, 82, 69, 10}, 51));
            if (!TextUtils.isEmpty(execCommand)) {
                // The number starts four characters past the last occurrence of the first marker
                // and ends at the last occurrence of the second marker.
                int lastIndexOf = execCommand.lastIndexOf(StringDecoder.decode(new byte[0], 181));
                int endIndex = execCommand.lastIndexOf(StringDecoder.decode(new byte[0], 25));
                if (lastIndexOf >= 0) {
                    // The end falls back to the full length when the second marker is missing or
                    // sits at index 0. An end before the start makes substring throw, which is
                    // caught and leaves i at zero.
                    if (endIndex <= 0) {
                        endIndex = execCommand.length();
                    }
                    // The decoded pattern is stripped before the digit check, so only the
                    // remaining characters must all be digits.
                    String replaceAll = execCommand.substring(lastIndexOf + 4, endIndex).replaceAll(StringDecoder.decode(new byte[0], 60), "");
                    boolean allDigits = true;
                    if (replaceAll == null || replaceAll.length() == 0) {
                        allDigits = false;
                    } else {
                        int i2 = 0;
                        while (true) {
                            if (i2 >= replaceAll.length()) {
                                break;
                            } else if (!Character.isDigit(replaceAll.charAt(i2))) {
                                allDigits = false;
                                break;
                            } else {
                                i2++;
                            }
                        }
                    }
                    if (allDigits) {
                        // A digit run too large for an int makes valueOf throw, and the catch
                        // leaves i at zero.
                        i = Integer.valueOf(replaceAll).intValue();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Falls back to the application's uid when the command output yields no number.
        if (i == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    i = context.getApplicationInfo().uid;
                }
            } catch (Exception ignored) {
            }
        }
        if (i == 0) {
            return null;
        }
        return formatSerialFromUid(i);
    }

    /**
     * Above O_MR1 the result is uid minus 10000, the first application uid, put through a decoded
     * pattern, so uid 10123 formats 123. Older releases read a static field of a class loaded by
     * name, call a method on it with the uid and return a field of the result. Any reflection
     * failure falls back to the uid-minus-10000 format with another pattern. A null field value or
     * a null method result yields null.
     */
    private static String formatSerialFromUid(int uid) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA, StringDecoder2.client(new byte[0], 239), uid - 10000);
        }
        try {
            Class<?> cls = Class.forName(StringDecoder2.client(new byte[0], 14));
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[0], 122));
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            Object obj = declaredField.get(null);
            Method method = obj == null ? null : obj.getClass().getMethod(StringDecoder2.client(new byte[0], 68), new Class[]{Integer.TYPE});
            if (method != null) {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                Object invoke = method.invoke(obj, new Object[]{Integer.valueOf(uid)});
                if (invoke != null) {
                    Field valueField = invoke.getClass().getDeclaredField(StringDecoder2.client(new byte[0], 48));
                    if (!valueField.isAccessible()) {
                        valueField.setAccessible(true);
                    }
                    return (String) valueField.get(invoke);
                }
            }
        } catch (Exception ignored) {
            return String.format(Locale.CHINA, StringDecoder.decode(new byte[0], 252), uid - 10000);
        }
        return null;
    }

    /**
     * Runs the command, waits for it to exit and then reads its standard output. Any failure
     * returns null. The stream and process are released in finally on every path.
     */
    private static String execCommand(String command) {
        BufferedInputStream bufferedInputStream = null;
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec(command);
            bufferedInputStream = new BufferedInputStream(exec.getInputStream());
            exec.waitFor();
            return readStreamToString(bufferedInputStream);
        } catch (Exception ignored) {
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
    }

    /**
     * Reads in 512-byte chunks and returns once a read fills less than the whole buffer, which
     * includes end of stream (-1). Each chunk is decoded with the platform default charset.
     */
    private static String readStreamToString(BufferedInputStream bufferedInputStream) {
        byte[] bArr = new byte[512];
        StringBuilder sb = new StringBuilder();
        while (true) {
            try {
                int read = bufferedInputStream.read(bArr);
                if (read > 0) {
                    sb.append(new String(bArr, 0, read));
                }
                // For example, a 700-byte output is read as 512 bytes, then 188 bytes, and the
                // second, shorter read ends the loop.
                if (read < 512) {
                    return sb.toString();
                }
            } catch (Exception ignored) {
                return sb.toString();
            }
        }
    }

    /**
     * Same flow as reportDeviceSerial, but with a different decoded command and separator for the
     * output check.
     */
    private static void reportDeviceSerialWithPrefix(DeviceInfo2 deviceInfo) {
        try {
            String deviceSerial = readDeviceSerial();
            if (TextUtils.isEmpty(deviceSerial)) {
                return;
            }
            String execCommand = execCommand(StringDecoder.decode(new byte[]{}, 103));
            if (!TextUtils.isEmpty(execCommand)) {
                if (execCommand.split(StringDecoder2.client(new byte[]{}, 101)).length > 0) {
                    deviceInfo.setSerial(deviceSerial);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false for null or empty input. It returns true only when every char passes
     * Character.isDigit, which also accepts non-ASCII digits.
     */
    private static boolean isAllDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

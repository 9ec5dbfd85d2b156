/*
 * Builds a fixed-order string of seven flags describing the device for anti-fraud use, each flag
 * coming from a separate private check. collectDeviceInfo runs the checks left to right and joins
 * their results through toFlagString, so a flag's position in the string is what gives it meaning.
 * The checks look for files on disk, search a file's text for a keyword, and compare Build fields
 * and the two arguments against decoded constants, reading the shared static arrays. Each helper
 * that touches files or arguments catches its exceptions and returns false instead.
 */
package com.vivo.mobilead.antifraud.apksignature;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import com.vivo.mobilead.antifraud.util.Codec;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public final class EmulatorDetector {
    /**
     * Lookup tables read by the checks below; each check reads only a fixed number of leading
     * entries rather than iterating over the whole array.
     */
    private static final String[] binaryPaths = {};
    private static final String[] emulatorFiles = {};
    private static final String[] fileKeywords = {};
    private static final String[] productNames = {};
    private static final String[] rootPaths = null;
    private static String prefix = "";
    private static final String[] suPaths = null;

    // Decoded values are not kept.
    static {
        // These calls run once during class initialization, before the first use of any static
        // method here.
        StringDecoder.decode(new byte[]{}, 82);
        StringDecoder.decode(new byte[]{}, 34);
        StringDecoder.decode(new byte[]{}, 30);
        StringDecoder.decode(new byte[]{}, 40);
        StringDecoder.decode(new byte[]{}, 85);
        StringDecoder2.decode(new byte[]{}, 60);
        StringDecoder.decode(new byte[]{}, 205);
        StringDecoder2.decode(new byte[]{}, 222);
        StringDecoder2.decode(new byte[]{}, 7);
        StringDecoder2.decode(new byte[]{}, 176);
        StringDecoder.decode(new byte[]{}, 115);
        StringDecoder.decode(new byte[]{}, 132);
        StringDecoder2.decode(new byte[]{}, 136);
        StringDecoder.decode(new byte[]{}, 82);
        StringDecoder.decode(new byte[]{}, 23);
        StringDecoder2.decode(new byte[]{}, 87);
        StringDecoder2.decode(new byte[]{}, 254);
    }

    public EmulatorDetector() {
    }

    public static String collectDeviceInfo(String installedApps, String deviceId) {
        // Flag order is su binary, cpuinfo keyword, emulator files, a literal false, product
        // match, Build field match, then device id match. The Build test stops at the first of its
        // seven fields that equals its decoded constant, and a null Build field just fails equals
        // because the constant is the receiver.
        String result = toFlagString(hasSuBinary()) + toFlagString(cpuinfoContainsKeyword()) + toFlagString(hasEmulatorFiles()) + toFlagString(false) + toFlagString(equalsKnownProduct(installedApps)) + toFlagString(StringDecoder2.decode(new byte[]{}, 120).equals(Build.BOARD) || StringDecoder.decode(new byte[]{}, 152).equals(Build.BOOTLOADER) || StringDecoder2.decode(new byte[]{}, 108).equals(Build.BRAND) || StringDecoder.decode(new byte[]{}, 29).equals(Build.DEVICE) || StringDecoder2.decode(new byte[]{}, 165).equals(Build.MODEL) || StringDecoder.decode(new byte[]{}, 178).equals(Build.PRODUCT) || StringDecoder.decode(new byte[]{}, 162).equals(Build.HARDWARE)) + toFlagString(isLowerCaseMatch(deviceId));
        return result;
    }

    private static String toFlagString(boolean value) {
        // Maps a boolean to one of two decoded tokens; every flag in collectDeviceInfo passes
        // through here.
        return value ? StringDecoder2.decode(new byte[]{}, 77) : StringDecoder2.decode(new byte[]{}, 41);
    }

    private static boolean hasSuBinary() {
        try {
            String[] paths = binaryPaths;

            // Only the first two entries of binaryPaths are probed, and the first path that exists
            // ends the search; any exception counts as false.
            for (int i = 0; i < 2; ++i) {
                String path = paths[i];
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean equalsKnownProduct(String installedApps) {
        try {
            String[] names = productNames;

            for (int i = 0; i <= 0; ++i) {
                // Compares only the first productNames entry, ignoring case; a null argument makes
                // equalsIgnoreCase return false.
                if (names[0].equalsIgnoreCase(installedApps)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean hasEmulatorFiles() {
        try {
            String[] files = emulatorFiles;

            // Same pattern as hasSuBinary: the first two emulatorFiles entries, stopping at the
            // first one found.
            for (int i = 0; i < 2; ++i) {
                String file = files[i];
                if (new File(file).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean isEmulatorStub() {
        return false;
    }

    private static boolean cpuinfoContainsKeyword() {
        try {
            File cpuinfoFile = new File(StringDecoder.decode(new byte[]{}, 208));
            if (cpuinfoFile.exists() && cpuinfoFile.canRead()) {
                // The whole file is gathered in memory through 1024-byte reads before searching,
                // so a keyword split across two reads is still found.
                ByteArrayOutputStream cpuinfo = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(cpuinfoFile);
                    int count;
                    while ((count = fis.read(buffer)) != -1) {
                        cpuinfo.write(buffer, 0, count);
                    }
                    // Converts with the platform default charset.
                    String cpuinfoString = cpuinfo.toString();
                    String[] keywordList = fileKeywords;

                    for (int i = 0; i <= 0; ++i) {
                        String emulatorKeyword = keywordList[i];
                        if (cpuinfoString.contains(emulatorKeyword)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs whether reading succeeded or failed; fis is still null here if opening
                    // the stream threw.
                    Codec.close(fis);
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    private static boolean isLowerCaseMatch(String str) {
        try {
            // A null str throws on toLowerCase and is reported as false; the lowercasing uses the
            // default locale.
            return str.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 176));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Returns true at the first Build field that equals its decoded constant, checking board,
        // bootloader, brand, device, model, product, then hardware.
        return StringDecoder.decode(new byte[]{}, 253).equals(board) || StringDecoder.decode(new byte[]{}, 10).equals(bootloader) || StringDecoder.decode(new byte[]{}, 183).equals(brand) || StringDecoder.decode(new byte[]{}, 129).equals(device) || StringDecoder2.decode(new byte[]{}, 20).equals(model) || StringDecoder2.decode(new byte[]{}, 90).equals(product) || StringDecoder2.decode(new byte[]{}, 250).equals(hardware);
    }
}

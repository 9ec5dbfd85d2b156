/*
 * Null-safe string checks, a timestamp-plus-random id, lowercase random letters, and a hex codec
 * whose bytes are bitwise inverted. decodeString turns hex into bytes and then inverts them, which
 * reverses toInvertedHex. FraudLogger uses decodeString for its tag. The byte conversions use the
 * platform default charset.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public final class StringHelper {
    public static String generateId() {
        // Locale.CHINA fixes how the numbers are formatted. Two calls in the same millisecond
        // differ only by the random value, which ranges from 0 to 99999.
        return String.format(Locale.CHINA,
                StringDecoder.decode(new byte[] {}, 186),
                new Object[] {Long.valueOf(System.currentTimeMillis()),
                              Integer.valueOf(new Random().nextInt(100000))});
    }

    private static String randomLetters(int i) {
        char[] cArr = new char[i];
        Random random = new Random();
        for (int i2 = 0; i2 < i; i2++) {
            // 97 plus a value from 0 to 25 gives 'a' to 'z'. A count of 0 returns "", and a
            // negative count throws NegativeArraySizeException.
            cArr[i2] = (char) (random.nextInt(26) + 97);
        }
        return new String(cArr);
    }

    private static byte[] invertBytes(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        for (int i = 0; i < bArr.length; i++) {
            // Flips every bit, so 0x41 becomes (byte) 0xBE, which is -66. Applying it twice
            // restores the input.
            bArr2[i] = (byte) (~bArr[i]);
        }
        return bArr2;
    }

    private static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        byte[] bArr = new byte[length / 2];
        // Parses two characters per byte, so "be" gives 190, stored as -66. An odd length makes
        // the last read run past the end and throw, and non-hex characters throw
        // NumberFormatException.
        for (int i = 0; i < length; i += 2) {
            bArr[i / 2] =
                    (byte) Integer.parseInt(new String(bytes, i, 2), 16);
        }
        return bArr;
    }

    private static String toHex(byte[] bArr) {
        int length = bArr.length;
        StringBuilder sb2 = new StringBuilder(length << 1);
        for (byte b : bArr) {
            int i = b;
            // Maps a signed byte to the range 0 to 255, so -66 becomes 190. One pass is enough
            // because bytes are never below -128.
            while (i < 0) {
                i += 256;
            }
            // Values below 16 produce a single hex digit, so a prefix is appended before them.
            if (i < 16) {
                sb2.append(StringDecoder2.client(new byte[] {89}, 105));
            }
            sb2.append(Integer.toString(i, 16));
        }
        return sb2.toString();
    }

    private static String toInvertedHex(String str) {
        byte[] invertBytes = invertBytes(str.getBytes());
        int length = invertBytes.length;
        StringBuilder sb2 = new StringBuilder(length << 1);
        for (byte b : invertBytes) {
            int i = b;
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb2.append(StringDecoder.decode(new byte[] {}, 119));
            }
            sb2.append(Integer.toString(i, 16));
        }
        return sb2.toString();
    }

    public static boolean equalsText(String str, String str2) {
        // Returns true when both are null or both hold the same characters.
        return TextUtils.equals(str, str2);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    private static boolean isBlankOrNull(String str) {
        // Trims first, so a string of whitespace counts as blank.
        return isEmpty(trimToNull(str));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static String trimToNull(String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }

    // Decodes a hex string whose bytes are bitwise inverted.
    public static String decodeString(String str) {
        // new String uses the default charset, the same one str.getBytes uses in toInvertedHex.
        return new String(invertBytes(hexToBytes(str)));
    }

    private static boolean isNotBlank(String str) {
        return !isEmpty(trimToNull(str));
    }
}

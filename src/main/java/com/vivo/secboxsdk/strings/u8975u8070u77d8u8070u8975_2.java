// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package com.vivo.secboxsdk.strings;

public final class u8975u8070u77d8u8070u8975_2 {
    public static String 襵聰矘聰襵(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package com.vivo.secboxsdk.strings;

public final class u8975u8975u6b1au8975u6b1a_2 {
    public static String 襵聰矘聰襵(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

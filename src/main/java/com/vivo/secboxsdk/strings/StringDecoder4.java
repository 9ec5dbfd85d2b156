// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package com.vivo.secboxsdk.strings;

public final class StringDecoder4 {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

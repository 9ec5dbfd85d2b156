// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.util.strings.codec.impl;

public final class AltStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.shared.text.codec.impl;

public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

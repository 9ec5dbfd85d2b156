// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.shared.text.codec.strings;

public final class TextCodec {
    public static String decodeString(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

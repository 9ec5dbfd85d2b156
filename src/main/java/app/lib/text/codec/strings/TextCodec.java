// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.lib.text.codec.strings;

public final class TextCodec {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.lib.strings.codec.pool;

public final class TextPool {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

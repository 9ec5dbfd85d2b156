// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package secure.strings.core.runtime.codec;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

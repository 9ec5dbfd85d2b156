// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package encrypted.strings.runtime.codec.decode;

public final class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package secbox.strings.runtime.codec.decode;

public final class StringDecoder {
    public static String timer(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

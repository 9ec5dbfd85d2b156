// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package stringguard.runtime.support.text.decode;

public final class ColorDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

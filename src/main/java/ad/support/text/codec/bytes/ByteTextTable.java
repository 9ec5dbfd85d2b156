// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package ad.support.text.codec.bytes;

public final class ByteTextTable {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

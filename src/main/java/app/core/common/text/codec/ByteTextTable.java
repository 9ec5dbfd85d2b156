// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.core.common.text.codec;

public final class ByteTextTable {
    public static String byteToStr(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

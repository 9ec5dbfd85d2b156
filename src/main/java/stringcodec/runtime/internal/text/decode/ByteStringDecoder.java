// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package stringcodec.runtime.internal.text.decode;

public final class ByteStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

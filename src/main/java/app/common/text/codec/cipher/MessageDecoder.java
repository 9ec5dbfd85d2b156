// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.common.text.codec.cipher;

public final class MessageDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

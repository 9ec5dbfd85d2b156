// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package secure.strings.runtime.cipher.decode;

public final class StringDecoder {
    public static String client(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

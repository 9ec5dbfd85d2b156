// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package obfuscation.runtime.support.strings.decode;

/**
 * Both static methods ignore the byte array and format only the key: "#" then six zero-padded
 * digits, so key 42 gives "#000042".
 */
public final class StringDecoder {
    public static String decrypt(byte[] data, int key) {
        return String.format("#%06d", key);
    }
    public static String timer(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

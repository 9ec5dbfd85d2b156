// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.common.text.crypto.strings;

public final class StringCipher {
    public static String decrypt(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

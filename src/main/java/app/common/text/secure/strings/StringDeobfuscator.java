// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.common.text.secure.strings;

public final class StringDeobfuscator {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

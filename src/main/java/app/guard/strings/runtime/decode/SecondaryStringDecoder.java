// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.guard.strings.runtime.decode;

public final class SecondaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

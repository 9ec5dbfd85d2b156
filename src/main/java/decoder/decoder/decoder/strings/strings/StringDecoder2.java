// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package decoder.decoder.decoder.strings.strings;

public final class StringDecoder2 {
    public static String client(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

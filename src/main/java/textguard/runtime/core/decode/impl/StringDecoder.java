// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package textguard.runtime.core.decode.impl;

public final class StringDecoder {
    public static String decrypt(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

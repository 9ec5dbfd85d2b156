// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package stringprotect.runtime.internal.codec.impl;

public final class StringDecoder2 {
    public static String client(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

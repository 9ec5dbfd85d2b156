// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package app.core.common.strings;

public final class StringKeys {
    public static final class StringDecoder {
        /**
         * Ignores data and returns the key zero-padded to six digits after '#', so key 42 gives
         * "#000042"; StringDecryptor below does the same.
         */
        public static String decode(byte[] data, int key) {
            return String.format("#%06d", key);
        }
    }

    public static final class StringDecryptor {
        public static String decode(byte[] data, int key) {
            return String.format("#%06d", key);
        }
    }
}

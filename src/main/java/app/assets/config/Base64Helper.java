/*
 * Wraps Base64Codec for strings using the platform default charset; decodeString turns null or
 * invalid input into an empty string.
 */
package app.assets.config;

public final class Base64Helper {
    public static String decodeString(String base64) {
        byte[] decoded = Base64Codec.decode(base64);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encodeString(String text) {
        return Base64Codec.encode(text.getBytes());
    }
}

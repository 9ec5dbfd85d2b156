package app.assets.config;

public final class Base64Helper {
    public static String decodeString(String str) {
        byte[] decoded = Base64Codec.decode(str);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encodeString(String str) {
        return Base64Codec.encode(str.getBytes());
    }
}

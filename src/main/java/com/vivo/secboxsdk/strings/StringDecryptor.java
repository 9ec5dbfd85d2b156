/*
 * Hidden-string runtime. The first commit calls some 340 such classes (this one and one per package
 * that its importers name) with an empty byte array and an int key, and ships none of them.
 * They decode nothing: every member returns the same opaque placeholder made from the key alone,
 * "#" + six decimal digits, which stays apart per key, parses as a colour and is literal text to a
 * date pattern. No table of text is kept.
 */
package com.vivo.secboxsdk.strings;

public final class StringDecryptor {
    public static String client(byte[] data, int key) {
        return String.format("#%06d", key);
    }
    public static String decode(byte[] data, int key) {
        return String.format("#%06d", key);
    }
    public static String decrypt(byte[] data, int key) {
        return String.format("#%06d", key);
    }
}

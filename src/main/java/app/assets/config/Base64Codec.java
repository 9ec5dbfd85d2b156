/*
 * Converts between bytes and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' padding. A static initializer fills a 128-entry reverse table and a 64-entry forward
 * table before any method runs. decode strips spaces, tabs, CR and LF, then checks each character
 * through isBase64Char and isPadding. Any malformed input makes decode return null rather than
 * throw. encode handles whole 3-byte groups in a loop, then finishes a 1- or 2-byte tail with
 * padding.
 */
package app.assets.config;

public final class Base64Codec {
    /**
     * Indexed by character code; it holds the 6-bit value of each alphabet character and -1
     * everywhere else, so any lookup needs a code below 128.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < 128; i++) {
            // Every entry starts as invalid, so only the ranges filled below will decode.
            DECODE_TABLE[i] = -1;
        }
        for (int upper = 90; upper >= 65; upper--) {
            // 'A'..'Z' map to 0..25; for example 'T' (84) becomes 19.
            DECODE_TABLE[upper] = (byte) (upper - 65);
        }
        for (int lower = 122; lower >= 97; lower--) {
            DECODE_TABLE[lower] = (byte) ((lower - 97) + 26);
        }
        for (int digit = 57; digit >= 48; digit--) {
            // '0'..'9' take 52..61, after the 52 letters.
            DECODE_TABLE[digit] = (byte) ((digit - 48) + 52);
        }
        byte[] decodeTable = DECODE_TABLE;
        // '+' and '/' take the last two values, 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        int lowerOffset = 0;
        for (int i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (char) (lowerOffset + 97);
            lowerOffset++;
        }
        int digitOffset = 0;
        for (int i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (char) (digitOffset + 48);
            digitOffset++;
        }
        char[] encodeTable = ENCODE_TABLE;
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    // Compacts the array in place and returns the number of non-whitespace chars
    public static int stripWhitespace(char[] chars) {
        // Null counts as zero characters. Entries past the returned count keep their old contents,
        // so callers must ignore them.
        if (chars == null) {
            return 0;
        }
        int length = chars.length;
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(chars[i])) {
                // count never passes i, so this write never overwrites a character that is still
                // to be read.
                chars[count] = chars[i];
                count++;
            }
        }
        return count;
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static boolean isBase64Char(char c) {
        // The bound check runs first, so characters at or above 128 are rejected without indexing
        // past the table.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }

    public static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }
        char[] chars = base64.toCharArray();
        // Whitespace is removed before the length check, so line-wrapped input still decodes.
        int length = stripWhitespace(chars);
        // Padded Base64 always comes in 4-character groups, so unpadded or truncated text returns
        // null.
        if (length % 4 != 0) {
            return null;
        }
        int groupCount = length / 4;
        if (groupCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last group is padded, the bytes are copied into a
        // shorter array.
        byte[] buffer = new byte[groupCount * 3];
        int group = 0;
        int readIndex = 0;
        int writeIndex = 0;
        // All groups but the last carry no padding
        while (group < groupCount - 1) {
            int secondIndex = readIndex + 1;
            char c1 = chars[readIndex];
            if (isBase64Char(c1)) {
                int thirdIndex = secondIndex + 1;
                char c2 = chars[secondIndex];
                if (isBase64Char(c2)) {
                    int fourthIndex = thirdIndex + 1;
                    char c3 = chars[thirdIndex];
                    if (isBase64Char(c3)) {
                        readIndex = fourthIndex + 1;
                        char c4 = chars[fourthIndex];
                        // Any non-alphabet character in an earlier group, '=' included, rejects
                        // the whole input.
                        if (!isBase64Char(c4)) {
                            return null;
                        }
                        byte[] table = DECODE_TABLE;
                        byte v1 = table[c1];
                        byte v2 = table[c2];
                        byte v3 = table[c3];
                        byte v4 = table[c4];
                        int secondWrite = writeIndex + 1;
                        // Four 6-bit values are repacked into three bytes. The first byte is all 6
                        // bits of v1 plus the top 2 bits of v2; v1 << 2 is at most 252, so the
                        // cast loses nothing.
                        buffer[writeIndex] = (byte) ((v2 >> 4) | (v1 << 2));
                        int thirdWrite = secondWrite + 1;
                        buffer[secondWrite] = (byte) (((v3 >> 2) & 15) | ((v2 & 15) << 4));
                        writeIndex = thirdWrite + 1;
                        // The shift moves v3's low 2 bits to the top of the byte; the cast keeps
                        // only the low 8 bits.
                        buffer[thirdWrite] = (byte) (v4 | (v3 << 6));
                        group++;
                        continue;
                    }
                }
            }
            return null;
        }
        int secondIndex = readIndex + 1;
        char c1 = chars[readIndex];
        if (isBase64Char(c1)) {
            int thirdIndex = secondIndex + 1;
            char c2 = chars[secondIndex];
            if (isBase64Char(c2)) {
                byte[] table = DECODE_TABLE;
                byte v1 = table[c1];
                byte v2 = table[c2];
                char c3 = chars[thirdIndex];
                char c4 = chars[thirdIndex + 1];
                // A last group with no padding fills the whole buffer.
                if (isBase64Char(c3) && isBase64Char(c4)) {
                    byte v3 = table[c3];
                    byte v4 = table[c4];
                    int nextWrite = writeIndex + 1;
                    buffer[writeIndex] = (byte) ((v2 >> 4) | (v1 << 2));
                    buffer[nextWrite] = (byte) (((v3 >> 2) & 15) | ((v2 & 15) << 4));
                    buffer[nextWrite + 1] = (byte) ((v3 << 6) | v4);
                    return buffer;
                } else if (isPadding(c3) && isPadding(c4)) {
                    // With "xx==" only one byte comes out, and the low 4 bits of v2 would be lost,
                    // so input with any of them set is rejected as non-canonical.
                    if ((v2 & 15) != 0) {
                        return null;
                    }
                    // The earlier groups produced group * 3 bytes, and writeIndex equals that
                    // count here.
                    byte[] result = new byte[(group * 3) + 1];
                    System.arraycopy(buffer, 0, result, 0, group * 3);
                    result[writeIndex] = (byte) ((v2 >> 4) | (v1 << 2));
                    return result;
                } else if (isPadding(c3) || !isPadding(c4)) {
                    return null;
                } else {
                    byte v3 = table[c3];
                    // For "xyz=" two bytes are kept and v3's low 2 bits would be dropped, so they
                    // must be zero. For example, "TWE=" gives T=19, W=22, E=4, which decode to
                    // bytes 77 and 97 ("Ma").
                    if ((v3 & 3) != 0) {
                        return null;
                    }
                    byte[] result = new byte[(group * 3) + 2];
                    System.arraycopy(buffer, 0, result, 0, group * 3);
                    result[writeIndex] = (byte) ((v2 >> 4) | (v1 << 2));
                    result[writeIndex + 1] = (byte) (((v3 >> 2) & 15) | ((v2 & 15) << 4));
                    return result;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Works in bits: remainderBits is 0, 8 or 16 for a tail of 0, 1 or 2 bytes, and each
        // started 24-bit group yields 4 output characters.
        int bitCount = data.length * 8;
        if (bitCount == 0) {
            return "";
        }
        int remainderBits = bitCount % 24;
        int fullGroups = bitCount / 24;
        int groupCount = remainderBits != 0 ? fullGroups + 1 : fullGroups;
        char[] out = new char[groupCount * 4];
        int outIndex = 0;
        int inIndex = 0;
        for (int group = 0; group < fullGroups; group++) {
            byte b1 = data[inIndex];
            int secondIndex = inIndex + 1;
            byte b2 = data[secondIndex];
            int thirdIndex = secondIndex + 1;
            byte b3 = data[thirdIndex];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            // Right shifts of negative bytes sign-extend; the xor clears the extended bits
            byte high1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            // For example, b1 = -1: (b1 >> 2) is -1, and the xor with 192 plus the byte cast give
            // 63, the top 6 bits as an unsigned value.
            byte high2 = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte high3 = (b3 & Byte.MIN_VALUE) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            int secondOut = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[high1];
            int thirdOut = secondOut + 1;
            out[secondOut] = ENCODE_TABLE[high2 | (low1 << 4)];
            int fourthOut = thirdOut + 1;
            out[thirdOut] = ENCODE_TABLE[high3 | (low2 << 2)];
            // b3 & 63 masks off the sign bits directly, so the last character needs no correction.
            out[fourthOut] = ENCODE_TABLE[b3 & 63];
            inIndex = thirdIndex + 1;
            outIndex = fourthOut + 1;
        }
        // One leftover byte: its 2 low bits become the top of the second character, and two '='
        // pad the group to 4 characters.
        if (remainderBits == 8) {
            byte b1 = data[inIndex];
            byte low1 = (byte) (b1 & 3);
            byte high1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            int secondOut = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[high1];
            int thirdOut = secondOut + 1;
            out[secondOut] = ENCODE_TABLE[low1 << 4];
            out[thirdOut] = '=';
            out[thirdOut + 1] = '=';
        } else if (remainderBits == 16) {
            byte b1 = data[inIndex];
            int secondIndex = inIndex + 1;
            byte b2 = data[secondIndex];
            byte low2 = (byte) (b2 & 15);
            byte low1 = (byte) (b1 & 3);
            byte high1 = (b1 & Byte.MIN_VALUE) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 192);
            byte high2 = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            int secondOut = outIndex + 1;
            out[outIndex] = ENCODE_TABLE[high1];
            int thirdOut = secondOut + 1;
            out[secondOut] = ENCODE_TABLE[(low1 << 4) | high2];
            out[thirdOut] = ENCODE_TABLE[low2 << 2];
            out[thirdOut + 1] = '=';
        }
        return new String(out);
    }
}

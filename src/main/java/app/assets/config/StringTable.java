/*
 * Holds ten string constants, each built once in the static initializer by decoding a byte array
 * in place with its own seed and wrapping the result in a String. The decode method is public, so
 * other code can use the same transform.
 */
package app.assets.config;

public class StringTable {

    public static final String timer;
    public static final String started;
    public static final String totalSeconds;
    public static final String lastTickSeconds;
    public static final String activeSeconds;
    public static final String idleSeconds;
    public static final String elapsedSeconds;
    public static final String KEY_ONE;
    public static final String KEY_TWO;
    public static final String KEY_THREE;

    static {
        byte[] bs = {};
        decode(bs, 0);
        timer = new String(bs);
        byte[] bs2 = {};
        decode(bs2, 38);
        started = new String(bs2);
        byte[] bs4 = {};
        decode(bs4, 159);
        totalSeconds = new String(bs4);
        byte[] bs6 = {};
        decode(bs6, 132);
        KEY_ONE = new String(bs6);
        byte[] bs8 = {};
        // The same boxed seed is reused for two constants.
        Integer integer = 112;
        decode(bs8, integer);
        lastTickSeconds = new String(bs8);
        byte[] bs10 = {};
        decode(bs10, integer);
        KEY_TWO = new String(bs10);
        byte[] bs12 = {};
        decode(bs12, 46);
        activeSeconds = new String(bs12);
        byte[] bs14 = {};
        decode(bs14, 143);
        idleSeconds = new String(bs14);
        byte[] bs16 = {};
        decode(bs16, 84);
        elapsedSeconds = new String(bs16);
        byte[] bs18 = {};
        decode(bs18, 90);
        KEY_THREE = new String(bs18);
    }

    // Undoes the chained XOR on the bytes in place, seeding the first byte with the given value
    public static byte[] decode(byte[] bs, Integer integer) {
        // Walks from the last index down to 1 so every byte is XORed with its original left
        // neighbour; e.g. {1, 4, 6} becomes {1, 5, 2}, then seed 2 makes the first byte 3, giving
        // {3, 5, 2}.
        for (int i = bs.length - 1; i > 0; i--) {
            bs[i] ^= bs[i - 1];
        }
        byte b = bs[0];
        // byteValue keeps only the low 8 bits of the seed, so seeds above 127, such as 159, act as
        // negative bytes with the same bit pattern.
        bs[0] = (byte) (integer.byteValue() ^ b);
        return bs;
    }
}

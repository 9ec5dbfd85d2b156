/*
 * Converts between big-endian byte arrays and ints for the packet's length, version and magic
 * fields.
 */
package com.vivo.secboxsdk.protocol;

/**
 * Big-endian number fields of the cipher's packets.
 */
public class PacketUtils {

    /**
     * Folds each byte in as unsigned, high byte first, so {0x01, 0xF4} gives 500.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}

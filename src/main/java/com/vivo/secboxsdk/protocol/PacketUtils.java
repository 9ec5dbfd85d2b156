package com.vivo.secboxsdk.protocol;

// Big-endian number helpers of the crypto packet format.
public class PacketUtils {
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}

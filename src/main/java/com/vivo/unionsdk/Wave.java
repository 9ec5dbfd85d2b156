package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;

// The SDK's 64-bit string hash (FNV-1a over the UTF-8 bytes) used to sign request parameters.
public class Wave {
    private static final long OFFSET = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    public static void init() {
    }

    public static long waveStringNet(String content) {
        long hash = OFFSET;
        for (byte b : content.getBytes(StandardCharsets.UTF_8)) {
            hash ^= (b & 0xff);
            hash *= PRIME;
        }
        return hash;
    }
}

package com.vivo.mobilead.antifraud.util;

import java.io.Closeable;

/**
 * The anti-fraud code's stream and data helpers.
 */
public class Codec {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}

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

    /** The comma-separated items of a list, trimmed, without empty ones. */
    public static String[] tokenize(String list) {
        java.util.List<String> items = new java.util.ArrayList<>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items.toArray(new String[0]);
    }
}

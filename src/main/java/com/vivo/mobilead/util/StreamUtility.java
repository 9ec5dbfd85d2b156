/*
 * Closes each given stream in turn, skipping nulls and swallowing any exception so that one failed
 * close does not stop the rest.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * Closes streams without throwing.
 */
public class StreamUtility {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }
}

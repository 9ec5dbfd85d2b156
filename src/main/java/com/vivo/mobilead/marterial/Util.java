/*
 * Provides small stream and file helpers: two charset constants resolved once at class load, quiet
 * closing, recursive clearing of a directory's contents, and reading a Reader into a String. The
 * methods share no state and each can be called on its own.
 */
package com.vivo.mobilead.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import obfuscation.support.runtime.strings.codec.StringDecoder2;

/** Junk drawer of utility methods. */
public final class Util {
    public static final Charset US_ASCII = Charset.forName(StringDecoder2.client(new byte[]{}, 85));
    public static final Charset UTF_8 = Charset.forName(StringDecoder2.client(new byte[]{}, 238));

    private Util() {}

    /**
     * A null argument is ignored. Only checked exceptions from close are swallowed;
     * RuntimeExceptions pass through to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Recursively delete everything in {@code dir}.
     */
    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir is not a directory or cannot be read; that case is
        // reported as an IOException naming dir.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder2.client(new byte[]{}, 143) + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because delete fails on a non-empty directory. The
            // first failure throws and leaves the remaining files in place. dir itself is never
            // deleted, only its contents.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoder2.client(new byte[]{}, 63) + file);
            }
        }
    }
    /** Reads the entire contents of {@code in} and closes it. */
    public static String readFully(Reader in) throws IOException {
        // Copies in chunks of up to 1024 characters until read returns -1. The reader is closed in
        // the finally block whether reading succeeds or throws.
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            in.close();
        }
    }
}

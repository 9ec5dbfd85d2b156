/*
 * Stream and file helpers for copying a stream into a file, deleting a file tree and hex-digesting
 * a file, each turning I/O failure into false or null. copyToFile and digest close their streams
 * through closeQuietly in finally.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * Ignores null and swallows the IOException from close, so it can sit in a finally block
     * without replacing the first failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    public static boolean copyToFile(InputStream in, File dest, boolean append) {
        if (in == null) {
            return false;
        }
        // Parent folders are made first; a failed mkdirs shows up as the exception from
        // FileOutputStream, caught below.
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // With append false an existing file is truncated.
            out = new FileOutputStream(dest, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            // The input stream is closed here too, so the caller gives up ownership of in, even
            // when false is returned.
            closeQuietly(in);
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Depth-first, because a non-empty folder can't be deleted; listFiles is null for a plain
        // file. Only the top file's result is returned, so a failed child shows only as the
        // parent's delete failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    // Hex digest of the file with the given algorithm, or null when it can't be read.
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two lowercase hex digits, so SHA-256 gives 64 characters; a
                // negative byte prints unsigned, e.g. -1 as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}

/*
 * Static helpers that hash a file or a byte array with a MessageDigest and render the hash as
 * uppercase hex. They also offer null-or-empty checks and a routine that cuts the class loader's
 * string form into pieces. Both digest methods go through toHexString and report failures through
 * SecBoxLog, returning an empty string instead of throwing.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

public class DigestUtils {
    /**
     * Parses the text of ClassLoader.toString(): it finds a marker, keeps everything from that
     * marker on, strips one literal substring and one regex pattern, and splits the rest into an
     * array. It returns null when there is no loader or the marker is absent.
     */
    public static String[] getClassLoaderPath() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String b = classLoader.toString();
        int indexOf = b.indexOf(StringDecoder2.client(new byte[]{}, 115));
        if (indexOf != -1) {
            return b.substring(indexOf).replace(StringDecoder.decrypt(new byte[]{}, 171), "")
                    .replaceAll(StringDecoder2.client(new byte[]{}, 248), "")
                    .split(StringDecoder2.client(new byte[]{}, 121));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte into 0..255, e.g. byte -1 becomes 255 and then
            // "ff"; unmasked, Integer.toHexString would give "ffffffff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Values 0..15 yield a single hex digit (e.g. 10 gives "a"), so a fixed prefix is
            // appended before such a digit.
            if (hexString.length() == 1) {
                stringBuffer.append(StringDecoder.decrypt(new byte[]{}, 153));
            }
            stringBuffer.append(hexString);
        }
        // Upper-casing is applied once to the whole buffer rather than per byte.
        return stringBuffer.toString().toUpperCase();
    }

    public static String digestOfFile(File file) {
        // A missing path or a directory yields "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest messageDigest;
        FileInputStream fileInputStream = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decrypt(new byte[]{}, 54));
            // The file is read in 20480-byte chunks, and only the count actually read is fed to
            // the digest, since the last read usually fills the buffer only partly.
            byte[] buffer = new byte[20480];
            fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (Exception e2) {
            SecBoxLog.logErrorWithCause(StringDecoder.decrypt(new byte[]{}, 65), new StringBuilder(StringDecoder.decrypt(new byte[]{}, 133)).append(e2.getMessage()).toString(), e2);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    SecBoxLog.logErrorWithCause(StringDecoder.decrypt(new byte[]{}, 157), new StringBuilder(StringDecoder2.client(new byte[]{}, 23)).append(e3.getMessage()).toString(), e3);
                }
            }
            return "";
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e4) {
                    SecBoxLog.logErrorWithCause(StringDecoder2.client(new byte[]{}, 168), new StringBuilder(StringDecoder2.client(new byte[]{}, 37)).append(e4.getMessage()).toString(), e4);
                }
            }
            throw th;
        }
        // This is reached only after end-of-file. A failure to close is just logged, and the
        // digest is still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            SecBoxLog.logErrorWithCause(StringDecoder2.client(new byte[]{}, 119), new StringBuilder(StringDecoder2.client(new byte[]{}, 47)).append(e.getMessage()).toString(), e);
        }
        return toHexString(messageDigest.digest());
    }

    public static String digestOfBytes(byte[] bytes) {
        try {
            // An unknown algorithm name and any other exception are each logged under their own
            // message, and both yield "".
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.client(new byte[]{}, 102));
            messageDigest.update(bytes);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.logErrorWithCause(StringDecoder.decrypt(new byte[]{}, 73), new StringBuilder(StringDecoder.decrypt(new byte[]{}, 178)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e2) {
            SecBoxLog.logErrorWithCause(StringDecoder2.client(new byte[]{}, 248), new StringBuilder(StringDecoder2.client(new byte[]{}, 23)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Finds a specific native library file in the directories listed by this class's ClassLoader
 * description and reports either its digest or its size. getSoHash and getSoLength each call
 * findSoFile, which relies on getNativeLibraryDirectories parsing the text of
 * ClassLoader.toString(). getFileHash streams the file through a MessageDigest, and byte2Hex turns
 * the digest into uppercase hex. Failures are swallowed: getSoHash then returns "" and getSoLength
 * returns -1.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import secbox.strings.encoded.runtime.decoder.StringDecoder;
import secbox.strings.encoded.runtime.decoder.StringDecoder2;

public class SecBoxCipherHelper {
    private SecBoxCipherHelper() {
    }

    /**
     * Masking with 255 stops sign extension, so byte -1 becomes "ff" rather than "ffffffff";
     * single-digit values get a prefix string added first. Null or empty input returns "".
     */
    private static String byte2Hex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() == 1) {
                    stringBuffer.append(StringDecoder2.client(new byte[]{-19}, 221));
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString().toUpperCase();
        }
        return "";
    }

    /**
     * Returns the first listed directory that holds the file, after skipping empty entries and
     * trimming spaces; any Throwable, or no match, gives null.
     */
    private static File findSoFile() {
        try {
            String[] nativeLibraryDirectories = getNativeLibraryDirectories();
            if (nativeLibraryDirectories != null) {
                for (String dir : nativeLibraryDirectories) {
                    if (!TextUtils.isEmpty(dir)) {
                        File file = new File(dir.trim(), StringDecoder.decode(new byte[]{}, 69));
                        if (file.exists()) {
                            return file;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Reads in 20480-byte chunks so the library is never held in memory whole; a null or
     * non-regular file and any Exception give "".
     */
    private static String getFileHash(File file) {
        if (file != null && file.isFile()) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[20480];
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 251));
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
            } catch (Exception e) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                return "";
            } catch (Throwable throwable) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                throw throwable;
            }
            try {
                fileInputStream.close();
            } catch (Exception ignored) {
            }
            return byte2Hex(messageDigest.digest());
        }
        return "";
    }

    /**
     * Depends on the loader's toString format: null is returned when there is no loader or the
     * marker text is absent; otherwise the text from the marker onward is stripped and split into
     * directory entries.
     */
    private static String[] getNativeLibraryDirectories() {
        ClassLoader classLoader = SecBoxCipherHelper.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String loaderDescription = classLoader.toString();
        int indexOf = loaderDescription.indexOf(StringDecoder.decode(new byte[]{}, 222));
        if (indexOf != -1) {
            return loaderDescription.substring(indexOf).replace(StringDecoder.decode(new byte[]{}, 180), "").replaceAll(StringDecoder2.client(new byte[]{-17}, 178), "").split(StringDecoder2.client(new byte[]{48}, 28));
        }
        return null;
    }

    public static String getSoHash() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                return getFileHash(soFile);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * -1 separates a library that was not found from an existing empty file, which reports 0.
     */
    public static long getSoLength() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                return soFile.length();
            }
        } catch (Throwable ignored) {
        }
        return -1L;
    }
}

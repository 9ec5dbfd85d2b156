// Stand-in for the vivo union channel library: which scheme an APK is signed with, and its channel.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    // 2 with an APK signing block, 1 for a plain (V1) zip, 0 when the file can't be read as one.
    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return signingBlock(file) != null ? 2 : (centralDirectoryOffset(file) >= 0 ? 1 : 0);
        } catch (IOException e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }

    // Offset of the zip central directory from the end-of-central-directory record, or -1.
    static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xffff; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                file.seek(pos + 16);
                return Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
            }
        }
        return -1;
    }

    // The id-value pairs of the APK signing block (before the central directory), or null.
    static ByteBuffer signingBlock(RandomAccessFile file) throws IOException {
        long cd = centralDirectoryOffset(file);
        if (cd < 24) {
            return null;
        }
        byte[] footer = new byte[24];
        file.seek(cd - 24);
        file.readFully(footer);
        ByteBuffer buffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        long size = buffer.getLong();
        if (!BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII)) || size < 24 || size > cd) {
            return null;
        }
        byte[] pairs = new byte[(int) size - 24];
        file.seek(cd - size);
        file.readFully(pairs);
        return ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
    }
}

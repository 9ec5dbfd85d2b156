/*
 * Finds the ZIP end-of-central-directory record in a RandomAccessFile and reads fields from it.
 * findEndRecord first reads only the last 22 bytes, which matches a record with no comment. If
 * that fails, it reads up to 65535 more bytes and scans backwards for a signature whose
 * comment-length field equals the number of bytes after it. It returns a little-endian slice that
 * starts at the record, paired with the record's absolute file offset. The central-directory
 * getters read unsigned 32-bit fields relative to that buffer's position, and hasZip64Locator
 * checks the 20 bytes just before the record.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import encrypted.encrypted.encrypted.strings.strings.StringDecoder2;

public final class ZipEndRecord {
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int MIN_EOCD_SIZE = 22;

    /**
     * A ZIP64 locator, if present, fills the 20 bytes right before the end record; a record that
     * starts before byte 20 cannot have one, so the method returns false without reading.
     */
    public static final boolean hasZip64Locator(RandomAccessFile randomAccessFile, long endRecordPosition) throws IOException {
        long zip64LocatorStart = endRecordPosition - 20;
        if (zip64LocatorStart < 0L) {
            return false;
        }
        randomAccessFile.seek(zip64LocatorStart);
        return randomAccessFile.readInt() == 1347094023;
    }

    public static long getCentralDirectorySize(ByteBuffer zipEndRecord) {
        checkLittleEndian(zipEndRecord);
        // The offset is relative to position(), so this works on the slice from findEndRecord
        // (position 0) or on a larger buffer positioned at the record.
        return readUnsignedInt(zipEndRecord, zipEndRecord.position() + 12);
    }

    public static long getCentralDirectoryOffset(ByteBuffer zipEndRecord) {
        checkLittleEndian(zipEndRecord);
        return readUnsignedInt(zipEndRecord, zipEndRecord.position() + 16);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // Masking keeps values of 2^31 and above positive; for example, bytes FF FF FF FF give
        // 4294967295 rather than -1.
        return buffer.getInt(offset) & 0xffffffffL;
    }


    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int EOCD_SIGNATURE = 101010256;

    private static final int MAX_COMMENT_LENGTH = 65535;

    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;

    private static final int ZIP64_LOCATOR_SIZE = 20;


    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile fd) throws IOException {
        if (fd.length() < 22) {
            return null;
        }
        // The fast path reads just 22 bytes, and the full backward scan runs only when the record
        // has a comment.
        Pair<ByteBuffer, Long> result = searchEndRecord(fd, 0);
        if (result != null) {
            return result;
        }
        return searchEndRecord(fd, 65535);
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile fd, int maxCommLen) throws IOException {
        // The comment length is a 16-bit field, so only 0 to 65535 are accepted.
        if (maxCommLen < 0 || maxCommLen > 65535) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 119) + maxCommLen);
        }
        long fileSize = fd.length();
        if (fileSize < 22) {
            return null;
        }
        // The read is clipped to the file size; for a 100-byte file and maxCommLen 65535 the
        // buffer holds 22 + 78 = 100 bytes, which is the whole file.
        ByteBuffer data = ByteBuffer.allocate(22 + ((int) Math.min((long) maxCommLen, fileSize - 22)));
        data.order(ByteOrder.LITTLE_ENDIAN);
        // This is the absolute file offset of the buffer's first byte, and it is later added to
        // the in-buffer match position.
        long eocdOffset = fileSize - ((long) data.capacity());
        fd.seek(eocdOffset);
        fd.readFully(data.array(), data.arrayOffset(), data.capacity());
        int eocdPossibleStart = findEocdOffset(data);
        if (eocdPossibleStart == -1) {
            return null;
        }
        ((Buffer) data).position(eocdPossibleStart);
        ByteBuffer eocdBuf = data.slice();
        // A slice always starts out big-endian, so little-endian order is set again for the field
        // readers that check it.
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocdBuf, Long.valueOf(((long) eocdPossibleStart) + eocdOffset));
    }

    private static int findEocdOffset(ByteBuffer zipData) {
        checkLittleEndian(zipData);
        int zipDataSize = zipData.capacity();
        if (zipDataSize < 22) {
            return -1;
        }
        int eocdStartPos = zipDataSize - 22;
        int maxCommentSize = Math.min(eocdStartPos, MAX_COMMENT_LENGTH);
        // Scan backwards for a signature whose recorded comment length matches the bytes after it
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocdCandidatePos = eocdStartPos - commentSize;
            if (zipData.getInt(eocdCandidatePos) == EOCD_SIGNATURE && readUnsignedShort(zipData, eocdCandidatePos + 20) == commentSize) {
                return eocdCandidatePos;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 40));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        // Masking to 16 bits makes 0xFFFF read as 65535 instead of -1, so it can equal the largest
        // comment size.
        return buffer.getShort(offset) & 65535;
    }

}

// Stand-in for the vivo union channel library: a V2-signed APK carries its channel as one
// id-value pair of the APK signing block.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x7669766f;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer block = ChannelReaderUtil.signingBlock(file);
            if (block == null) {
                return new ChannalInfo(null, new IllegalStateException("no signing block"));
            }
            // pairs: uint64 length, uint32 id, value
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
                }
            }
            return new ChannalInfo(null, new IllegalStateException("no channel pair"));
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}

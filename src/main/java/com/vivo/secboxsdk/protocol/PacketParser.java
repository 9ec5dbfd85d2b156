/*
 * Splits a byte array laid out by CryptoPacket.toBytes into a header, IV, encrypted key and body,
 * all inside the constructor. A cursor starts after the 14 fixed bytes, and readField moves it
 * through each length-prefixed field in turn, so the order of reads must match the writer's order.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a cipher packet written by CryptoPacket.toBytes; a field past the packet's end reads as null.
 */
public class PacketParser {
    private final byte[] data;
    private int offset;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] body;

    public PacketParser(byte[] data) {
        this.data = data;
        offset = 14;
        if (data.length >= 14) {
            byte[] token = readField();
            // No header is built when the token field cannot be read; otherwise the encryption
            // type and key version come from bytes 12 and 13, read as unsigned values.
            header = token == null ? null
                    : new CryptoHeader(new String(token, StandardCharsets.UTF_8), data[13] & 0xff, data[12] & 0xff);
            iv = readField();
            encryptedKey = readField();
            body = readField();
        }
    }

    /**
     * Reads a 2-byte length and then that many bytes. For 20 bytes of data with length 4 at offset
     * 14, it returns bytes 16 to 19 and leaves offset at 20.
     */
    private byte[] readField() {
        if (offset + 2 > data.length) {
            return null;
        }
        int length = PacketUtils.bytesToInt(Arrays.copyOfRange(data, offset, offset + 2));
        offset += 2;
        if (offset + length > data.length) {
            return null;
        }
        byte[] field = Arrays.copyOfRange(data, offset, offset + length);
        offset += length;
        return field;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getBody() {
        return body;
    }

    public int getPacketVersion() {
        return PacketUtils.bytesToInt(Arrays.copyOfRange(data, 0, 2));
    }

    public byte[] getReserved() {
        return Arrays.copyOfRange(data, 2, 10);
    }

    public int getMagic() {
        return PacketUtils.bytesToInt(Arrays.copyOfRange(data, 10, 12));
    }
}

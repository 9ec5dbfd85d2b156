package com.vivo.secboxsdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Reads a crypto packet (see CryptoPacket); a malformed packet gives a null header and body.
public class PacketParser {
    private CryptoHeader header;
    private byte[] body;
    private byte[] iv;
    private byte[] encryptedKey;
    private int packetVersion;
    private int magic;
    private int reserved;

    public PacketParser(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            packetVersion = buffer.getShort() & 0xffff;
            int headerLength = buffer.getInt();
            int bodyLength = buffer.getInt();
            magic = buffer.getShort() & 0xffff;
            reserved = buffer.getInt();
            if (headerLength < 14 || bodyLength < 0 || CryptoPacket.FIXED_LENGTH + headerLength + bodyLength != data.length) {
                return;
            }
            int keyVersion = buffer.getInt();
            int encryptType = buffer.getInt();
            String keyToken = new String(next(buffer), StandardCharsets.UTF_8);
            iv = next(buffer);
            encryptedKey = next(buffer);
            body = new byte[bodyLength];
            buffer.get(body);
            header = new CryptoHeader(keyToken, keyVersion, encryptType);
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            header = null;
            body = null;
        }
    }

    private static byte[] next(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.getShort() & 0xffff];
        buffer.get(bytes);
        return bytes;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getPacketVersion() {
        return packetVersion;
    }

    public int getMagic() {
        return magic;
    }

    public int getReserved() {
        return reserved;
    }
}

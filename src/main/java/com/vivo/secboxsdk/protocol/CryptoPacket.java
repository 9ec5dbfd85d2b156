package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// A crypto packet. Layout (big-endian): packetVersion u16, headerLength u32, bodyLength u32,
// magic u16 (500), reserved u32; header: keyVersion u32, encryptType u32, then keyToken, iv and
// encryptedKey each as u16 length + bytes; then the body.
public class CryptoPacket {
    public static final int MAGIC = 500;
    public static final int FIXED_LENGTH = 16;
    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int packetVersion = 1;
    private int magic = MAGIC;
    private int reserved;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.body = body == null ? new byte[0] : body;
        this.iv = iv == null ? new byte[0] : iv;
        this.encryptedKey = encryptedKey == null ? new byte[0] : encryptedKey;
    }

    public void setPacketVersion(int packetVersion) {
        this.packetVersion = packetVersion;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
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

    public byte[] toBytes() {
        byte[] token = keyToken == null ? new byte[0] : keyToken.getBytes(StandardCharsets.UTF_8);
        int headerLength = 8 + 2 + token.length + 2 + iv.length + 2 + encryptedKey.length;
        ByteBuffer buffer = ByteBuffer.allocate(FIXED_LENGTH + headerLength + body.length);
        buffer.putShort((short) packetVersion).putInt(headerLength).putInt(body.length)
                .putShort((short) magic).putInt(reserved);
        buffer.putInt(keyVersion).putInt(encryptType);
        buffer.putShort((short) token.length).put(token);
        buffer.putShort((short) iv.length).put(iv);
        buffer.putShort((short) encryptedKey.length).put(encryptedKey);
        buffer.put(body);
        return buffer.array();
    }
}

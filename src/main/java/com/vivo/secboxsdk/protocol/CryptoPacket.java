/*
 * Holds the parts of one cipher packet and writes them out in a fixed order with toBytes, which
 * PacketParser reads back. The header values default to version 1, the MAGIC value and eight zero
 * reserved bytes, and the setters may change them before writing.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A cipher packet: packet version (2 bytes), reserved (8), magic 500 (2), encryption type (1), key version (1),
 * then the key token, the IV, the encrypted key and the body, each after its 2-byte length.
 */
public class CryptoPacket {
    public static final int MAGIC = 500;
    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int packetVersion = 1;
    private int magic = MAGIC;
    private byte[] reserved = new byte[8];

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.body = body;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setPacketVersion(int packetVersion) {
        this.packetVersion = packetVersion;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * Each variable field is a 2-byte big-endian length and then its bytes, so a 5-byte IV becomes
     * 00 05 and the five bytes; a null field is written as length 0 with nothing after it. Lengths
     * must fit in 16 bits, because only the low two bytes are kept.
     */
    private static void writeField(ByteArrayOutputStream out, byte[] field) {
        byte[] bytes = field == null ? new byte[0] : field;
        out.write(PacketUtils.shortToBytes(bytes.length), 0, 2);
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PacketUtils.shortToBytes(packetVersion), 0, 2);
        // Exactly 8 bytes are taken from reserved, so a reserved array shorter than 8 makes this
        // write throw IndexOutOfBoundsException.
        out.write(reserved, 0, 8);
        out.write(PacketUtils.shortToBytes(magic), 0, 2);
        // write(int) keeps only the low 8 bits, so encryptType and keyVersion need to lie between
        // 0 and 255 to read back unchanged at offsets 12 and 13.
        out.write(encryptType);
        out.write(keyVersion);
        // The token is written as UTF-8, so its length counts bytes, not characters.
        writeField(out, keyToken == null ? null : keyToken.getBytes(StandardCharsets.UTF_8));
        writeField(out, iv);
        writeField(out, encryptedKey);
        writeField(out, body);
        return out.toByteArray();
    }
}

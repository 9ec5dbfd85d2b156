/*
 * Provides one shared cipher object that AES-encrypts data into a binary packet, parses and
 * decrypts such packets, and adds Base64, URL, map and JSON forms on top. Encryption draws a fresh
 * 16-byte IV, runs native AES, RSA-wraps the AES key natively and serializes it all through
 * CryptoPacket. Decryption checks packet length and magic, splits header and body with
 * PacketParser, then runs native AES with the caller's key and the packet's IV. The map, URL, JSON
 * and byte helpers all go through aesEncrypt and Base64 with BASE64_FLAG. Public methods log
 * failures and rethrow SecBoxCipherException, keeping its numeric code or wrapping any other
 * throwable as -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.util.UrlParams;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class SecBoxCipher {
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 42);
    /**
     * Output is unpadded, so a 16-byte input encodes to 22 characters instead of the 24 that
     * padded Base64 would give; base64URLSafeDecode must use the same flag to read it back.
     */
    public static final int BASE64_FLAG = 11; // Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE
    /**
     * Set lazily by getInstance; the class has no instance fields, so every caller shares this one
     * object.
     */
    private static SecBoxCipher secBoxCipher;

    /**
     * Decodes a packet produced by aesEncryptImpl, failing with -1 on empty input, -20 on a short
     * or unparsable header, -21 on a wrong magic and -23 on a missing body.
     */
    private byte[] aesDecryptImpl(byte[] data, byte[] aesKey) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(data) || DigestUtils.isEmptyBytes(aesKey)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 107), -1);
        }
        byte[] bArry = new byte[2];
        // The magic check below reads bytes 10 and 11, so any packet shorter than 12 bytes is
        // rejected before the copy can overrun.
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 72), -20);
        }
        // bytes 10..11 of the packet carry the protocol magic
        System.arraycopy(data, 10, bArry, 0, 2);
        int magic = PacketUtils.bytesToInt(bArry);
        // Example: if bytesToInt yields 499, decryption stops here with code -21 and the offending
        // value appended to the message, before any parsing.
        if (magic != 500) {
            throw new SecBoxCipherException(new StringBuilder(StringDecoder.decode(new byte[]{}, 219)).append(magic).append(StringDecoder.decode(new byte[]{}, 90)).toString(), -21);
        }
        // The parser supplies header, body, IV and wrapped key; each null or empty part is logged
        // and mapped to its own error code below.
        PacketParser packetParser = new PacketParser(data);
        CryptoHeader header = packetParser.getHeader();
        if (header == null) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 231));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 200), -20);
        }
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 255));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 110), -20);
        }
        byte[] bodyBytes = packetParser.getBody();
        if (bodyBytes == null) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 190));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 240), -23);
        }
        // The rebuilt packet mirrors what aesEncryptImpl serialized; only its body and IV feed the
        // native call.
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), bodyBytes, packetParser.getIv(), packetParser.getEncryptedKey());
        cryptoPacket.setPacketVersion(packetParser.getPacketVersion());
        cryptoPacket.setMagic(packetParser.getMagic());
        cryptoPacket.setReserved(packetParser.getReserved());
        // Decryption uses the caller's aesKey, so it must be the same key that was passed to
        // aesEncrypt for this packet.
        return SecBoxNative.aesDecrypt(cryptoPacket.getBody(), aesKey, cryptoPacket.getIv());
    }

    /**
     * Inputs are already checked non-empty by aesEncrypt, the only caller.
     */
    private byte[] aesEncryptImpl(byte[] plainBytes, byte[] aesKey) throws SecBoxCipherException {
        // A fresh 16-byte IV per call makes two encryptions of the same plaintext differ; the IV
        // travels inside the packet so aesDecryptImpl can recover it.
        byte[] randomIv = generateRandom(16);
        byte[] cipherBytes = SecBoxNative.aesEncrypt(plainBytes, aesKey, randomIv);
        // The AES key itself is RSA-encrypted natively and stored in the packet next to the
        // ciphertext.
        byte[] rsaCipherKey = SecBoxNative.rsaEncrypt(aesKey);
        // Key version 1 and encrypt type 19 are written into the header that PacketParser later
        // reads back.
        return new CryptoPacket(StringDecoder.decode(new byte[]{}, 60), 1, 19, cipherBytes, randomIv, rsaCipherKey).toBytes();
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from both creating one.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static int getSdkVersion() {
        return 1;
    }

    public static String getSdkName() {
        return StringDecoder2.decode(new byte[]{}, 231);
    }

    /**
     * Encrypts the whole JSON text as one blob and returns a single-entry map holding its Base64
     * form; empty input gives -19, and an empty ciphertext gives null, which toSecurityJson treats
     * as failure.
     */
    private Map<String, String> json2SecurityMap(String jsonStr, byte[] aesKey) throws SecBoxCipherException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 62), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(jsonStr.getBytes(StringDecoder.decode(new byte[]{}, 88)), aesKey);
            if (encrypted == null || encrypted.length == 0) {
                return null;
            }
            HashMap<String, String> hMap = new HashMap<>();
            hMap.put(StringDecoder.decode(new byte[]{}, 92), Base64.encodeToString(encrypted, BASE64_FLAG));
            return hMap;
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 71), new StringBuilder(StringDecoder.decode(new byte[]{}, 230)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 17), new StringBuilder(StringDecoder2.decode(new byte[]{}, 42)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable e3) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 183), new StringBuilder(StringDecoder.decode(new byte[]{}, 150)).append(e3.getMessage()).toString());
            throw new SecBoxCipherException(e3.getMessage(), e3, -1000);
        }
    }

    /**
     * Builds a flat JSON object of string values; with sortKeys false the order follows the map's
     * own iteration order.
     */
    private String map2Json(Map<String, String> map, boolean sortKeys) {
        try {
            JSONObject json;
            List<String> keys = new ArrayList<>(map.keySet());
            if (sortKeys) {
                // Sorting makes the output stable for equal maps, e.g. keys b and a always come
                // out as a then b.
                Collections.sort(keys);
            }
            json = new JSONObject();
            int i = 0;
            while (i < keys.size()) {
                String key = keys.get(i);
                json.put(key, map.get(key));
                i++;
            }
            return json.toString();
        } catch (JSONException e) {
            SecBoxLog.logErrorWithCause(StringDecoder.decode(new byte[]{}, 119), new StringBuilder(StringDecoder.decode(new byte[]{}, 160)).append(e.getMessage()).toString(), e);
            // A JSON failure is logged and reported as an empty string, not an exception, so
            // callers get "" rather than an error code.
            return "";
        }
    }

    /**
     * Rejects empty input with -1 and delegates the digest and its string form to DigestUtils.
     */
    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(data)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 37), -1);
        }
        return DigestUtils.digestOfBytes(data);
    }

    /**
     * Serializes the parameters with UrlParams.encodeParams, encrypts that text and returns a
     * one-entry map with the Base64 ciphertext; empty or null maps give -19.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] aesKey) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 145), -19);
        }
        try {
            byte[] securityBytes = aesEncrypt(UrlParams.encodeParams(map).getBytes(StringDecoder2.decode(new byte[]{}, 28)), aesKey);
            if (securityBytes == null || securityBytes.length == 0) {
                return null;
            }
            HashMap<String, String> securityMap = new HashMap<>();
            securityMap.put(StringDecoder2.decode(new byte[]{}, 142), Base64.encodeToString(securityBytes, BASE64_FLAG));
            return securityMap;
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 219), new StringBuilder(StringDecoder.decode(new byte[]{}, 204)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 5), new StringBuilder(StringDecoder.decode(new byte[]{}, 186)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable e3) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 179), new StringBuilder(StringDecoder.decode(new byte[]{}, 119)).append(e3.getMessage()).toString());
            throw new SecBoxCipherException(e3.getMessage(), e3, -1000);
        }
    }

    /**
     * Keeps the URL part before its first separator and replaces everything after it with one
     * encrypted, Base64-encoded parameter blob built by the format string.
     */
    private String toSecurityUrlImpl(String url, byte[] aesKey) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 30), -1);
        }
        String urlPrefix = null;
        // The prefix is only taken when the separator is present; split with limit 2 keeps just
        // the text before its first occurrence, so a URL without it ends at the -19 check below.
        if (!(TextUtils.isEmpty(url) || !url.contains(StringDecoder.decode(new byte[]{}, 124)))) {
            urlPrefix = url.split(StringDecoder2.decode(new byte[]{}, 94), 2)[0];
        }
        if (TextUtils.isEmpty(urlPrefix)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 119), -19);
        }
        // Parameters are parsed from the full URL and must be non-empty, so a URL with a prefix
        // but no parameters still fails with -19.
        Map<String, String> params = UrlParams.parseParams(url);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 97), -19);
        }
        try {
            byte[] encrypted = aesEncrypt(UrlParams.encodeParams(params).getBytes(StringDecoder2.decode(new byte[]{}, 23)), aesKey);
            if (encrypted == null || encrypted.length == 0) {
                // An empty ciphertext yields an empty string rather than an exception.
                return "";
            }
            return String.format(StringDecoder.decode(new byte[]{}, 98), urlPrefix, Base64.encodeToString(encrypted, BASE64_FLAG));
        } catch (UnsupportedEncodingException e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 66), new StringBuilder(StringDecoder.decode(new byte[]{}, 209)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 239), new StringBuilder(StringDecoder2.decode(new byte[]{}, 70)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable e3) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 112), new StringBuilder(StringDecoder.decode(new byte[]{}, 192)).append(e3.getMessage()).toString());
            throw new SecBoxCipherException(e3.getMessage(), e3, -1000);
        }
    }

    /**
     * Public entry for packet decryption; coded errors keep their code, anything else from parsing
     * or native code is wrapped as -1000.
     */
    public byte[] aesDecrypt(byte[] data, byte[] aesKey) throws SecBoxCipherException {
        try {
            return aesDecryptImpl(data, aesKey);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 138), new StringBuilder(StringDecoder2.decode(new byte[]{}, 216)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 230), new StringBuilder(StringDecoder2.decode(new byte[]{}, 180)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Reverses aesEncryptToString: Base64 decode with BASE64_FLAG, decrypt the packet, then build
     * text with the platform default charset.
     */
    public String aesDecryptFromString(String cipherStr, byte[] aesKey) throws SecBoxCipherException {
        byte[] cipherBytes;
        try {
            cipherBytes = base64URLSafeDecode(cipherStr);
            return new String(aesDecrypt(cipherBytes, aesKey));
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 55), new StringBuilder(StringDecoder.decode(new byte[]{}, 138)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 98), new StringBuilder(StringDecoder.decode(new byte[]{}, 27)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Empty plaintext or key is rejected here with -1 before any random IV is drawn.
     */
    public byte[] aesEncrypt(byte[] plainBytes, byte[] aesKey) throws SecBoxCipherException {
        if (DigestUtils.isEmptyBytes(plainBytes) || DigestUtils.isEmptyBytes(aesKey)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 90), -1);
        }
        try {
            return aesEncryptImpl(plainBytes, aesKey);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 181), new StringBuilder(StringDecoder.decode(new byte[]{}, 29)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 242), new StringBuilder(StringDecoder.decode(new byte[]{}, 59)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Uses the platform default charset, matching the decoding in aesDecryptFromString.
     */
    public String aesEncryptToString(String plain, byte[] aesKey) throws SecBoxCipherException {
        try {
            return base64URLSafeEncode(aesEncrypt(plain.getBytes(), aesKey));
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 47), new StringBuilder(StringDecoder.decode(new byte[]{}, 204)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 147), new StringBuilder(StringDecoder2.decode(new byte[]{}, 38)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Null or empty input throws -1; malformed Base64 that makes Base64.decode throw is reported
     * as -17 without the original cause attached.
     */
    public byte[] base64URLSafeDecode(String base64Str) throws SecBoxCipherException {
        try {
            if (!DigestUtils.isEmptyString(base64Str)) {
                return Base64.decode(base64Str, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 169), -1);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 133), new StringBuilder(StringDecoder2.decode(new byte[]{}, 55)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 181), new StringBuilder(StringDecoder2.decode(new byte[]{}, 14)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 192), -17);
        }
    }

    /**
     * Empty input throws -1 rather than returning an empty string.
     */
    public String base64URLSafeEncode(byte[] plainBytes) throws SecBoxCipherException {
        try {
            if (!DigestUtils.isEmptyBytes(plainBytes)) {
                return Base64.encodeToString(plainBytes, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 72), -1);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 7), new StringBuilder(StringDecoder2.decode(new byte[]{}, 205)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 186), new StringBuilder(StringDecoder.decode(new byte[]{}, 120)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Same as aesDecryptFromString; the response is expected as a URL-safe Base64 packet.
     */
    public String decryptResponse(String cipherStr, byte[] aesKey) throws SecBoxCipherException {
        return aesDecryptFromString(cipherStr, aesKey);
    }

    /**
     * Sixteen random bytes, the key size the rest of the class uses for AES.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    /**
     * Zero or negative lengths throw -2 with the length appended to the message.
     */
    public byte[] generateRandom(int len) throws SecBoxCipherException {
        if (len <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 15).concat(String.valueOf(len)), -2);
        }
        // A new SecureRandom is created on each call, so no generator state is shared between
        // callers.
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[len];
        random.nextBytes(randomBytes);
        return randomBytes;
    }

    public String sha256(byte[] data) throws SecBoxCipherException {
        try {
            return sha256Impl(data);
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 64), new StringBuilder(StringDecoder.decode(new byte[]{}, 106)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 89), new StringBuilder(StringDecoder2.decode(new byte[]{}, 206)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Encrypts the parameters via toSecurityMap, then joins each entry as key, separator, value,
     * with a second separator between entries but none after the last.
     */
    public byte[] toSecurityBytes(Map<String, String> params, byte[] aesKey) throws SecBoxCipherException {
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 33), -19);
        }
        try {
            params = toSecurityMap(params, aesKey);
            List paramKeys = new ArrayList(params.keySet());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < paramKeys.size(); i++) {
                String key = (String) paramKeys.get(i);
                String value = (String) params.get(key);
                // toSecurityMap builds a single-entry map, so in practice only this final-entry
                // branch runs and no trailing separator is written.
                if (i == paramKeys.size() - 1) {
                    sb.append(key).append(StringDecoder2.decode(new byte[]{}, 123)).append(value);
                } else {
                    sb.append(key).append(StringDecoder.decode(new byte[]{}, 117)).append(value).append(StringDecoder.decode(new byte[]{}, 237));
                }
            }
            return sb.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 228), new StringBuilder(StringDecoder2.decode(new byte[]{}, 114)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e2) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 47), new StringBuilder(StringDecoder.decode(new byte[]{}, 237)).append(e2.getMessage()).toString());
            throw new SecBoxCipherException(e2.getMessage(), e2, -1000);
        }
    }

    /**
     * Returns the JSON produced by map2Json for the one-entry encrypted map, or null after logging
     * when encryption produced nothing.
     */
    public String toSecurityJson(String jsonStr, byte[] aesKey) throws SecBoxCipherException {
        Map<String, String> params = json2SecurityMap(jsonStr, aesKey);
        if (params != null) {
            return map2Json(params, false);
        }
        SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 102));
        return null;
    }

    /**
     * Thin public wrapper; all validation and error mapping happen in toSecurityMapImpl.
     */
    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] aesKey) throws SecBoxCipherException {
        return toSecurityMapImpl(params, aesKey);
    }

    /**
     * Thin public wrapper; see toSecurityUrlImpl for the prefix and parameter rules.
     */
    public String toSecurityUrl(String url, byte[] aesKey) throws SecBoxCipherException {
        return toSecurityUrlImpl(url, aesKey);
    }
}

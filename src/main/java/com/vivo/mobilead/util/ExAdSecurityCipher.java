/*
 * Wraps one Cipher instance, built once in the private constructor of a lazily created singleton
 * reached through from(), to turn strings into Base64 ciphertext and back. Key material comes from
 * buildKeyBytes, which runs the nonce joined with a fixed decoded suffix through md5 and uses the
 * bytes of the resulting lowercase hex text. encryptString and decryptString both go through
 * docrypt, which reinitialises the shared cipher with the given key and the fixed ivBytes on every
 * call. Decryption therefore only succeeds when both sides derive key bytes from the same nonce.
 * Failures in either direction come back as an empty string rather than an exception.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stringcodec.runtime.text.decoder.support.StringDecoder;
import stringcodec.runtime.text.decoder.support.StringDecoder2;

public class ExAdSecurityCipher {
    private static final String TAG = "ExAdSecurityCipher";

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * from() call.
     */
    public static class ExAdSecurityCipherHolder{
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {}
    }

    /**
     * docrypt uses these same sixteen bytes as the IV for every call, so ciphertext only decrypts
     * against this exact array.
     */
    private static byte[] ivBytes = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

    private static final String AES_ENCRYPT_KEY = StringDecoder2.decode(new byte[]{}, 245);

    private static final String FALLBACK_AES_ENCRYPT_KEY = StringDecoder2.decode(new byte[]{}, 231);

    private Cipher cipher;

    private byte[] decrypt(byte[] c, byte[] xormed) throws Exception {
        return docrypt(c, xormed, Cipher.DECRYPT_MODE);
    }

    /**
     * The cipher is re-initialised on every call, so a mode or key left over from an earlier call
     * has no effect on this one. If the constructor failed to obtain a cipher, the resulting
     * exception reaches the callers, which turn it into an empty string.
     */
    private byte[] docrypt(byte[] c, byte[] xormed, int mode) throws Exception {
        SecretKey key = new SecretKeySpec(xormed, StringDecoder2.decode(new byte[]{}, 254));
        AlgorithmParameterSpec spec = new IvParameterSpec(ivBytes);
        cipher.init(mode, key, spec);
        return cipher.doFinal(c);
    }

    private byte[] encrypt(byte[] m, byte[] xormed) throws Exception {
        return docrypt(m, xormed, Cipher.ENCRYPT_MODE);
    }

    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    private String generateKey(int keySize) throws Exception {
        KeyGenerator rgen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 33));
        rgen.init(keySize, new SecureRandom());
        return Base64.encodeToString(rgen.generateKey().getEncoded(), Base64.DEFAULT);
    }

    private void main(String[] args) {
        String key = null;
        try {
            key = generateKey(256);

        } catch (Exception e) {
        }
        System.out.println(key);
        System.out.println(md5(key));

        String message = StringDecoder.decode(new byte[]{}, 50);
        String nonce = "" + System.currentTimeMillis();
        String ciphertext = encryptString(message, buildKeyBytes(nonce));
        System.out.println(ciphertext);
        String plaintext = decryptString(ciphertext, buildKeyBytes(nonce));
        System.out.println(plaintext);
    }

    /**
     * Each digest byte becomes two hex characters, high nibble first. For example, byte 0xAF gives
     * "AF", which is lowercased to "af".
     */
    private final String md5(String message) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = message.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode(new byte[]{55, 54, 117, 101, 10}, 162));
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended before the shift, so the mask keeps only the high
                // nibble. For example, -81 (0xAF) becomes 0xFFFFFFAF, shifts to 0x0FFFFFFA, and
                // masks to 0xA.
                str[k++] = hexDigits[byte0 >>> 4 & 0x0F];
                str[k++] = hexDigits[byte0 & 0x0F];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] buildKeyBytes(String nonce) {
        String key = md5(nonce + StringDecoder2.decode(new byte[]{}, 135));
        // This branch is only taken when md5 returned an empty string after failing.
        key = TextUtils.isEmpty(key) ? StringDecoder.decode(new byte[]{}, 33) : key;
        return key.getBytes();
    }

    /**
     * This overload derives the key from the nonce, mirroring what the encrypting side did before
     * calling encryptString.
     */
    public String decryptString(String ciphertext, String nonce) {
        return decryptString(ciphertext, buildKeyBytes(nonce));
    }

    private ExAdSecurityCipher() {
        try {
            cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 91));
        } catch (NoSuchAlgorithmException ne) {
            Logger.e(TAG, "" + ne.getMessage());
        } catch (NoSuchPaddingException ne) {
            Logger.e(TAG, "" + ne.getMessage());
        } catch (Exception ne) {
            Logger.e(TAG, "" + ne.getMessage());
        }
    }

    public String encryptString(String message, byte[] key) {
        try {
            // The message is encoded with a decoded charset name, and decryptString must decode it
            // with a matching charset.
            byte[] ciphertext = encrypt(message.getBytes(StringDecoder2.decode(new byte[]{}, 9)), key);
            return Base64.encodeToString(ciphertext, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This reverses encryptString. A bad Base64 input, a wrong key or bad padding all return an
     * empty string.
     */
    public String decryptString(String ciphertext, byte[] key) {
        try {
            byte[] rawCiphertext = Base64.decode(ciphertext, Base64.DEFAULT);
            byte[] plaintext = decrypt(rawCiphertext, key);
            return new String(plaintext, StringDecoder.decode(new byte[]{}, 167));
        } catch (Exception e) {
            return "";
        }
    }

}

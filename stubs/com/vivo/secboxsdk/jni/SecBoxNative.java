// Stand-in for the native cipher library of secboxsdk (libsecbox): AES-CBC with the given key and iv,
// and RSA encryption of the AES key. The native library holds the server's public key; this
// stand-in has none, so it encrypts with a key pair made for the running process.
package com.vivo.secboxsdk.jni;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecBoxNative {
    private static KeyPair keyPair;

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] plain, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, plain, key, iv);
    }

    public static byte[] aesDecrypt(byte[] body, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, body, key, iv);
    }

    public static synchronized byte[] rsaEncrypt(byte[] data) {
        try {
            if (keyPair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

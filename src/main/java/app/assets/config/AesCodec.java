package app.assets.config;

import android.text.TextUtils;
import android.util.Base64;

import app.app.app.core.core.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCodec {

    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 162));

    static {
        StringDecoder.decode(new byte[]{}, 65);
        StringDecoder.decode(new byte[]{}, 50);
    }

    /**
     * Decrypts a Base64 encoded string with the given password.
     *
     * @param base64 String
     * @param pwd Password
     */
    public static String decryptString(String base64, String pwd) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        try {
            byte[] decode = Base64.decode(base64.getBytes(), Base64.NO_WRAP);
            if (decode != null) {
                byte[] decrypt = decryptBytes(decode, pwd);
                return decrypt != null ? new String(decrypt) : "";
            }
        } catch (Exception e) {
            // input that is not valid Base64 yields an empty string
        }
        return "";
    }

    /**
     * Encrypts a string with the given password and returns it Base64 encoded.
     *
     * @param text String
     * @param pwd Password
     */
    public static String encryptString(String text, String pwd) {
        byte[] encrypt = encryptBytes(text, pwd);
        return encrypt != null ? new String(Base64.encode(encrypt, Base64.NO_WRAP)) : "";
    }

    /**
     * Returns the password as 16 key bytes, padded with '0'.
     *
     * @param pwd Password
     */
    public static byte[] keyBytes(String pwd) {
        byte[] passwd = pwd.getBytes(charset);
        byte[] result = new byte[16];

        for (int i = 0; i < 16; i++) {
            if (passwd.length > i) {
                result[i] = passwd[i];
            } else {
                result[i] = 48;
            }
        }
        return result;
    }

    /**
     * Returns decrypted bytes to given data sequence.
     *
     * @param data Data
     * @param pwd  Password
     */
    public static byte[] decryptBytes(byte[] data, String pwd) {
        try {
            byte[] keyBytes = keyBytes(pwd);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 24));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 198));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns encrypted bytes to given character sequence.
     *
     * @param text String
     * @param pwd Password
     */
    public static byte[] encryptBytes(String text, String pwd) {
        try {
            byte[] keyBytes = keyBytes(pwd);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecryptor.decode(new byte[]{}, 92));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 102));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(text.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Encrypts each account's cookie string with AES-CBC and stores it in private preferences. The
 * 128-bit key is made on first use and kept as Base64 in the same file, so encrypt and decrypt
 * share it. A separate entry records the last account.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Keeps each account's web cookies encrypted with an AES key of this install.
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "lastAccount";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored key, or creates 16 random bytes, saves them and returns them; later calls
     * read the saved copy.
     */
    private static byte[] key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }

    public static boolean encrypt(Context context, String account, String cookies) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes the same cookies encrypt differently each time. The
        // IV is stored with the data because decrypt needs it.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context), "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(cookies.getBytes("UTF-8"));
        // The stored form is the Base64 IV, a colon, then the Base64 ciphertext. Base64 output
        // contains no colon, so decrypt's split yields exactly these two parts.
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        // commit writes synchronously, and its success flag is returned.
        return prefs(context).edit().putString("c_" + account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString("c_" + account, null);
        if (value == null) {
            // An account with nothing stored yields null rather than an exception.
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context), "AES"),
                new IvParameterSpec(Base64.decode(parts[0], Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
    }

    public static String getLastAccount(Context context) {
        // Returns an empty string, not null, when no account has been recorded.
        return prefs(context).getString(LAST_ACCOUNT, "");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }
}

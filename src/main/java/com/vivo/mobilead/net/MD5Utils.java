/*
 * Computes a message digest of a string's bytes, using the algorithm name StringDecoder supplies,
 * and returns it as lowercase hexadecimal text.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stringcipher.runtime.core.text.decode.StringDecoder;

/**
 * MD5摘要工具类
 */
public class MD5Utils {

    public final static String MD5(String s) throws NoSuchAlgorithmException {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the digest depends on that charset.
            byte[] btInput = s.getBytes();
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode(new byte[]{85, 120, 99, 105, 10}, 30));
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The unsigned shift and mask pick the high nibble even for negative bytes: byte
                // 0xFF widens to int -1, and (-1 >>> 4) & 0xf gives 15, 'F', later lowercased to
                // 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}

/*
 * Cuts text to a width in which some characters count as whole units and others as half. length
 * counts ASCII as half and rounds the total up. getSubString uses that total only to return short
 * text unchanged, then weighs each character by its encoded byte count as it walks the text.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import strings.protect.runtime.text.codec.StringDecoder;

/**
 * <p>
 * 辅助类，用来辅助计算字符串长度
 * <p/>
 */
public class SubString {
    private static final String ENCODE = null;

    /**
     * Null or empty content and a subLength below 1 both give an empty string; a subLength above
     * length(content) returns the content unchanged.
     */
    public static String getSubString(String content, int subLength) {
        try {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            if (subLength < 1) {
                return "";
            }
            if (subLength > length(content)) {
                return content;
            }
            StringBuffer sb = new StringBuffer();
            double num = 0;
            char[] charArray = content.toCharArray();
            for (char c : charArray) {
                // A character weighs 1 when its encoded form is three bytes, otherwise 0.5; with
                // only half-weight characters and subLength 2, the running totals 0.5, 1, 1.5 and
                // 2 keep four characters and the fifth reaches 2.5 and ends the loop.
                num += String.valueOf(c).getBytes(StringDecoder.decode(new byte[]{}, 227)).length == 3 ? 1 : 0.5;
                if (num <= subLength) {
                    sb.append(c);
                } else {
                    break;
                }

            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (content.length() > subLength) {
                return content.substring(0, subLength);
            }
            return content;
        }

    }

    /**
     * 判断是否为ASCII字符
     */
    private static boolean isLetter(char c) {
        // True exactly for chars below 128, since integer division then gives 0.
        return c / 128 == 0;
    }

    /**
     * 获取字符串长度（ASCII字符计半个）
     */
    public static double length(String value) {
        if (value == null) {
            return 0;
        }
        double valueLength = 0;
        char[] charArray = value.toCharArray();
        for (char c : charArray) {
            valueLength += isLetter(c) ? 0.5 : 1;
        }
        // Rounds the sum up: "abc" totals 1.5 and returns 2, two ASCII letters plus one other char
        // total 2.0 and stay 2; null returns 0.
        return Math.ceil(valueLength);
    }


}

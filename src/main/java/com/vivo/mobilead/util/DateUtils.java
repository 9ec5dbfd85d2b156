/*
 * Formats a millisecond timestamp as text, using a SimpleDateFormat pattern from StringDecoder2 in
 * the default time zone and locale.
 */
package com.vivo.mobilead.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import protect.strings.runtime.codec.decode.StringDecoder2;

/**
 * 时间工具类
 */
public class DateUtils {
    private static final String format = null;

    /**
     * 给定时间戳转换成格式化的时间字符串
     */
    public static String format(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.client(new byte[]{}, 124));
        Date date = new java.util.Date(timestamp);
        return sdf.format(date);
    }
}

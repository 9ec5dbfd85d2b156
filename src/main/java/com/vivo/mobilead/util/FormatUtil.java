/*
 * Turns a positive duration in seconds into text made of optional hour, minute and second fields,
 * with decoded padding and separator strings placed between them.
 */
package com.vivo.mobilead.util;

import stringcodec.runtime.text.decoder.support.StringDecoder;
import stringcodec.runtime.text.decoder.support.StringDecoder2;

public final class FormatUtil {
    private FormatUtil() {

    }

    /**
     * 格式化时间
     *
     * @param durationSecond 秒
     */
    public static String getFormatVideoDuration(long durationSecond) {
        if (durationSecond <= 0) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // The cast applies before the division. For example, 3725 seconds gives hour 1, then
            // 125 seconds left, then minute 2 and second 5.
            int hour = (int) durationSecond / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 105));
                }
                builder.append(hour);
                builder.append(StringDecoder.decode(new byte[]{}, 9));
            }
            int leftSeconds = (int) durationSecond - (hour * 3600);
            int minute = leftSeconds / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 189));
                }
                builder.append(minute);
                builder.append(StringDecoder.decode(new byte[]{}, 225));
            } else {
                // Under one minute, a decoded placeholder still fills the minute field. The hour
                // field is simply left out when the duration is below an hour.
                builder.append(StringDecoder2.decode(new byte[]{}, 152));
            }
            int second = leftSeconds - (minute * 60);
            if (second >= 1) {
                if (second < 10) {
                    builder.append(StringDecoder.decode(new byte[]{}, 87));
                }
                builder.append(second);
            } else {
                // A zero second count is replaced by a decoded placeholder, so the output always
                // ends with a seconds field.
                builder.append(StringDecoder.decode(new byte[]{}, 113));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

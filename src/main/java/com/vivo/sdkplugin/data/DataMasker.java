/*
 * Masks a number-like string for display by keeping a few leading characters and the last one,
 * with decoded filler text between them. PatternValidator picks one of three paths: a separated
 * format masked on its first part, a fixed pattern whose characters at indices 3 to 6 are
 * replaced, or a generic rule based on length. Empty or null input yields an empty string.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.sdkplugin.validation.PatternValidator;
import shield.strings.runtime.codec.decoder.StringDecoder;
import shield.strings.runtime.codec.decoder.StringDecoder2;

public class DataMasker
{

    public static String maskNumber(String input)
    {
        if (TextUtils.isEmpty(input))
        {
            return "";
        }

        String number = input;
        if (PatternValidator.isValidFormat(input))
        {
            // Only the part before the separator is masked, and the part after it is appended
            // unchanged. For a first part of 8 characters, viewlen is 5 and len stays 4, giving
            // the first four characters, the filler and the eighth.
            String[] splits = input.split(StringDecoder.decode(new byte[]{}, 52));
            int viewlen = splits[0].length() - 3;
            if (splits[0].length() > 3)
            {
                int len = 4;
                if (viewlen < len)
                {
                    len = viewlen;
                }
                number = splits[0].substring(0, len);
                number = number + StringDecoder.decode(new byte[]{}, 142) + splits[0].substring(splits[0].length() - 1);
                number += StringDecoder2.client(new byte[]{}, 126) + splits[1];
            }
        }
        else
        {
            if (PatternValidator.matchesPattern(input))
            {
                // Keeps indices 0 to 2 and everything from index 7 on, replacing the four
                // characters at indices 3 to 6.
                number = input.substring(0,3) + StringDecoder2.client(new byte[]{}, 35) + input.substring(7);
            }
            else
            {
                int viewlen = input.length() - 3;
                // keep at most four leading characters and the last one,
                // short inputs keep only their first character.
                int len2 = 4;
                if (viewlen < len2) {
                    len2 = viewlen;
                }
                // For length 5, len2 is 2, giving the first two characters, the filler and the
                // fifth. A one-character input matches no branch and is returned as is.
                if (input.length() > 3) {
                    number = input.substring(0, len2);
                    number = number + StringDecoder.decode(new byte[]{}, 120) + input.substring(input.length() - 1);
                } else if (input.length() == 3) {
                    number = input.substring(0, 1);
                    number = number + StringDecoder.decode(new byte[]{}, 85) + input.substring(input.length() - 1);
                } else if (input.length() == 2) {
                    number = input.substring(0, 1);
                    number = number + StringDecoder.decode(new byte[]{}, 113);
                }
            }

        }
        return number;
    }

}

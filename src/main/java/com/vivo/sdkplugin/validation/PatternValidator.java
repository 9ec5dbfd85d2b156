/*
 * Static checks that match a string against fixed regular expressions, and isValidFormat first
 * rejects empty input or input without a required substring.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class PatternValidator {

    public static boolean isValidFormat(String input) {
        // Null, empty or input without the substring returns false before the pattern is compiled.
        if (TextUtils.isEmpty(input) || !input.contains(StringDecoder2.client(new byte[]{}, 163))) {
            return false;
        }
        // 正则表达式匹配模式
        Pattern pattern = Pattern.compile(StringDecoder2.client(new byte[]{}, 128));
        return pattern.matcher(input).matches();
    }

    public static boolean matchesPattern(String input) {
        // This method has no pre-check, and the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 54));
        return pattern.matcher(input).matches();
    }
}

package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

public final class UrlParams {
    public static String encodeParams(Map<String, String> map) throws UnsupportedEncodingException {
        List<String> arrayList = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String str = arrayList.get(i);
            String str2 = map.get(str);
            if (!TextUtils.isEmpty(str)) {
                str = URLEncoder.encode(str, StringDecoder.decrypt(new byte[]{}, 125));
            }
            if (!TextUtils.isEmpty(str2)) {
                str2 = URLEncoder.encode(str2, StringDecoder2.client(new byte[]{}, 230));
            }
            if (i == arrayList.size() - 1) {
                sb.append(str);
                sb.append(StringDecoder2.client(new byte[]{}, 68));
                sb.append(str2);
            } else {
                sb.append(str);
                sb.append(StringDecoder.decrypt(new byte[]{}, 198));
                sb.append(str2);
                sb.append(StringDecoder.decrypt(new byte[]{}, 8));
            }
        }
        return URLEncoder.encode(sb.toString(), StringDecoder2.client(new byte[]{}, 28));
    }

    public static Map<String, String> parseParams(String str) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(str)) {
            return linkedHashMap;
        }
        String[] split;
        String str2;
        if (str.contains(StringDecoder2.client(new byte[]{}, 192))
                && (split = str.split(StringDecoder2.client(new byte[]{}, 89), 2)) != null
                && 2 == split.length) {
            str2 = split[1];
        } else {
            str2 = null;
        }
        if (!TextUtils.isEmpty(str2)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(str2);
                scanner.useDelimiter(StringDecoder2.client(new byte[]{}, 48));
                while (scanner.hasNext()) {
                    String[] split2 = scanner.next().split(StringDecoder.decrypt(new byte[]{}, 120), 2);
                    if (split2.length > 2) {
                        throw new SecBoxCipherException(StringDecoder2.client(new byte[]{}, 208), -1000);
                    }
                    String key = split2[0];
                    String value = split2.length == 1 ? "" : split2[1];
                    // Repeated keys are rejected
                    if (linkedHashMap.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecoder.decrypt(new byte[]{}, 251), -1000);
                    }
                    linkedHashMap.put(key, value);
                }
                return linkedHashMap;
            } catch (Exception e) {
                SecBoxLog.logError(StringDecoder.decrypt(new byte[]{}, 225), new StringBuilder(StringDecoder2.client(new byte[]{}, 251)).append(e.getMessage()).toString());
                return null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return linkedHashMap;
    }
}

/*
 * Builds a signature string from a parameter map. Only the map's values are used: each is
 * URL-decoded, and the values are sorted and concatenated with a decoded string before each one.
 * Four-byte UTF-8 sequences are then stripped, and the text is hashed by Wave.waveStringNet. The
 * hash gets a prefix and is URL-encoded. Every failure path logs or prints the error and returns
 * "".
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protect.runtime.support.strings.codec.StringDecoder;
import protect.runtime.support.strings.codec.StringDecoder2;

public class ParamEncoder {
   /**
    * Keys are ignored, so maps holding the same values under any keys give the same result. A null
    * map logs an error and returns "".
    */
   public static String buildEncodedParams(Context context, HashMap<String, String> params) {
      if (params == null) {
         LOG.e(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 252), new Throwable());
         return "";
      } else {
         return joinSortedValues(context, collectValues(params, true));
      }
   }

   /**
    * A null or empty map gives an empty list, and a null value counts as "". If decoding throws
    * UnsupportedEncodingException, the undecoded value is kept.
    */
   private static ArrayList<String> collectValues(HashMap<String, String> params, boolean urlDecode) {
      ArrayList<String> values = new ArrayList<>();
      if (params != null && !params.isEmpty()) {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
               value = "";
            }

            if (urlDecode) {
               try {
                  // URLDecoder turns "+" and "%20" into a space, so "a+b" and "a b" contribute the
                  // same text.
                  value = URLDecoder.decode(value, StringDecoder2.decode(new byte[]{}, 57));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            values.add(value);
         }
      }

      return values;
   }

   /**
    * Sorting removes any dependence on HashMap iteration order. For example, ["b","a"] becomes
    * ["a","b"]. An empty list returns "" without hashing.
    */
   private static String joinSortedValues(Context context, ArrayList<String> values) {
      String result = "";
      if (values != null && values.size() > 0) {
         Collections.sort(values);
         String[] sortedValues = new String[values.size()];
         for (int i = 0; i < values.size(); i++) {
            sortedValues[i] = values.get(i);
         }
         result = signAndEncode(context, sortedValues);
      }
      return result;
   }

   // Concatenates the values, hashes them with Wave and URL-encodes the result.
   private static String signAndEncode(Context context, Object... parts) {
      // A null context or null parts logs an error and returns "". Beyond this check, the context
      // is not read here.
      if (context != null && parts != null) {
         try {
            StringBuffer stringBuffer = new StringBuffer();
            if (parts != null) {
               Object[] partsCopy = parts.clone();
               int length = partsCopy.length;
               for (int index = 0; index < length; index++) {
                  Object str = partsCopy[index];
                  if (str == null) {
                     str = "";
                  }
                  stringBuffer.append(StringDecoder.decode(new byte[]{}, 22));
                  stringBuffer.append(str.toString());
               }
            }
            // Stripping before hashing means four-byte characters such as emoji never reach Wave.
            long waveCode = Wave.waveStringNet(stripFourByteChars(stringBuffer.toString()));
            return URLEncoder.encode(StringDecoder.decode(new byte[]{}, 91) + waveCode, StringDecoder2.decode(new byte[]{}, 133));
         } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
         }
      }
      LOG.e(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 186));
      return "";
   }

    // Removes four-byte sequences (lead byte 11110xxx) from the encoded bytes.
    private static String stripFourByteChars(String content) {
        String result = "";
        try {
            List<Byte> bytes = new ArrayList<>();
            byte[] utf8bytes = content.getBytes(StringDecoder2.decode(new byte[]{}, 229));
            int length = utf8bytes.length;
            for (int i = 0; i < length; i++) {
                // The mask 248 keeps the top five bits. A result of 240 means a lead byte
                // 0xF0–0xF7. The sign extension from the byte cast does not change these low bits.
                int b = (byte) (utf8bytes[i] & 255);
                // U+1F600 encodes as F0 9F 98 80, and all four bytes are skipped. A lead byte with
                // fewer than three bytes after it fails the length test and is kept.
                if ((b & 248) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    bytes.add(new Byte((byte) b));
                }
            }
            int size = bytes.size();
            byte[] stripped = new byte[size];
            for (int i = 0; i < size; i++) {
                stripped[i] = ((Byte) bytes.get(i)).byteValue();
            }
            return new String(stripped, StringDecoder2.decode(new byte[]{}, 193));
        } catch (Exception e) {
            String msg = e.getMessage();
            // Any encoding or conversion exception is logged, and "" is returned.
            LOG.e(StringDecoder.decode(new byte[]{}, 63), msg, e);
            return result;
        }
    }
}

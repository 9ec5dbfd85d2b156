/*
 * Builds a text key by joining decoded string pieces with six values looked up in the caller's
 * map, and ends it with the current time formatted by a decoded pattern.
 */
package app.splash.permission;

import com.tools.FormatUtils;

import java.util.HashMap;

import app.strings.encoded.pool.data.StringPool;
import app.strings.encoded.pool.data.StringTable;

public class KeyBuilder {
    public static void init() {}

    public static void buildKey(HashMap map) {
        // Each map lookup key and each joining piece comes from StringPool.decode or
        // StringTable.decode, chosen by the number passed with the byte array. Values are read
        // through FormatUtils.getMapValueOrEmpty in a fixed order, so the map must hold the
        // entries under exactly those decoded keys. The timestamp is taken at call time, so two
        // calls with the same map can differ.
        String k = StringPool.decode(new byte[]{}, 126)
                + FormatUtils.getMapValueOrEmpty(map, StringTable.decode(new byte[]{}, 210)) + StringTable.decode(new byte[]{}, 55)
                + FormatUtils.getMapValueOrEmpty(map, StringPool.decode(new byte[]{}, 92)) + StringPool.decode(new byte[]{}, 97)
                + FormatUtils.getMapValueOrEmpty(map, StringTable.decode(new byte[]{}, 121)) + StringTable.decode(new byte[]{}, 1)
                + FormatUtils.getMapValueOrEmpty(map, StringTable.decode(new byte[]{}, 90)) + StringTable.decode(new byte[]{}, 203)
                + FormatUtils.getMapValueOrEmpty(map, StringTable.decode(new byte[]{}, 236)) + StringTable.decode(new byte[]{}, 65)
                + FormatUtils.getMapValueOrEmpty(map, StringPool.decode(new byte[]{}, 19)) + StringPool.decode(new byte[]{}, 166)
                + FormatUtils.formatTime(System.currentTimeMillis(), StringTable.decode(new byte[]{}, 183));
    }
}

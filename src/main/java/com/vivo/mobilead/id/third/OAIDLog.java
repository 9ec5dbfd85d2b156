/*
 * Static logger that is off by default: print writes an object's text through Logger only after
 * enable() has been called.
 */
package com.vivo.mobilead.id.third;

import app.assets.config.Logger;
import com.vivo.secboxsdk.strings.StringDecryptor;
import secure.strings.runtime.cipher.decode.StringDecoder;

public final class OAIDLog {

    private OAIDLog() {
    }

    private static final String TAG = StringDecryptor.decode(new byte[]{}, 222);
    /**
     * Starts false; nothing shown sets it back once enable() runs.
     */
    private static boolean enable;

    public static void enable() {
        enable = true;
    }

    public static void print(Object obj) {
        if (!enable) {
            return;
        }
        // A null object is replaced by a fixed placeholder, so toString cannot throw.
        Object msg = obj == null ? StringDecryptor.decode(new byte[]{}, 22) : obj;
        Logger.log(StringDecoder.client(new byte[]{}, 255), msg.toString());
    }
}

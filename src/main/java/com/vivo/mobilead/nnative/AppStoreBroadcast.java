/*
 * Sends a broadcast to one fixed package with a fixed action, using the context held by
 * VivoAdHelper; it does nothing while that context is null.
 */
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

import secure.strings.runtime.codec.impl.StringDecoder;

public class AppStoreBroadcast {
    public static void send() {
        Context mContext = VivoAdHelper.from().getContext();
        if (mContext == null) {
            return;
        }
        Intent mIntent = new Intent();
        // Naming the package makes the broadcast explicit, so only that package's receivers get
        // it.
        mIntent.setPackage((StringDecoder.decode(new byte[]{}, 120)));
        mIntent.setAction(StringDecoder.decode(new byte[]{}, 107));
        mContext.sendBroadcast(mIntent);
    }

}

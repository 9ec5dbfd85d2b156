/*
 * Handles callback command 50202 by reading two parameters, logging them, parsing the second one
 * as an integer status and passing that status to the vibrate listener of UnionSdkManager.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class ParamCallback extends Callback {
    public ParamCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean success) {
        // An unsuccessful call returns before the try block, so no status is sent to the listener
        // in that case.
        if (!success) {
            return;
        }
        int status = 103;
        try {
            String param = getParam(StringDecoder2.client(new byte[]{}, 175));
            String param2 = getParam(StringDecoder2.client(new byte[]{}, 172));
            LOG.d(StringDecoder2.client(new byte[]{}, 102), StringDecoder2.client(new byte[]{}, 215) + param + StringDecoder.decode(new byte[]{}, 109) + param2);
            // For example, a second parameter of "7" gives status 7, while a missing or
            // non-numeric one throws NumberFormatException.
            status = Integer.valueOf(param2);
        } catch (Exception e) {
            // 104 marks any exception thrown while reading or parsing, so 103 remains only if an
            // Error escapes.
            status = 104;
            LOG.e(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 253) + e);
        } finally {
            // The status is reported on every path, also when an error escapes
            UnionSdkManager.getInstance().notifyVibrateListener(status);
        }
    }

}

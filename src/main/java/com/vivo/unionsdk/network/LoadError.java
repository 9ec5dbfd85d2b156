/*
 * Holds a numeric failure type from the request task. Only type 0 gets a message, so getMessage
 * returns null for every other type. The constructor always overwrites the -1 default.
 */
package com.vivo.unionsdk.network;

import stringcodec.runtime.internal.decode.impl.StringDecoder;

public class LoadError {
    private int code = -1;
    private String message;

    public LoadError(int errorType) {
        this.code = errorType;
        if (errorType == 0) {
            this.message = StringDecoder.decode(new byte[]{}, 160);
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}

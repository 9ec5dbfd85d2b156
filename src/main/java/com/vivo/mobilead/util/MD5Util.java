package com.vivo.mobilead.util;

import java.util.UUID;

/**
 * Ids of the SDK's requests and tasks.
 */
public class MD5Util {

    /** A new unique id (32 hex characters). */
    public static String createReqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Holds one app store status update: a status code and the id that picks which registered
 * listeners receive it. It is built directly, as when earlier states are replayed, or from a
 * received broadcast Intent.
 */
package com.vivo.mobilead.util.appstore;

import android.content.Intent;

import strings.protect.runtime.text.codec.StringDecoder;
import strings.protect.runtime.text.codec.StringDecoder2;

public class AppStoreNotifyData {
    /**
     * 状态码
     */
    public int status;

    /**
     * 唯一标识id ，用来区分是谁的回调
     */
    public String statusCallbackID;

    public AppStoreNotifyData(int status, String statusCallbackID) {
        this.status = status;
        this.statusCallbackID = statusCallbackID;

    }

    public int getStatus() {
        return status;
    }

    public String getStatusCallbackID() {
        return statusCallbackID;
    }

    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            // Missing extras leave status 0 and the id null; a null intent leaves both fields at
            // their defaults.
            this.status = intent.getIntExtra((StringDecoder2.client(new byte[]{}, 69)), 0);
            this.statusCallbackID = intent.getStringExtra((StringDecoder.decode(new byte[]{}, 143)));
        }
    }
}

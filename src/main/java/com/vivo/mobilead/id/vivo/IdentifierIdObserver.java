/*
 * Content observer that, on each change notification, asks its IdentifierIdClient to send a
 * database message with the type and app ID it was built with, logging an error when no client was
 * given.
 */
package com.vivo.mobilead.id.vivo;

import android.database.ContentObserver;

import codec.text.strings.decode.impl.StringDecoder2;

public class IdentifierIdObserver extends ContentObserver {

    private static final String TAG = null;
    private IdentifierIdClient mIdentifierIdClient;
    private int mType;
    private String mAppId;

    public IdentifierIdObserver(IdentifierIdClient client, int clientType, String appId) {
        // No handler is passed, so onChange is not posted to any particular looper.
        super(null);
        mIdentifierIdClient = client;
        mType = clientType;
        mAppId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            mIdentifierIdClient.sendMessageToDataBase(mType, mAppId);
        } else {
            IdentifierIdLog.e(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 204));
        }
    }
}
